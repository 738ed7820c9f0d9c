/*
 * Holds one conversation's Rong messages oldest first and turns each into a view type, a layout
 * and one MessageBubbleBinder call. Once setPersonCard is given a profile, a card row sits at
 * position 0, so every message index is its adapter position minus head(). getItemViewType runs a
 * fixed order of checks and the first match decides. It tests Rong's content classes first, then,
 * for the app's own JSON messages, the special msgTypes, and finally the content fields.
 * onBindViewHolder repeats that choice and passes each binder the message above it.
 */
package com.pelrofen.zdao.im.msgdetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.im.ImMessageHelper;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.message.binder.ChatViewHolder;
import com.pelrofen.zdao.im.message.binder.MessageBubbleBinder;
import com.pelrofen.zdao.im.message.binder.NewContactsMessageProvider;
import com.pelrofen.zdao.im.msgcontent.ChitchatMessageContent;
import com.pelrofen.zdao.im.msgcontent.CustomFileMessage;
import com.pelrofen.zdao.im.msgcontent.InfoNotificationMessageContent;
import com.pelrofen.zdao.im.msgcontent.NotifyMessageContent;
import com.pelrofen.zdao.im.msgcontent.SystemMessageContent;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CSPullLeaveMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first. Each message gets an item layout by its kind
 * and direction and is filled by MessageBubbleBinder; the message before it decides whether the
 * time shows. Kinds the chat cannot show get the "not supported" bubble.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatViewHolder> {
    /**
     * View type ids. Only their distinctness matters: several share a layout in layoutOf, and each
     * has its own case in onBindViewHolder.
     */
    private static final int TYPE_TEXT_SEND = 1;
    private static final int TYPE_TEXT_RECEIVE = 2;
    private static final int TYPE_IMAGE_SEND = 3;
    private static final int TYPE_IMAGE_RECEIVE = 4;
    private static final int TYPE_VOICE_SEND = 5;
    private static final int TYPE_VOICE_RECEIVE = 6;
    private static final int TYPE_FILE_SEND = 7;
    private static final int TYPE_FILE_RECEIVE = 8;
    private static final int TYPE_TIP = 9;
    private static final int TYPE_RECALL = 10;
    private static final int TYPE_SYSTEM = 11;
    private static final int TYPE_UNSUPPORTED_SEND = 12;
    private static final int TYPE_UNSUPPORTED_RECEIVE = 13;
    private static final int TYPE_LOCATION_SEND = 14;
    private static final int TYPE_LOCATION_RECEIVE = 15;
    private static final int TYPE_CARD_SEND = 16;
    private static final int TYPE_CARD_RECEIVE = 17;
    private static final int TYPE_PRODUCT_SEND = 18;
    private static final int TYPE_PRODUCT_RECEIVE = 19;
    private static final int TYPE_SHARE_SEND = 20;
    private static final int TYPE_SHARE_RECEIVE = 21;
    private static final int TYPE_GROUP_CARD_SEND = 22;
    private static final int TYPE_GROUP_CARD_RECEIVE = 23;
    private static final int TYPE_TCARD = 24;
    private static final int TYPE_VIDEO_SEND = 25;
    private static final int TYPE_VIDEO_RECEIVE = 26;
    private static final int TYPE_SYS_NOTIFY_STATUS = 27;
    private static final int TYPE_SYS_NOTIFY_TIP = 28;
    private static final int TYPE_POP_SEND = 29;
    private static final int TYPE_POP_RECEIVE = 30;
    private static final int TYPE_NEW_CONTACTS = 31;
    private static final int TYPE_NEW_CONTACT_PHONES = 32;
    private static final int TYPE_CLICK_MAP = 33;
    private static final int TYPE_RED_PACKET_TIPS = 34;
    private static final int TYPE_RED_PACKET_RETURNED = 35;
    private static final int TYPE_REFUND = 36;
    private static final int TYPE_RED_PACKET_NO_DISTURB = 37;
    private static final int TYPE_RED_PACKET_NO_DISTURB_SETTING = 38;
    private static final int TYPE_COMPLETE_PROFILE = 39;
    private static final int TYPE_COLLEAGUE = 40;
    private static final int TYPE_BUSINESS_TIP = 41;
    private static final int TYPE_PERSON_CARD = 42;

    /** Inner msgType of an image. */
    public static final int MSG_TYPE_IMAGE = 2;
    /** Inner mode of a tip line. */
    public static final int MODE_TIP = 3;
    /**
     * Inner msgTypes of the notices that carry no content of their own (the content only holds
     * their extraObject, if any): a red packet returned, a refund, a red packet held back by
     * do-not-disturb, that setting's tip, the complete-profile tip, colleague suggestions.
     */
    public static final int MSG_TYPE_RED_PACKET_RETURNED = 31;
    public static final int MSG_TYPE_REFUND = 32;
    public static final int MSG_TYPE_RED_PACKET_NO_DISTURB = 33;
    public static final int MSG_TYPE_RED_PACKET_NO_DISTURB_SETTING = 34;
    public static final int MSG_TYPE_COMPLETE_PROFILE = 35;
    public static final int MSG_TYPE_COLLEAGUE = 36;

    /**
     * Messages only, without the card row; every read converts an adapter position by subtracting
     * head().
     */
    private final List<Message> data = new ArrayList<>();
    private ContactEntity entity;
    /**
     * Only the tip binder receives it.
     */
    private final String forwardId;
    /** The other person's profile, shown as a card row above the messages once loaded. */
    private PersonDataPartOne personCard;

    /**
     * @param entity    the other party of a private chat, or null
     * @param forwardId address the customer-service "leave a message" link opens
     */
    public ChatMessageAdapter(ContactEntity entity, String forwardId) {
        this.entity = entity;
        this.forwardId = forwardId;
    }

    /**
     * Returns the live list, not a copy. Changing it directly skips the notify calls, so rows on
     * screen may not match.
     */
    public List<Message> getData() {
        return data;
    }

    /**
     * A null list just clears. The entries are copied into this adapter's own list, so the
     * caller's list object is not kept.
     */
    public void setNewData(List<Message> messages) {
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * getItemCount() - 1 includes the card row, so the position is the new message's adapter
     * position. For example, with the card row and three earlier messages the new one lands at 4.
     */
    public void addData(Message message) {
        data.add(message);
        notifyItemInserted(getItemCount() - 1);
    }

    /** The other party once the server has named it: the bubbles redraw with its name. */
    public void setEntity(ContactEntity entity) {
        // The contact's name can appear in many bubbles, so every row is rebound.
        this.entity = entity;
        notifyDataSetChanged();
    }

    public void setPersonCard(PersonDataPartOne personCard) {
        // Adding or removing the card row shifts every position by one, so a full refresh is
        // needed rather than a single insert.
        this.personCard = personCard;
        notifyDataSetChanged();
    }

    /** 1 while the card row is at the top, else 0. */
    private int head() {
        // Every position calculation goes through this offset.
        return personCard == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + head();
    }

    @Override
    public int getItemViewType(int position) {
        // The card row exists only while head() is 1, so this matches position 0 only then.
        if (position < head()) {
            return TYPE_PERSON_CARD;
        }
        // The checks below run in order and the first match returns, so moving one changes which
        // layout mixed contents get.
        Message message = data.get(position - head());
        boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
        MessageContent content = message.getContent();
        if (content instanceof SystemMessageContent) {
            return TYPE_SYSTEM;
        }
        if (content instanceof RecallNotificationMessage) {
            return TYPE_RECALL;
        }
        if (content instanceof InformationNotificationMessage || content instanceof CSPullLeaveMessage
                || content instanceof InfoNotificationMessageContent || content instanceof NotifyMessageContent) {
            return TYPE_TIP;
        }
        if (content instanceof TextMessage) {
            // plain Rong texts come only from customer service
            if (message.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
                return send ? TYPE_TEXT_SEND : TYPE_TEXT_RECEIVE;
            }
            // A plain Rong text outside customer service gets the not-supported bubble rather than
            // a text bubble.
            return send ? TYPE_UNSUPPORTED_SEND : TYPE_UNSUPPORTED_RECEIVE;
        }
        if (content instanceof ImageMessage) {
            return send ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECEIVE;
        }
        if (content instanceof ChitchatMessageContent || content instanceof CustomFileMessage) {
            // The app's message is parsed again on every call. A null result or a missing content
            // falls through to the not-supported bubble at the end.
            com.pelrofen.zdao.im.entity.Message zMsg = ImMessageHelper.parseMessage(message);
            if (zMsg != null && zMsg.getContent() != null) {
                com.pelrofen.zdao.im.entity.Message.MessageContent c = zMsg.getContent();
                // These msgTypes win over every content field. For example, msgType 32 with a text
                // still gets the refund layout.
                switch (zMsg.getMsgType()) {
                    case MSG_TYPE_RED_PACKET_RETURNED:
                        return TYPE_RED_PACKET_RETURNED;
                    case MSG_TYPE_REFUND:
                        return TYPE_REFUND;
                    case MSG_TYPE_RED_PACKET_NO_DISTURB:
                        return TYPE_RED_PACKET_NO_DISTURB;
                    case MSG_TYPE_RED_PACKET_NO_DISTURB_SETTING:
                        return TYPE_RED_PACKET_NO_DISTURB_SETTING;
                    case MSG_TYPE_COMPLETE_PROFILE:
                        return TYPE_COMPLETE_PROFILE;
                    case MSG_TYPE_COLLEAGUE:
                        return TYPE_COLLEAGUE;
                    default:
                        break;
                }
                // A non-empty clickMap comes next, ahead of the tip mode and every card field.
                if (c.getClickMap() != null && !c.getClickMap().isEmpty()) {
                    return TYPE_CLICK_MAP;
                }
                if (zMsg.getMode() == MODE_TIP) {
                    return TYPE_TIP;
                }
                if (c.getSysNotify() != null) {
                    String ttype = c.getSysNotify().getTtype();
                    // A ttype of 3, 5 or 6 gets the status layout. Any other value, null included,
                    // shows as a tip line.
                    return "3".equals(ttype) || "5".equals(ttype) || "6".equals(ttype)
                            ? TYPE_SYS_NOTIFY_STATUS : TYPE_SYS_NOTIFY_TIP;
                }
                if (c.getOpenRedPacket() != null) {
                    return TYPE_RED_PACKET_TIPS;
                }
                if (c.getBusinessTipEntity() != null) {
                    return TYPE_BUSINESS_TIP;
                }
                // A non-empty company list alone is enough for the phone rows.
                if (c.getNewContactCompanies() != null && !c.getNewContactCompanies().isEmpty()) {
                    return TYPE_NEW_CONTACT_PHONES;
                }
                if (c.getNewContacts() != null) {
                    // contacts with a phone (free or locked) get the phone rows, others a chat icon each
                    for (com.pelrofen.zdao.im.entity.NewContact contact : c.getNewContacts()) {
                        if (contact.getContact() != null || contact.getCiphertext() != null) {
                            return TYPE_NEW_CONTACT_PHONES;
                        }
                    }
                    // Reached only when no contact has a phone or ciphertext; an empty contact
                    // list also ends here.
                    return TYPE_NEW_CONTACTS;
                }
                // Either side of a pop is enough to choose the pop layout.
                if (c.getPopFrom() != null || c.getPopTo() != null) {
                    return send ? TYPE_POP_SEND : TYPE_POP_RECEIVE;
                }
                if (c.getTcard() != null) {
                    return TYPE_TCARD;
                }
                if (c.getShareCard() != null) {
                    return send ? TYPE_GROUP_CARD_SEND : TYPE_GROUP_CARD_RECEIVE;
                }
                if (c.getChatShare() != null) {
                    return send ? TYPE_SHARE_SEND : TYPE_SHARE_RECEIVE;
                }
                if (c.getCard() != null) {
                    return send ? TYPE_CARD_SEND : TYPE_CARD_RECEIVE;
                }
                if (c.getLocation() != null) {
                    return send ? TYPE_LOCATION_SEND : TYPE_LOCATION_RECEIVE;
                }
                if (c.getVideo() != null) {
                    return send ? TYPE_VIDEO_SEND : TYPE_VIDEO_RECEIVE;
                }
                if (c.getAudio() != null) {
                    return send ? TYPE_VOICE_SEND : TYPE_VOICE_RECEIVE;
                }
                // An image is recognised by msgType 2 or by an imgUrl, but only after every richer
                // kind above has been ruled out.
                if (zMsg.getMsgType() == MSG_TYPE_IMAGE || c.getImgUrl() != null) {
                    return send ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECEIVE;
                }
                if (c.getFileUrl() != null) {
                    return send ? TYPE_FILE_SEND : TYPE_FILE_RECEIVE;
                }
                // Products count only when there is no text. With text, the message falls through
                // to the text bubble below.
                if (c.getText() == null && c.getProducts() != null && !c.getProducts().isEmpty()) {
                    return send ? TYPE_PRODUCT_SEND : TYPE_PRODUCT_RECEIVE;
                }
                if (c.getText() != null) {
                    // Text is the last content check, so any richer field wins. For example, a
                    // location plus a text gives the location layout.
                    return send ? TYPE_TEXT_SEND : TYPE_TEXT_RECEIVE;
                }
            }
        }
        // Reached by unknown Rong content classes, app JSON that does not parse, and app messages
        // with none of the fields above.
        return send ? TYPE_UNSUPPORTED_SEND : TYPE_UNSUPPORTED_RECEIVE;
    }

    /**
     * The send and receive variants of products, shares, group cards, videos and pops share one
     * layout each. Unsupported bubbles reuse the text layouts, and every tip-like type, plus any
     * unknown id, falls back to item_chat_tip.
     */
    private static int layoutOf(int viewType) {
        switch (viewType) {
            case TYPE_TEXT_SEND:
            case TYPE_UNSUPPORTED_SEND:
                return R.layout.item_chat_text_send;
            case TYPE_TEXT_RECEIVE:
            case TYPE_UNSUPPORTED_RECEIVE:
                return R.layout.item_chat_text_receive;
            case TYPE_IMAGE_SEND:
                return R.layout.item_chat_image_send;
            case TYPE_IMAGE_RECEIVE:
                return R.layout.item_chat_image_receive;
            case TYPE_VOICE_SEND:
                return R.layout.item_chat_voice_send;
            case TYPE_VOICE_RECEIVE:
                return R.layout.item_chat_voice_receive;
            case TYPE_FILE_SEND:
                return R.layout.item_chat_file_send;
            case TYPE_FILE_RECEIVE:
                return R.layout.item_chat_file_receive;
            case TYPE_SYSTEM:
                return R.layout.item_chat_system;
            case TYPE_LOCATION_SEND:
                return R.layout.item_chat_location_send;
            case TYPE_LOCATION_RECEIVE:
                return R.layout.item_chat_location;
            case TYPE_CARD_SEND:
                return R.layout.item_chat_card_send;
            case TYPE_CARD_RECEIVE:
                return R.layout.item_chat_card;
            case TYPE_PRODUCT_SEND:
            case TYPE_PRODUCT_RECEIVE:
                return R.layout.item_chat_product;
            case TYPE_SHARE_SEND:
            case TYPE_SHARE_RECEIVE:
                return R.layout.item_chat_share;
            case TYPE_GROUP_CARD_SEND:
            case TYPE_GROUP_CARD_RECEIVE:
                return R.layout.item_chat_group_card;
            case TYPE_TCARD:
                return R.layout.item_chat_tcard;
            case TYPE_VIDEO_SEND:
            case TYPE_VIDEO_RECEIVE:
                return R.layout.item_chat_video;
            case TYPE_SYS_NOTIFY_STATUS:
                return R.layout.item_chat_sys_notify;
            case TYPE_POP_SEND:
            case TYPE_POP_RECEIVE:
                return R.layout.item_chat_pop;
            case TYPE_NEW_CONTACTS:
            case TYPE_NEW_CONTACT_PHONES:
                return R.layout.item_chat_new_contacts;
            case TYPE_RED_PACKET_TIPS:
            case TYPE_RED_PACKET_RETURNED:
                return R.layout.item_chat_red_packet_tip;
            case TYPE_REFUND:
                return R.layout.item_chat_refund;
            case TYPE_RED_PACKET_NO_DISTURB:
                return R.layout.item_chat_red_packet_no_disturb;
            case TYPE_COLLEAGUE:
                return R.layout.item_chat_colleague;
            case TYPE_BUSINESS_TIP:
                return R.layout.item_chat_business_tip;
            case TYPE_PERSON_CARD:
                return R.layout.item_chat_person_card;
            case TYPE_SYS_NOTIFY_TIP:
            case TYPE_CLICK_MAP:
            case TYPE_RED_PACKET_NO_DISTURB_SETTING:
            case TYPE_COMPLETE_PROFILE:
            case TYPE_TIP:
            case TYPE_RECALL:
            default:
                return R.layout.item_chat_tip;
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the layout params of the item's
        // root view take effect.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutOf(viewType), parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // binders that hide an empty item never show it again, so every bind starts shown
        holder.show();
        // The card row is bound from personCard alone and never reaches the message switch.
        if (position < head()) {
            MessageBubbleBinder.bindPersonCard(holder, personCard);
            return;
        }
        Message message = data.get(position - head());
        // The first message after the card row, at position head(), gets a null previous, so the
        // card row is never passed as a message.
        Message previous = position > head() ? data.get(position - head() - 1) : null;
        // The type is computed again here, reparsing app messages, so the binder always matches
        // the layout that getItemViewType chose.
        switch (getItemViewType(position)) {
            case TYPE_TEXT_SEND:
                MessageBubbleBinder.bindSendTextMessage(holder, message, previous, entity);
                break;
            case TYPE_TEXT_RECEIVE:
                MessageBubbleBinder.bindReceiveText(holder, message, previous, entity);
                break;
            case TYPE_IMAGE_SEND:
                MessageBubbleBinder.bindSendImageMessage(holder, message, previous, entity, this);
                break;
            case TYPE_IMAGE_RECEIVE:
                // Received images also get this adapter and the adapter position, which counts the
                // card row.
                MessageBubbleBinder.bindReceiveImage(holder, message, previous, this, position);
                break;
            case TYPE_VOICE_SEND:
                MessageBubbleBinder.bindSendVoiceMessage(holder, message, previous, entity);
                break;
            case TYPE_VOICE_RECEIVE:
                MessageBubbleBinder.bindReceiveAudio(holder, message, previous);
                break;
            case TYPE_FILE_SEND:
                MessageBubbleBinder.bindSendFileMessage(holder, message, previous, entity);
                break;
            case TYPE_FILE_RECEIVE:
                MessageBubbleBinder.bindReceiveFile(holder, message, previous);
                break;
            case TYPE_TIP:
                MessageBubbleBinder.bindTextMessage(holder, message, previous, entity, forwardId);
                break;
            case TYPE_RECALL:
                MessageBubbleBinder.bindRecallMessage(holder, message, previous, entity);
                break;
            case TYPE_SYSTEM:
                MessageBubbleBinder.bindSystemMessage(holder, message, previous);
                break;
            case TYPE_LOCATION_SEND:
                MessageBubbleBinder.bindSendLocationMessage(holder, message, previous, entity);
                break;
            case TYPE_LOCATION_RECEIVE:
                MessageBubbleBinder.bindReceiveLocation(holder, message, previous, entity);
                break;
            case TYPE_CARD_SEND:
                MessageBubbleBinder.bindSendCardMessage(holder, message, previous, entity);
                break;
            case TYPE_CARD_RECEIVE:
                MessageBubbleBinder.bindReceiveCard(holder, message, previous, entity);
                break;
            case TYPE_PRODUCT_SEND:
                MessageBubbleBinder.bindSendProductMessage(holder, message, previous, entity);
                break;
            case TYPE_PRODUCT_RECEIVE:
                MessageBubbleBinder.bindReceiveProductMessage(holder, message, previous);
                break;
            case TYPE_SHARE_SEND:
                MessageBubbleBinder.bindSendChatShare(holder, message, previous, entity);
                break;
            case TYPE_SHARE_RECEIVE:
                MessageBubbleBinder.bindReceiveChatShare(holder, message, previous);
                break;
            case TYPE_GROUP_CARD_SEND:
                MessageBubbleBinder.bindSendGroupCard(holder, message, previous);
                break;
            case TYPE_GROUP_CARD_RECEIVE:
                MessageBubbleBinder.bindReceiveGroupCard(holder, message, previous);
                break;
            case TYPE_TCARD:
                MessageBubbleBinder.bindReceiveTcard(holder, message, previous);
                break;
            case TYPE_VIDEO_SEND:
                MessageBubbleBinder.bindSendVideoMessage(holder, message, previous, entity);
                break;
            case TYPE_VIDEO_RECEIVE:
                MessageBubbleBinder.bindReceiveVideoMessage(holder, message, previous);
                break;
            case TYPE_SYS_NOTIFY_STATUS:
                MessageBubbleBinder.bindSysNotifyStatus(holder, message, previous, entity);
                break;
            case TYPE_SYS_NOTIFY_TIP:
                MessageBubbleBinder.bindSysNotifyMessage(holder, message, previous, entity);
                break;
            case TYPE_POP_SEND:
                MessageBubbleBinder.bindSendPopMessage(holder, message, previous, entity);
                break;
            case TYPE_POP_RECEIVE:
                MessageBubbleBinder.bindReceivePopMessage(holder, message, previous);
                break;
            case TYPE_NEW_CONTACTS:
                // New contacts without phones are bound by NewContactsMessageProvider, not
                // MessageBubbleBinder, and receive no previous message.
                NewContactsMessageProvider.bindNewContacts(holder, message);
                break;
            case TYPE_NEW_CONTACT_PHONES:
                MessageBubbleBinder.bindReceiveNewContacts(holder, message, previous);
                break;
            case TYPE_CLICK_MAP:
                MessageBubbleBinder.bindClickMapText(holder, message, previous);
                break;
            case TYPE_RED_PACKET_TIPS:
                MessageBubbleBinder.bindRedPacketTips(holder, message, previous);
                break;
            case TYPE_RED_PACKET_RETURNED:
                MessageBubbleBinder.bindRedPacketReturned(holder, message, previous);
                break;
            case TYPE_REFUND:
                MessageBubbleBinder.bindRefundMessage(holder, message, previous);
                break;
            case TYPE_RED_PACKET_NO_DISTURB:
                MessageBubbleBinder.bindRedPacketNoDisturb(holder, message, previous, entity);
                break;
            case TYPE_RED_PACKET_NO_DISTURB_SETTING:
                MessageBubbleBinder.bindRedPacketNoDisturbSetting(holder, message, previous);
                break;
            case TYPE_COMPLETE_PROFILE:
                MessageBubbleBinder.bindCompleteProfileTip(holder, message);
                break;
            case TYPE_COLLEAGUE:
                MessageBubbleBinder.bindColleagueRecommend(holder, message, previous, entity);
                break;
            case TYPE_BUSINESS_TIP:
                MessageBubbleBinder.bindBusinessTip(holder, message);
                break;
            case TYPE_UNSUPPORTED_SEND:
                MessageBubbleBinder.bindSendUnsupportedMessage(holder, message, previous, entity);
                break;
            case TYPE_UNSUPPORTED_RECEIVE:
            // Any id without its own case falls back to the received not-supported bubble.
            default:
                MessageBubbleBinder.bindReceiveUnsupportedMessage(holder, message, previous);
                break;
        }
    }
}
