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
import com.pelrofen.zdao.im.msgcontent.ChitchatMessageContent;
import com.pelrofen.zdao.im.msgcontent.CustomFileMessage;
import com.pelrofen.zdao.im.msgcontent.InfoNotificationMessageContent;
import com.pelrofen.zdao.im.msgcontent.NotifyMessageContent;
import com.pelrofen.zdao.im.msgcontent.SystemMessageContent;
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

    /** Inner msgType of an image. */
    private static final int MSG_TYPE_IMAGE = 2;
    /** Inner mode of a tip line. */
    private static final int MODE_TIP = 3;

    private final List<Message> data = new ArrayList<>();
    private final ContactEntity entity;
    private final String forwardId;

    /**
     * @param entity    the other party of a private chat, or null
     * @param forwardId address the customer-service "leave a message" link opens
     */
    public ChatMessageAdapter(ContactEntity entity, String forwardId) {
        this.entity = entity;
        this.forwardId = forwardId;
    }

    public List<Message> getData() {
        return data;
    }

    public void setNewData(List<Message> messages) {
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void addData(Message message) {
        data.add(message);
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = data.get(position);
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
            return send ? TYPE_UNSUPPORTED_SEND : TYPE_UNSUPPORTED_RECEIVE;
        }
        if (content instanceof ImageMessage) {
            return send ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECEIVE;
        }
        if (content instanceof ChitchatMessageContent || content instanceof CustomFileMessage) {
            com.pelrofen.zdao.im.entity.Message zMsg = ImMessageHelper.parseMessage(message);
            if (zMsg != null && zMsg.getContent() != null) {
                com.pelrofen.zdao.im.entity.Message.MessageContent c = zMsg.getContent();
                if (zMsg.getMode() == MODE_TIP) {
                    return TYPE_TIP;
                }
                if (c.getAudio() != null) {
                    return send ? TYPE_VOICE_SEND : TYPE_VOICE_RECEIVE;
                }
                if (zMsg.getMsgType() == MSG_TYPE_IMAGE || c.getImgUrl() != null) {
                    return send ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECEIVE;
                }
                if (c.getFileUrl() != null) {
                    return send ? TYPE_FILE_SEND : TYPE_FILE_RECEIVE;
                }
                if (c.getText() != null) {
                    return send ? TYPE_TEXT_SEND : TYPE_TEXT_RECEIVE;
                }
            }
        }
        return send ? TYPE_UNSUPPORTED_SEND : TYPE_UNSUPPORTED_RECEIVE;
    }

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
            case TYPE_TIP:
            case TYPE_RECALL:
            default:
                return R.layout.item_chat_tip;
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutOf(viewType), parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // binders that hide an empty item never show it again, so every bind starts shown
        holder.show();
        Message message = data.get(position);
        Message previous = position > 0 ? data.get(position - 1) : null;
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
            case TYPE_UNSUPPORTED_SEND:
                MessageBubbleBinder.bindSendUnsupportedMessage(holder, message, previous, entity);
                break;
            case TYPE_UNSUPPORTED_RECEIVE:
            default:
                MessageBubbleBinder.bindReceiveUnsupportedMessage(holder, message, previous);
                break;
        }
    }
}
