/*
 * Fills the recycled views of chat-list rows from IM messages, with one public static bind method
 * per kind of bubble, tip or card. Each bind method gets a ChatViewHolder, the message and a
 * second message whose time decides whether the time label shows. It then combines shared helpers:
 * setTimeVisibility for the time label, bindSendStatus for outgoing state,
 * BubbleHeaderHelper.bindHeader for the header, a content binder for the body and
 * setLongClickForward for the long-press event. Because holders are reused, most binders reset
 * visibility and listeners on each call. Callbacks that finish later check a tag on the view, so
 * they only write while the row still shows their message. Outgoing signals leave through EventBus
 * as long-click, voice-played and unsubscribe events.
 */
package com.pelrofen.zdao.im.message.binder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.activity.EditProfileActivity;
import com.pelrofen.zdao.api.retrofit.entity.RelationData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.FileCacheManager;
import com.pelrofen.zdao.contact.local.LocalContactManager;
import com.pelrofen.zdao.enterprise.employeelist.EmployeeListActivity;
import com.pelrofen.zdao.enterprise.product.ProductDetailActivity;
import com.pelrofen.zdao.eventbus.MessageLongClickEvent;
import com.pelrofen.zdao.eventbus.VoicePlayedEvent;
import com.pelrofen.zdao.im.AudioPlayListener;
import com.pelrofen.zdao.im.AudioPlayManager;
import com.pelrofen.zdao.im.ImMessageHelper;
import com.pelrofen.zdao.im.MessageStatusUtil;
import com.pelrofen.zdao.im.PhoneContactActivity;
import com.pelrofen.zdao.im.entity.BusinessTipEntity;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.entity.NewContact;
import com.pelrofen.zdao.im.entity.NewContactCompany;
import com.pelrofen.zdao.im.entity.SearchObject;
import com.pelrofen.zdao.im.file.FileIntentUtil;
import com.pelrofen.zdao.im.file.FilePreviewActivity;
import com.pelrofen.zdao.im.file.util.FileSizeUtil;
import com.pelrofen.zdao.im.file.util.FileTypeUtil;
import com.pelrofen.zdao.im.group.GroupInviteActivity;
import com.pelrofen.zdao.im.group.entity.system.RedPacketRefund;
import com.pelrofen.zdao.im.group.manager.GroupManager;
import com.pelrofen.zdao.im.group.manager.GroupNotifyHelper;
import com.pelrofen.zdao.im.group.helper.FileLocalPathHelper;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.im.msgcontent.ChitchatMessageContent;
import com.pelrofen.zdao.im.msgcontent.CustomFileMessage;
import com.pelrofen.zdao.im.msgcontent.InfoNotificationMessageContent;
import com.pelrofen.zdao.im.msgcontent.NotifyMessageContent;
import com.pelrofen.zdao.im.msgcontent.SystemMessageContent;
import com.pelrofen.zdao.im.msgdetail.activity.PhotoListActivity;
import com.pelrofen.zdao.im.msgdetail.activity.VideoPlayActivity;
import com.pelrofen.zdao.im.msgdetail.adapter.ChatMessageAdapter;
import com.pelrofen.zdao.im.msgdetail.emoji.EmojiSpannableFactory;
import com.pelrofen.zdao.im.msgdetail.entity.ChatPhotoEntity;
import com.pelrofen.zdao.im.msgdetail.view.LinkTextHelper;
import com.pelrofen.zdao.im.msgdetail.view.ProductItemView;
import com.pelrofen.zdao.im.video.VideoTimeUtil;
import com.pelrofen.zdao.im.wallet.GroupRedPacketDetailActivity;
import com.pelrofen.zdao.im.wallet.RedPacketExpiredActivity;
import com.pelrofen.zdao.im.wallet.RedPacketSendActivity;
import com.pelrofen.zdao.im.wallet.SendConfirmDialog;
import com.pelrofen.zdao.im.wallet.SingleChatRedPacketDetailActivity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.persondetails.ContactPhonePersonDetailActivity;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.RecmdDataActivity;
import com.pelrofen.zdao.socket.channel.entity.msg.TianshuMessageType1004;
import com.pelrofen.zdao.util.AsyncRunner;
import com.pelrofen.zdao.util.BitmapUtils;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.CrashReportUtil;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.FileCopier;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.util.NotificationPermissionUtil;
import com.pelrofen.zdao.util.ParseUtil;
import com.pelrofen.zdao.util.TimeUtil;
import com.pelrofen.zdao.util.UiUtil;
import com.pelrofen.zdao.util.UserSyncUtils;
import com.pelrofen.zdao.util.UserRouter;
import com.pelrofen.zdao.view.FlowLayoutPlus;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.OvalImageView;
import com.pelrofen.zdao.view.ProgressImageView;
import com.pelrofen.zdao.view.ProgressView;
import com.pelrofen.zdao.view.RoundRectImageView;
import com.pelrofen.zdao.view.VoiceAnimateTextView;
import com.pelrofen.zdao.view.dialog.CommonDialog;
import com.pelrofen.zdao.view.map.MapPreviewActivity;
import com.pelrofen.zdao.wallet.balance.WalletBalanceActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CSPullLeaveMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so each call depends only on its arguments and on the singletons it
 * calls: ImMessageHelper, FileCacheManager, AudioPlayManager, AccountManager, UserInfoManager and
 * GroupManager.
 */
public class MessageBubbleBinder {

    /**
     * Event posted on the default EventBus when the user confirms the unsubscribe dialog of a
     * subscription card; it carries the target id of the conversation that card came from.
     */
    public static class UnsubscribeEvent {
        private String targetId;

        public UnsubscribeEvent(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /**
     * Playback listener created for each play request, in bindVoiceClick and in autoPlayAudio. It
     * keeps the IM message, the parsed Audio whose listening flag drives the play animation, and
     * the optional listened-dot view to hide once playback starts.
     */
    private static class AudioPlayCallback implements AudioPlayListener {
        /**
         * Working slot only: each callback rereads it from audio.getIconPlay() instead of fixing
         * it at construction. That way the animation follows whatever icon bindVoiceClick last
         * stored on the Audio with setIconPlay.
         */
        private VoiceAnimateTextView iconPlay;
        private Message message;
        private com.pelrofen.zdao.im.entity.Message.Audio audio;
        private View view;

        public AudioPlayCallback(Message message, com.pelrofen.zdao.im.entity.Message.Audio audio, View view) {
            this.message = message;
            this.audio = audio;
            this.view = view;
        }

        @Override
        public void onStop(Uri uri) {
            // A stop only clears the listening flag and the animation. No VoicePlayedEvent is
            // posted, so a voice that is stopped early is not reported as played.
            if (audio != null) {
                audio.setListening(false);
                iconPlay = audio.getIconPlay();
                iconPlay.stopAnimation();
            }
        }

        @Override
        public void onComplete(Uri uri) {
            // Must run before the listening flag is cleared below; clearing first would make
            // isListening false and suppress the event. Only a received message that was still
            // marked listening when playback ended posts VoicePlayedEvent with played set to true.
            if (audio != null && audio.isListening()
                    && Message.MessageDirection.RECEIVE.equals(message.getMessageDirection())) {
                VoicePlayedEvent event = new VoicePlayedEvent();
                event.messageId = message.getMessageId();
                event.played = true;
                EventBus.getDefault().post(event);
            }
            if (audio != null) {
                audio.setListening(false);
                iconPlay = audio.getIconPlay();
                iconPlay.stopAnimation();
            }
        }

        @Override
        public void onStart(Uri uri) {
            // Marks the Audio as listening so that a rebind during playback restarts the
            // animation; bindVoiceClick checks audio.isListening() for this.
            if (audio != null) {
                audio.setListening(true);
                iconPlay = audio.getIconPlay();
                iconPlay.startAnimation();
            }
            // The view here is the unread dot of a received voice. Sent voices pass null, so
            // nothing is hidden for them.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Sets the listened flag on the in-memory status and persists it through RongIMClient
            // without a callback. A later bind then reads isListened() as true and keeps the dot
            // hidden.
            if (message.getReceivedStatus() != null) {
                message.getReceivedStatus().setListened();
                RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(),
                        message.getReceivedStatus(), null);
            }
        }
    }

    /**
     * Binds nothing; the row shows whatever its layout holds by default.
     */
    public static void bindUnknownNoop(ChatViewHolder holder, Message message, Message nextOrNull, ContactEntity entity,
            String forwardId) {
    }

    /**
     * 发送文本消息
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindSendTextMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Binds the text before the long-press listener, so the long press is attached to the same
        // view that holds the text; bindTextContent may hide the holder for auto-upload log
        // messages.
        TextView messageTextView = holder.getView(R.id.tv_content);
        bindTextContent(holder, messageTextView, message, true);
        setLongClickForward(message, messageTextView);
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        // Fills the outgoing state label and the resend icon; see bindSendStatus for how each
        // status maps to these two views.
        bindSendStatus(message, resendView, tvSendStatus, entity);
        LinearLayout layoutProduct = holder.getView(R.id.layout_product);
        // The final false is the isRecv flag passed to each ProductItemView, so product rows are
        // drawn in their sent style here.
        bindProducts(message, layoutProduct, false);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        TextView tvTips = holder.getView(R.id.tv_tips);
        setFromTips(message, tvTips);
        // The green bubble and arrow colour is applied only when the direction really is SEND; a
        // message of any other direction bound here keeps the layout's own background.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            View rightTriangle = holder.getView(R.id.view_right_triangle);
            View layoutContainer = holder.getView(R.id.layout_container);
            if (rightTriangle != null) {
                rightTriangle.setBackgroundColor(CommonUtil.getColor(R.color.color_95EC69));
            }
            if (layoutContainer != null) {
                layoutContainer.setBackgroundResource(R.drawable.bg_rectangle_95ec69_3dp);
            }
        }
    }

    /**
     * 发送不支持的消息
     */
    public static void bindSendUnsupportedMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        ((TextView) holder.getView(R.id.tv_content)).setText(R.string.not_support_message);
        // Shows the fixed unsupported-message text, then the same time, container, status and
        // header steps as other sent bubbles, with no content parsing.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
    }

    /**
     * 收到不支持的消息
     */
    public static void bindReceiveUnsupportedMessage(ChatViewHolder holder, Message message, Message nextOrNull) {
        ((TextView) holder.getView(R.id.tv_content)).setText(R.string.not_support_message);
        // Received counterpart of the unsupported bubble: no status views are bound, since those
        // belong to outgoing rows.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
    }

    public static void bindSysNotifyStatus(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Rows without an item view are left untouched.
        if (holder.itemView == null) {
            return;
        }
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        // Stops before any view is changed when the message carries no SysNotify block, so the row
        // keeps its previous look.
        if (msg == null || msg.getContent() == null || msg.getContent().getSysNotify() == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);

        com.pelrofen.zdao.im.entity.Message.SysNotify sysNotify = msg.getContent().getSysNotify();
        String tType = sysNotify.getTtype();
        String cpid = entity == null ? null : entity.getCpId();
        // Default layout for every notice type: tip hidden, progress and contact-again blocks
        // shown. Type "6" flips these in showSysNotifyTip, and type "5" keeps them with no content
        // bound.
        holder.getView(R.id.tv_tip).setVisibility(View.GONE);
        holder.getView(R.id.layout_progress).setVisibility(View.VISIBLE);
        holder.getView(R.id.layout_contact_again).setVisibility(View.VISIBLE);

        // Maps the string ttype to a small index first, e.g. "3" gives 0, which fills title, body
        // and buttons. Any value other than "3", "5" or "6" gives -1 and binds nothing beyond the
        // defaults above.
        int typeIntVal;
        switch (tType) {
            case "3":
                typeIntVal = 0;
                break;
            case "5":
                typeIntVal = 1;
                break;
            case "6":
                typeIntVal = 2;
                break;
            default:
                typeIntVal = -1;
                break;
        }
        switch (typeIntVal) {
            case 0:
                bindSysNotifyContent(holder, sysNotify, cpid, entity == null ? null : entity.getName());
                break;
            case 1:
                break;
            case 2:
                showSysNotifyTip(holder, sysNotify);
                break;
            default:
                break;
        }
    }

    /**
     * 撤回消息
     */
    public static void bindRecallMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // The tag is set before any look-up starts, so a callback from this bind can compare it
        // against the id captured here.
        final TextView tipTextView = holder.getView(R.id.tv_tip);
        // Tagged with the message, so a late name look-up writes only while the row still shows it.
        final int messageId = message.getMessageId();
        tipTextView.setTag(messageId);
        TextView timeTextView = holder.getView(R.id.tv_time);
        // Hidden first, then setTimeVisibility decides again from the sent times, so the final
        // visibility follows the one-minute rule.
        timeTextView.setVisibility(View.GONE);
        setTimeVisibility(timeTextView, message, nextOrNull);
        if (message.getContent() instanceof RecallNotificationMessage) {
            String tipMsgText = null;
            // Name choice: "您" for own recalls, "对方" in private chats, "***" for anonymous groups,
            // and the group member's name when the entity has one. Anything else falls through to
            // the async look-up below.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                tipMsgText = CommonUtil.getString(R.string.user_recalled_message, "您");
            } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                tipMsgText = CommonUtil.getString(R.string.user_recalled_message, "对方");
            } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                // getAnonymousState returning 1 is what this code treats as anonymous; any other
                // value lets the member name show.
                boolean isAnonymous = GroupManager.getInstance()
                        .getAnonymousState(Conversation.ConversationType.GROUP, message.getTargetId()) == 1;
                if (isAnonymous) {
                    tipMsgText = CommonUtil.getString(R.string.user_recalled_message, "***");
                } else if (entity != null && !CommonUtil.isEmpty(entity.getName())) {
                    tipMsgText = CommonUtil.getString(R.string.user_recalled_message, entity.getName());
                }
            }
            if (!CommonUtil.isEmpty(tipMsgText)) {
                tipTextView.setText(tipMsgText, TextView.BufferType.SPANNABLE);
            } else {
                // Looks the sender up by IM user id when no name could be chosen synchronously;
                // the text view stays as it was until the callback returns.
                UserInfoManager.getInstance().getUserByImId(message.getSenderUserId(), new DataCallback<ContactEntity>() {
                    @Override
                    public void onResult(ContactEntity model) {
                        // The tag test drops the result if the holder has since been rebound to a
                        // different message id, and a null contact leaves the text unchanged.
                        if (model != null && CommonUtil.isEqual(tipTextView.getTag(), messageId)) {
                            String tips = CommonUtil.getString(R.string.user_recalled_message, model.getName());
                            tipTextView.setText(tips, TextView.BufferType.SPANNABLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 提示类文本消息
     */
    public static void bindTextMessage(final ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity, final String forwardId) {
        // Every branch writes into tv_tip; branches that build spans return early so the plain
        // setText at the end does not overwrite them.
        final TextView messageTextView = holder.getView(R.id.tv_tip);
        // Cleared on every bind, so a group notice text still being built for the message this
        // holder showed before finds no match.
        messageTextView.setTag(null);
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        String data = null;
        // Chitchat content carries the tip text in its inner message; an empty text returns before
        // any text or visibility is set.
        if (message.getContent() instanceof ChitchatMessageContent) {
            final ChitchatMessageContent chitchatMsgContent = (ChitchatMessageContent) message.getContent();
            com.pelrofen.zdao.im.entity.Message innerMessage = chitchatMsgContent.getMessage();
            if (innerMessage != null && innerMessage.getContent() != null) {
                data = innerMessage.getContent().getText();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // In tip mode the placeholder token is swapped for the contact's name, or for the
                // msg_no_name string when no name is known. The emoji factory is then set for the
                // plain setText at the end.
                if (innerMessage.getMode() == ChatMessageAdapter.MODE_TIP && data.contains("%EFFFDEADFFFE%")) {
                    data = data.replace("%EFFFDEADFFFE%",
                            entity != null && entity.getName() != null ? entity.getName()
                                    : CommonUtil.getString(R.string.msg_no_name));
                    messageTextView.setSpannableFactory(new EmojiSpannableFactory(messageTextView.getContext()));
                } else if (innerMessage.getMode() == ChatMessageAdapter.MODE_TIP
                        && data.contains(CommonUtil.getString(R.string.notification_permission_tip_element))) {
                    String part = CommonUtil.getString(R.string.notification_permission_tip_element);
                    int tipIndex = data.indexOf(part);
                    // Always true here, since contains() above already matched, so the permission
                    // span is built whenever this branch is entered.
                    if (tipIndex != -1) {
                        SpannableString spannableString = new SpannableString(data);
                        // Both spans cover the same range [tipIndex, tipIndex + part.length()), so
                        // the coloured words are exactly the clickable words.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#003900")), tipIndex,
                                tipIndex + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan permissionClickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                NotificationPermissionUtil.openNotificationSettings(messageTextView.getContext(),
                                        null, null, null);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableString.setSpan(permissionClickSpan, tipIndex, tipIndex + part.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod is needed for the ClickableSpan to receive taps;
                        // without it the text is only coloured.
                        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        messageTextView.setText(spannableString);
                        // Returns so the fall-through setText below cannot replace the spanned
                        // text.
                        return;
                    }
                }
            }
        } else if (message.getContent() instanceof CSPullLeaveMessage) {
            // Customer-service leave-message tip: the first two characters from the match are
            // linked to forwardId through CommonUtil.jumpToUrl.
            data = ((CSPullLeaveMessage) message.getContent()).getContent();
            if (!TextUtils.isEmpty(data) && data.contains(CommonUtil.getString(R.string.rc_cs_leave_message))) {
                int tipIndex = data.indexOf(CommonUtil.getString(R.string.rc_cs_leave_message));
                if (tipIndex > -1) {
                    SpannableString spannableString = new SpannableString(data);
                    ClickableSpan leaveMessageClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            CommonUtil.jumpToUrl(holder.itemView.getContext(), forwardId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            // The colour is forced inside updateDrawState, so the link keeps this
                            // colour instead of the text view's default link colour.
                            ds.setColor(Color.parseColor("#576B95"));
                        }
                    };
                    spannableString
                            .setSpan(leaveMessageClickSpan, tipIndex, tipIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    messageTextView.setText(spannableString);
                    return;
                }
            }
        } else if (message.getContent() instanceof InfoNotificationMessageContent) {
            // Info notifications take their text from the inner message; a null inner content
            // leaves data null and the row is hidden at the end.
            final InfoNotificationMessageContent infoMsgContent =
                    (InfoNotificationMessageContent) message.getContent();
            com.pelrofen.zdao.im.entity.Message innerMessage = infoMsgContent.getMessage();
            if (innerMessage.getContent() != null) {
                data = innerMessage.getContent().getText();
            }
        } else if (message.getContent() instanceof InformationNotificationMessage) {
            data = ((InformationNotificationMessage) message.getContent()).getMessage();
        } else if (message.getContent() instanceof RecallNotificationMessage) {
            String tipMsgText = "***";
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                tipMsgText = "您";
            } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                boolean isAnonymous = GroupManager.getInstance()
                        .getAnonymousState(Conversation.ConversationType.GROUP, message.getTargetId()) == 1;
                if (!isAnonymous && entity != null && !CommonUtil.isEmpty(entity.getName())) {
                    tipMsgText = entity.getName();
                }
            } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                tipMsgText = "对方";
            }
            data = CommonUtil.getString(R.string.user_recalled_message, tipMsgText);
        } else if (message.getContent() instanceof NotifyMessageContent) {
            final com.pelrofen.zdao.im.entity.Message.Notify2Group notify2Group =
                    ((NotifyMessageContent) message.getContent()).getNotify2Group();
            final int messageId = message.getMessageId();
            messageTextView.setTag(messageId);
            AsyncRunner.run(new Runnable() {
                @Override
                public void run() {
                    GroupNotifyHelper.getInstance().buildNotifyText(notify2Group, new DataCallback<String>() {
                        @Override
                        public void onResult(String result) {
                            if (CommonUtil.isEqual(messageTextView.getTag(), messageId)) {
                                if (CommonUtil.isEmpty(result)) {
                                    // An empty built text hides the row; a non-empty one shows it
                                    // again, since a recycled holder may have been hidden by an
                                    // earlier bind.
                                    holder.hide();
                                } else {
                                    messageTextView.setText(result);
                                    holder.show();
                                }
                            }
                            // Otherwise the holder now shows another message, which stays as it is.
                        }
                    });
                }
            });
            // Returns so the null data below does not hide the row before the async text arrives.
            return;
        }
        // Any branch that left data empty hides the row, e.g. an InformationNotificationMessage
        // with no message text.
        if (TextUtils.isEmpty(data)) {
            holder.hide();
            return;
        } else {
            messageTextView.setText(data, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Outgoing pop bubble: the common sent steps, then the popFrom block of the inner message.
     */
    public static void bindSendPopMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        bindPopContent(message, holder, Message.MessageDirection.SEND);
    }

    /**
     * Incoming pop bubble: no status views, and the popTo block is used instead of popFrom.
     */
    public static void bindReceivePopMessage(ChatViewHolder holder, Message message, Message nextOrNull) {
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        bindPopContent(message, holder, Message.MessageDirection.RECEIVE);
    }

    /**
     * 发送方显示 popFrom，接收方显示 popTo
     */
    private static void bindPopContent(Message message, ChatViewHolder holder, Message.MessageDirection direction) {
        // Direction picks the block: SEND reads popFrom and anything else reads popTo. A missing
        // message, a missing inner content or a missing block leaves every view unchanged.
        if (message == null) {
            return;
        }

        if (!(message.getContent() instanceof ChitchatMessageContent)) {
            return;
        }
        final com.pelrofen.zdao.im.entity.Message innerMessage =
                ((ChitchatMessageContent) message.getContent()).getMessage();
        if (innerMessage == null || innerMessage.getContent() == null) {
            return;
        }

        com.pelrofen.zdao.im.entity.Message.PopContent overtimePopContent;
        if (direction == Message.MessageDirection.SEND) {
            overtimePopContent = innerMessage.getContent().getPopFrom();
        } else {
            overtimePopContent = innerMessage.getContent().getPopTo();
        }
        if (overtimePopContent == null) {
            return;
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        String topTitleStr = overtimePopContent.getPopTitle();
        // The title view is hidden for an empty title and shown again otherwise, as the holder may
        // be reused from a row that hid it.
        if (TextUtils.isEmpty(topTitleStr)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(topTitleStr);
            tvTitle.setVisibility(View.VISIBLE);
        }

        String content = overtimePopContent.getPopText();
        // With no pop text the method stops here, before the content, links and button are
        // touched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String popTextDel = overtimePopContent.getPopTextDel();
        if (!TextUtils.isEmpty(popTextDel)) {
            // Example: content "请点击查看详情" with popTextDel "查看" becomes "请点击详情"; every occurrence is
            // removed, not just the first.
            if (content.contains(popTextDel)) {
                // popTextDel is removed as plain text, wherever it occurs.
                content = content.replace(popTextDel, "");
            }
        }
        TextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setText(content);

        com.pelrofen.zdao.im.entity.Message.ExtraData extraData = overtimePopContent.getExtra();
        // Runs after the plain setText. When the extra data has links, the text view is set again
        // with a spanned copy of the same content.
        applyExtraLinks(tvContent, extraData, content);
        View viewDivider = holder.getView(R.id.view_divider);
        final TextView btnToDirect = holder.getView(R.id.tv_to_direct);
        List<com.pelrofen.zdao.im.entity.Message.PopButn> popButtons = overtimePopContent.getButns();
        // The button and divider start hidden on each bind, so rows without a usable button never
        // keep one from a reused holder.
        btnToDirect.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
        if (popButtons != null && popButtons.size() > 0) {
            // Only the first button of the list is shown; a null button or an empty label keeps
            // both views hidden.
            final com.pelrofen.zdao.im.entity.Message.PopButn popBtn = popButtons.get(0);
            if (popBtn != null && !TextUtils.isEmpty(popBtn.getPopbutn())) {
                btnToDirect.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                btnToDirect.setText(popBtn.getPopbutn());
                btnToDirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.jumpToUrl(btnToDirect.getContext(), popBtn.getPopurl());
                    }
                });
            }
        }
    }

    /**
     * 绑定文本内容
     *
     * @param holder          ChatViewHolder 实例对象
     * @param textView        显示文本的 TextView
     * @param message         Message
     * @param sendBubbleStyle 是否为发送方
     */
    private static void bindTextContent(final ChatViewHolder holder, final TextView textView, Message message,
            boolean sendBubbleStyle) {
        // Shown first because a reused holder may have been hidden by a previous bind; the
        // auto-upload checks below may hide it again.
        holder.show();
        String msgContent = "";
        if (message.getContent() instanceof ChitchatMessageContent
                || message.getContent() instanceof NotifyMessageContent) {
            // Custom chitchat and notify contents are parsed into the app's own Message model to
            // read their text.
            com.pelrofen.zdao.im.entity.Message zdaoMessage = ImMessageHelper.parseMessage(message);
            if (zdaoMessage != null && zdaoMessage.getContent() != null) {
                String text = zdaoMessage.getContent().getText();
                // Text starting with the log_auto_upload string hides the row and leaves
                // msgContent empty; empty text is kept as is and later sets nothing.
                if (CommonUtil.isEmpty(text)
                        || !text.startsWith(CommonUtil.getString(R.string.log_auto_upload))) {
                    msgContent = text;
                } else {
                    holder.hide();
                }
            }
        } else if (message.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
            if (message.getContent() instanceof TextMessage) {
                msgContent = ((TextMessage) message.getContent()).getContent();
                String extra = ((TextMessage) message.getContent()).getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        // Customer-service text whose extra JSON has auto_upload_log equal to 1
                        // hides the row. A missing key or bad JSON throws, is printed, and the
                        // message shows normally.
                        boolean autoUploadLog = jsonObject.getInt("auto_upload_log") == 1;
                        if (autoUploadLog) {
                            holder.hide();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (message.getContent() instanceof CSPullLeaveMessage) {
                msgContent = ((CSPullLeaveMessage) message.getContent()).getContent();
            } else if (message.getContent() instanceof InformationNotificationMessage) {
                msgContent = ((InformationNotificationMessage) message.getContent()).getMessage();
            }
        }

        if (!TextUtils.isEmpty(msgContent)) {
            // A one-character message is centred, e.g. a lone emoji; longer text is left-aligned.
            if (msgContent.length() == 1) {
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.LEFT);
            }
            // Customer-service text is parsed as HTML; other texts keep the spannable buffer so
            // the emoji factory can render emoji.
            if (message.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
                textView.setText(Html.fromHtml(msgContent));
            } else {
                textView.setText(msgContent, TextView.BufferType.SPANNABLE);
                textView.setSpannableFactory(new EmojiSpannableFactory(textView.getContext()));
            }
        }
    }

    /**
     * 名片内容
     *
     * @param message 当前消息
     * @param holder  {@link ChatViewHolder}
     * @param entity  {@link ContactEntity}
     */
    private static void bindCardContent(final Message message, final ChatViewHolder holder, ContactEntity entity) {
        // Assumes the content is a ChitchatMessageContent with inner message and content; the card
        // itself may be missing, which returns before any view is filled.
        final com.pelrofen.zdao.im.entity.Message.Card bcard = ((ChitchatMessageContent) message.getContent())
                .getMessage()
                .getContent()
                .getCard();
        if (bcard == null) {
            return;
        }
        TextView tvName = holder.getView(R.id.tv_item_name);
        tvName.setText(bcard.getName());
        TextView tvPosAndComp = holder.getView(R.id.tv_item_dep_pos);
        String sub = bcard.getDepAndPos();
        // Strips <em> highlight tags from department, position and company, e.g. "<em>销售</em>经理"
        // becomes "销售经理"; null or empty values are passed through unchanged.
        tvPosAndComp.setText(!CommonUtil.isEmpty(sub) ? sub.replace("<em>", "").replace("</em>", "")
                : sub);
        TextView tvCompName = holder.getView(R.id.tv_item_company);
        String address = bcard.getCompanyName();
        tvCompName.setText(!CommonUtil.isEmpty(address) ? address.replace("<em>", "").replace("</em>",
                "") : address);
        ImageView avatarView = holder.getView(R.id.img_pic);
        String imageUrl = bcard.getAvatar();
        ImageLoader.loadImage(avatarView.getContext(), imageUrl, R.drawable.img_default_avatar_46, avatarView);
        // Flags are compared as the string "1"; any other value, including null, hides the badge.
        if (TextUtils.equals("1", bcard.getAuthFlag())) {
            holder.getView(R.id.icon_auth).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.icon_auth).setVisibility(View.GONE);
        }
        if (TextUtils.equals("1", bcard.getVipFlag())) {
            holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.icon_vip).setVisibility(View.GONE);
        }

        holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For received cards with utype 1 or 2, a user who is not VIP2 is sent to the VIP
                // page and the detail page is not opened.
                if (Message.MessageDirection.RECEIVE == message.getMessageDirection()
                        && (bcard.getUtype() == 1 || bcard.getUtype() == 2)) {
                    if (!AccountManager.getInstance().isVip2()) {
                        UserRouter.openVipPage(v.getContext(), "message");
                        return;
                    }
                }
                // utype 3 opens the phone contact page, passing whether the mobile number is in
                // the local contacts. Other types open the person page only when the card has a
                // cpId.
                if (bcard.getUtype() == 3) {
                    //联系人名片
                    boolean isContact = LocalContactManager.getInstance().isContact(bcard.getMobile());
                    ContactPhonePersonDetailActivity
                            .start(v.getContext(), bcard.getName(), bcard.getMobile(), null, 0, isContact);
                } else if (!TextUtils.isEmpty(bcard.getCpId())) {
                    openPersonDetail(holder.itemView.getContext(), bcard.getCpId());
                }
            }
        });
    }

    /**
     * 收到地理位置消息
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindReceiveLocation(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Received location: a missing location hides the row, and otherwise the row is shown
        // again before filling name, address and the map image loaded through Glide.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        setLongClickForward(message, holder.getView(R.id.layout_container));
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        TextView tvTips = holder.getView(R.id.tv_tips);
        setToTips(message, entity, tvTips);
        // Read after setting the long press and tips, so those are bound even when the row is then
        // hidden for lack of a location.
        final com.pelrofen.zdao.im.entity.Message.Location location = ImMessageHelper.getInstance().getLocation(message);
        if (location == null) {
            holder.hide();
            return;
        } else {
            holder.show();
        }
        //MAP data
        TextView tvName = holder.getView(R.id.tv_address_name);
        tvName.setText(location.getName());
        TextView tvAddress = holder.getView(R.id.tv_address);
        tvAddress.setText(location.getAddress());
        ImageView imgMap = holder.getView(R.id.img_map);
        Glide.with(imgMap.getContext()).load(location.getImg()).centerCrop().into(imgMap);
        //Layout Container
        final View layoutContainer = holder.getView(R.id.layout_container);
        // Opens the map preview with the latitude, longitude and address captured at bind time.
        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapPreviewActivity.start(layoutContainer.getContext(), location.getLat(),
                        location.getLng(), location.getAddress());
            }
        });
    }

    /**
     * 发送 地址
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindSendLocationMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Sent location: like the received one, plus send status and from-tips. The map image
        // prefers a locally cached snapshot.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        setLongClickForward(message, holder.getView(R.id.layout_container));
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        TextView tvTips = holder.getView(R.id.tv_tips);
        setFromTips(message, tvTips);
        final com.pelrofen.zdao.im.entity.Message.Location location = ImMessageHelper.getInstance().getLocation(message);
        if (location == null) {
            holder.hide();
            return;
        } else {
            holder.show();
        }
        //MAP data
        TextView tvName = holder.getView(R.id.tv_address_name);
        tvName.setText(location.getName());
        TextView tvAddress = holder.getView(R.id.tv_address);
        tvAddress.setText(location.getAddress());
        ImageView imgMap = holder.getView(R.id.img_map);
        // The cache key comes from ImMessageHelper for this message; when the cached file exists
        // it is loaded instead of the remote image URL.
        File file = FileCacheManager.getInstance()
                .getCachedFile(ImMessageHelper.getInstance().getLocationCacheKey(message));
        if (file != null && file.exists()) {
            Glide.with(imgMap.getContext()).load(file).centerCrop().into(imgMap);
        } else {
            Glide.with(imgMap.getContext()).load(location.getImg()).centerCrop().into(imgMap);
        }
        //Layout Container
        final View layoutContainer = holder.getView(R.id.layout_container);
        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapPreviewActivity.start(layoutContainer.getContext(), location.getLat(),
                        location.getLng(), location.getAddress());
            }
        });
    }

    /**
     * 系统消息类型
     *
     * @param holder
     * @param message
     * @param nextOrNull
     */
    public static void bindSystemMessage(final ChatViewHolder holder, Message message, Message nextOrNull) {
        // Works only on SystemMessageContent; other contents leave the row untouched. Fields are
        // read by key from the raw sysMessage JSON: title, Type, content and url.
        final SystemMessageContent systemContent =
                message.getContent() instanceof SystemMessageContent
                        ? (SystemMessageContent) message.getContent() : null;
        if (systemContent == null) {
            return;
        }
        TextView tvMssageTime = holder.getView(R.id.tv_time);
        if (tvMssageTime != null) {
            tvMssageTime.setText(TimeUtil.formatChatTime(message.getSentTime(), false));
        }
        JsonElement titleElement = systemContent.getSysMessage().get("title");
        JsonElement ttypeElement = systemContent.getSysMessage().get("Type");
        // getAsString is called on whatever element is present, so title, content and url are
        // expected to be JSON primitives when present.
        String title = titleElement == null ? null : titleElement.getAsString();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) holder.getView(R.id.tv_title)).setText(title);
        }
        JsonElement contentElement = systemContent.getSysMessage().get("content");
        String content = contentElement == null ? null : contentElement.getAsString();
        TextView tvContent = holder.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(content) && tvContent != null) {
            tvContent.setText(content);
            applySystemMessageLinks(tvContent, systemContent);
        }
        // The unread dot shows only when the message is neither read nor retrieved.
        if (!message.getReceivedStatus().isRead() && !message.getReceivedStatus().isRetrieved()) {
            holder.getView(R.id.view_dot_unread).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_dot_unread).setVisibility(View.GONE);
        }
        JsonElement urlElement = systemContent.getSysMessage().get("url");
        String url = urlElement != null ? urlElement.getAsString() : null;
        // A missing Type counts as 0. The detail row and divider show for a non-empty url unless
        // Type is 1002.
        int ttype = ttypeElement == null ? 0 : ttypeElement.getAsInt();
        if (!TextUtils.isEmpty(url) && ttype != 1002) {
            holder.getView(R.id.layout_detail).setVisibility(View.VISIBLE);
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.layout_detail).setVisibility(View.GONE);
            holder.getView(R.id.divider).setVisibility(View.GONE);
        }
        // On click the whole sysMessage is mapped into TianshuMessageType1004. Bad JSON is logged
        // and ignores the click, and a null url does nothing.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TianshuMessageType1004 messageType1004;
                try {
                    messageType1004 = GsonHelper.getGson().fromJson(systemContent.getSysMessage(),
                            TianshuMessageType1004.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.error("MultiMessageHandler", "onItemClick--->", e);
                    messageType1004 = null;
                }

                if (messageType1004 != null && messageType1004.getUrl() != null) {
                    String url = messageType1004.getUrl();
                    LogAgent.action("message_notification", "click_message",
                            LogAgent.json().add("msg_type", messageType1004.getMsgType()).get());
                    CommonUtil.jumpToUrl(v.getContext(), url);
                }
            }
        };
        // The listener sits on the whole item view, so a tap anywhere on the row follows the link.
        holder.itemView.setOnClickListener(listener);
        setLongClickForward(message, holder.itemView);

        // A trace event is logged on every bind that yields trace JSON, so a row scrolled back
        // into view is logged again.
        JSONObject jsonObject = ImMessageHelper.getInstance().getTraceJson(message);
        if (jsonObject != null) {
            LogAgent.trace("message_notification", "zdao_message_show", jsonObject);
        }
    }

    /**
     * 发送卡片
     *
     * @param holder
     * @param message
     * @param nextOrNull
     * @param entity
     */
    public static void bindSendCardMessage(ChatViewHolder holder, final Message message, Message nextOrNull,
            ContactEntity entity) {
        // Outgoing card bubble: shared time and status steps, then the card body, header and long
        // press on the card container.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        bindCardContent(message, holder, entity);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        setLongClickForward(message, holder.getView(R.id.layout_container));
    }

    /**
     * 公开的用户资料页面
     *
     * @param context
     * @param mCpId
     */
    public static void openPersonDetail(Context context, String mCpId) {
        // Empty or null cpIds are ignored; otherwise the person page opens with type 0.
        if (!CommonUtil.isEmpty(mCpId)) {
            PersonDetailActivity.startWithType(context, mCpId, 0);
        }
    }

    /**
     * 标题内容
     *
     * @param holder
     * @param sysNotify
     */
    private static void bindSysNotifyContent(ChatViewHolder holder, com.pelrofen.zdao.im.entity.Message.SysNotify sysNotify,
            final String cpid, final String name) {
        // Title and body are written only when non-empty, so empty fields keep the text of a
        // reused holder.
        if (sysNotify == null) {
            return;
        }
        String ttitle = sysNotify.getTitle();
        if (!CommonUtil.isEmpty(ttitle)) {
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setText(ttitle);
        }

        // Only the first body entity's text is shown; later entries are ignored.
        List<com.pelrofen.zdao.im.entity.Message.BodyEntity> bodyEntities = sysNotify.getBodyEntities();
        if (!CommonUtil.isEmptyList(bodyEntities)) {
            com.pelrofen.zdao.im.entity.Message.BodyEntity bodyEntity = bodyEntities.get(0);
            String contentstr = bodyEntity.getText();
            if (!CommonUtil.isEmpty(contentstr)) {
                TextView tvContent = holder.getView(R.id.tv_content);
                tvContent.setText(contentstr);
            }
        }
        // Wires the send and phone buttons to the contact id and name passed down from
        // bindSysNotifyStatus.
        bindContactActions(holder.itemView, cpid, name);
    }

    /**
     * 展示消息状态
     *
     * @param resendView
     * @param tvSendStatus
     */
    private static void bindSendStatus(Message message, IconFontTextView resendView, TextView tvSendStatus,
            final ContactEntity entity) {
        // Views are reset first: resend icon hidden but clickable, status label visible and grey.
        // The branches below then change only what they need.
        final Context context = resendView.getContext();
        resendView.setVisibility(View.GONE);
        resendView.setClickable(true);
        tvSendStatus.setVisibility(View.VISIBLE);
        tvSendStatus.setTextColor(CommonUtil.getColor(R.color.color_999999));
        MessageStatusUtil.STATUS status = MessageStatusUtil.STATUS.IDLE;
        // Customer service shows only failures; any other sent status returns early, before a
        // listener is attached. Private chats ask MessageStatusUtil, and all other conversation
        // types stay IDLE.
        if (message.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                status = MessageStatusUtil.STATUS.FAIL;
            } else {
                return;
            }
        } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            status = MessageStatusUtil.getStatus(message);
        }
        // A null status from MessageStatusUtil hides both views and attaches no listener.
        if (status == null) {
            tvSendStatus.setVisibility(View.GONE);
            resendView.setVisibility(View.GONE);
            return;
        }
        final boolean isGroup = Conversation.ConversationType.GROUP == message.getConversationType();
        // Example: a private message read by the peer gives READ, which shows the read text in the
        // highlight colour with the resend icon hidden. FAIL or REJECT shows only the resend icon.
        switch (status) {
            case SUCCESS:
            case UNREAD:
            case AUDITING:
                tvSendStatus.setText(R.string.message_unreaded_show);
                tvSendStatus.setVisibility(isGroup ? View.GONE : View.VISIBLE);
                resendView.setVisibility(View.GONE);
                break;
            case FAIL:
            case REJECT:
                tvSendStatus.setVisibility(View.GONE);
                resendView.setVisibility(View.VISIBLE);
                break;
            case READ:
                tvSendStatus.setTextColor(CommonUtil.getColor(R.color.color_2E_B5_A9));
                tvSendStatus.setText(R.string.message_readed);
                tvSendStatus.setVisibility(isGroup ? View.GONE : View.VISIBLE);
                resendView.setVisibility(View.GONE);
                break;
            case SENDING:
                tvSendStatus.setText(R.string.message_sending);
                tvSendStatus.setVisibility(View.VISIBLE);
                break;
            // IDLE, the status of group and other non-private rows, reaches this branch and hides
            // both views.
            default:
                tvSendStatus.setVisibility(View.GONE);
                resendView.setVisibility(View.GONE);
                break;
        }
        // The click listener is attached for every non-null status, even when the resend icon is
        // hidden.
        resendView.setOnClickListener(new StatusClickListener(message, status, context, entity));
    }

    /**
     * 发送 语音消息
     *
     * @param holder
     * @param message
     * @param nextOrNull
     * @param entity
     */
    public static void bindSendVoiceMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Outgoing voice: shares status and header steps with other sent rows, sizes the duration
        // label and wires playback.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        setAudioDuration(message, tvDuration);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        VoiceAnimateTextView iconPlay = holder.getView(R.id.icon_play);
        View viewContainer = holder.getView(R.id.layout_container);
        // Null is passed as the listened-dot view, since sent voices have no unread dot.
        bindVoiceClick(message, viewContainer, null, iconPlay, Message.MessageDirection.SEND);
        setLongClickForward(message, holder.getView(R.id.layout_container));
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            View rightTriangle = holder.getView(R.id.view_right_triangle);
            View layoutContainer = holder.getView(R.id.layout_container);
            if (rightTriangle != null) {
                rightTriangle.setBackgroundColor(CommonUtil.getColor(R.color.color_95EC69));
            }
            if (layoutContainer != null) {
                layoutContainer.setBackgroundResource(R.drawable.bg_rectangle_95ec69_3dp);
            }
        }
    }

    /**
     * 预下载收到的语音
     */
    private static void preloadAudio(Message message) {
        // Downloads the voice of an incoming voice message ahead of a tap. Sent messages,
        // unparsable messages and messages whose msgType is not 4 are skipped.
        if (message == null) {
            return;
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            return;
        }
        final com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null) {
            return;
        }
        if (entityMessage.getMsgType() != 4) {
            return;
        }
        // The cache check and download run through AsyncRunner, so the bind call does not wait for
        // them.
        AsyncRunner.run(new Runnable() {
            @Override
            public void run() {
                com.pelrofen.zdao.im.entity.Message.Audio audio = entityMessage.getContent() != null
                        ? entityMessage.getContent().getAudio() : null;
                String audioUrl = audio != null ? audio.getPath() : null;
                if (!FileCacheManager.getInstance().isCached(audioUrl)) {
                    FileCacheManager.getInstance().download(audioUrl);
                }
            }
        });
    }

    /**
     * 绑定 语音消息点击
     *
     * @param message
     * @param convertView
     * @param view
     * @param iconPlay
     */
    private static void bindVoiceClick(final Message message, final View convertView, final View view,
            final VoiceAnimateTextView iconPlay, final Message.MessageDirection direction) {
        // Returns before any listener is set when the message has no Audio, so the container keeps
        // whatever click listener it had before.
        final com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null || entityMessage.getContent() == null) {
            return;
        }
        final com.pelrofen.zdao.im.entity.Message.Audio audio = entityMessage.getContent().getAudio();
        if (audio == null) {
            return;
        }
        // The Audio remembers the icon of this bind, which AudioPlayCallback reads back at each
        // playback event.
        audio.setIconPlay(iconPlay);
        // Auto play may start the voice here. The listened dot, the icon state and the click
        // listener are bound below all the same, as a recycled view still has another message's.
        autoPlayAudio(message, audio, view, iconPlay.getContext());
        // Dot state follows the stored received status: listened hides it, not listened shows it.
        // Rows with no dot view or no received status are skipped.
        if (view != null && message.getReceivedStatus() != null) {
            if (message.getReceivedStatus().isListened()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        // The animation is stopped first, then restarted only if this Audio is still marked
        // listening. A reused icon therefore stops animating unless its new message is the one
        // playing.
        if (iconPlay != null) {
            iconPlay.stopAnimation();
        }
        if (audio.isListening()) {
            iconPlay.startAnimation();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = iconPlay.getContext();
                String path = audio.getPath();
                String messageId = entityMessage.getMsgId();
                String localPath = entityMessage.getContent().getLocalUrl();
                // Sent voices look up a path by message id only when they have no local URL;
                // received voices always look it up, replacing any local URL.
                if (!TextUtils.isEmpty(messageId) && (
                        (direction == Message.MessageDirection.SEND && TextUtils.isEmpty(localPath))
                                || direction == Message.MessageDirection.RECEIVE)) {
                    localPath = FileLocalPathHelper.INSTANCE.getLocalPathByMsgId(messageId);
                }
                // Last local source: the audio cache file for the remote path, used only if that
                // file exists.
                if (CommonUtil.isEmpty(localPath) && !CommonUtil.isEmpty(path)) {
                    File audioFile = FileCacheManager.getInstance().getAudioCacheFile(path);
                    if (audioFile != null && audioFile.exists()) {
                        localPath = audioFile.getPath();
                    }
                }
                // 0：本地文件，1：在线地址
                int type = 0;
                // Plays locally (type 0) only when the file exists and read-storage permission is
                // held. Otherwise it needs a network and plays the remote path as type 1; with no
                // network the tap does nothing.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()
                        && CommonUtil.hasPermission(ZDaoApplicationLike.getAppContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    path = localPath;
                } else {
                    if (!CommonUtil.isNetworkAvailable()) {
                        return;
                    }
                    type = 1;
                }
                // Reached with an empty path only when no local file was usable and the remote
                // path is empty, which shows the invalid-URL toast.
                if (TextUtils.isEmpty(path)) {
                    CommonUtil.showToast(R.string.audio_url_invalid);
                    return;
                }
                Uri uri = Uri.parse(path);
                // Tapping the voice that is playing stops it: the same URI and an active player
                // turn the tap into a stop.
                if (AudioPlayManager.getInstance().isPlaying()
                        && AudioPlayManager.getInstance().getPlayingUri().equals(uri)) {
                    AudioPlayManager.getInstance().stop();
                    iconPlay.stopAnimation();
                    return;
                }
                // Playback is refused with a toast only when audio focus is unavailable and the
                // voice channel is also occupied.
                if (!AudioPlayManager.getInstance().isAudioFocusAvailable(convertView.getContext())
                        && AudioPlayManager.getInstance().isVoiceChannelOccupied(convertView.getContext())) {
                    CommonUtil.showToast(R.string.voice_channel_occupying);
                    return;
                }
                AudioPlayManager.getInstance().play(context, type, uri,
                        new AudioPlayCallback(message, audio, view));
            }
        });
    }

    /**
     * 自动播放语音
     *
     * @param message
     * @param audio
     * @param view
     */
    private static boolean autoPlayAudio(Message message, com.pelrofen.zdao.im.entity.Message.Audio audio, View view,
            Context context) {
        // Plays a voice once when the message extra JSON has autoPlay set to true. Empty extra
        // returns false and changes nothing.
        String extra = message.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        boolean autoPlay = false;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // getBoolean throws when the key is missing, so the put below is skipped and the extra
            // stays as it was.
            autoPlay = jsonObject.getBoolean("autoPlay");
            // The flag is written back as false right away, so the next bind of the same Message
            // object does not play the voice again.
            jsonObject.put("autoPlay", false);
            message.setExtra(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String path = audio.getPath();
        // Auto play always uses the online type 1 with the path mapped through
        // CommonUtil.getAudioPlayPath, with no local-file lookup as in the tap handler.
        if (!TextUtils.isEmpty(path) && autoPlay) {
            Uri uri = Uri.parse(CommonUtil.getAudioPlayPath(path));
            AudioPlayManager.getInstance().play(context, 1, uri,
                    new AudioPlayCallback(message, audio, view));
        } else {
            // An empty path shows the invalid-URL toast whenever the extra was non-empty, even
            // when autoPlay was false.
            if (TextUtils.isEmpty(path)) {
                CommonUtil.showToast(R.string.audio_url_invalid);
                return false;
            }
        }
        return autoPlay;
    }

    /**
     * 设置音频时长
     *
     * @param message  音频数据所在的{@link Message}
     * @param tvDuration 音频时长文本视图
     */
    private static void setAudioDuration(Message message, TextView tvDuration) {
        // Sets the label's minimum width from the duration and writes the seconds followed by two
        // quote marks.
        com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null) {
            return;
        }
        com.pelrofen.zdao.im.entity.Message.Audio audio = entityMessage.getContent().getAudio();
        if (audio == null) {
            return;
        }
        int count = audio.getDuration();
        int width = CommonUtil.dp2px(25.0F);
        // Durations above 60 are capped, so a 90-second voice shows as 60 and uses the 60 width.
        count = count > 60 ? 60 : count;
        // Example at 3 px per dp: a 5-second voice gives 75 + 225 / 10 * 5 = 75 + 110 = 185 px,
        // using integer division. 15 seconds gives a flat 270 px, and 30 seconds gives 210 + 3 *
        // 20 = 270 px.
        if (count > 0 && count <= 10) {
            width = CommonUtil.dp2px(25.0F) + CommonUtil.dp2px(75.0F) / 10 * count;
        } else if (count > 10 && count <= 20) {
            width = CommonUtil.dp2px(90.0F);
        } else if (count > 20) {
            width = CommonUtil.dp2px(70.0F) + CommonUtil.dp2px(1.0F) * (count - 10);
        }

        // Zero or negative durations keep the base width and show their raw value.
        tvDuration.setMinWidth(width);
        tvDuration.setText(count + "''");
    }

    /**
     * 显示普通文件
     *
     * @param message 文件数据所在的{@link Message}
     * @param isSend  是否是发送的消息
     * @param holder  {@link ChatViewHolder}
     */
    private static void bindFileContent(Message message, boolean isSend, ChatViewHolder holder) {
        // Shows name, formatted size and type icon. A progress of 100 or 0 marks whether the file
        // is found on disk, and the tap either opens the local file or the preview screen.
        final com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null || entityMessage.getContent() == null) {
            return;
        }
        final String url = entityMessage.getContent().getFileUrl();
        final String fileName = entityMessage.getContent().getFileName();
        final long fileSize = entityMessage.getContent().getFileSize();

        TextView tvFileName = holder.getView(R.id.tv_file_name);
        TextView tvFileSize = holder.getView(R.id.tv_file_size);
        tvFileName.setText(fileName);
        tvFileSize.setText(FileSizeUtil.formatSize(fileSize));
        ProgressImageView icon = holder.getView(R.id.img_pic);
        icon.setImageResource(FileTypeUtil.getIconRes(fileName));

        String path = entityMessage.getContent().getLocalUrl();
        // When the local URL is missing or stale, a file of the same name in the download folder
        // is used. It must exist, be at least the declared size and resolve inside that folder.
        if (path == null || !new File(path).exists()) {
            File file = new File(FilePreviewActivity.DOWNLOAD_DIR + File.separator + fileName);
            // Example: declared size 2048 and a 1024-byte file of that name in the folder gives a
            // null path, so the row shows 0 and a tap opens the preview.
            path = file.exists() && file.length() >= fileSize
                    && isInsideDir(file, FilePreviewActivity.DOWNLOAD_DIR)
                    ? file.getAbsolutePath() : null;
        }
        // A null path means the file is not on disk, and the progress shows 0. Any found path
        // shows the icon as fully done at 100.
        if (path != null) {
            icon.setProgress(100.0F);
        } else {
            icon.setProgress(0.0F);
        }
        final String finalPath = path;

        holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalPath != null) {
                    Intent intent = FileIntentUtil.getOpenFileIntent(finalPath);
                    // Opens the file with a matching app. An unresolvable or null intent shows a
                    // toast instead of starting an activity.
                    if (intent != null && intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(intent);
                    } else {
                        CommonUtil.showToast("无可用的打开方式");
                    }
                } else {
                    // Without a local path, the preview screen gets the URL, name, size and
                    // message id.
                    FilePreviewActivity.start(v.getContext(), url, fileName, fileSize, entityMessage.getMsgId());
                }
            }
        });
        setLongClickForward(message, holder.getView(R.id.layout_container));
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved before the prefix test.
     * Any IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is appended to the base first, so a base of /x/dl does not accept
            // /x/dl2/a, while /x/dl/a passes.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 显示产品卡片
     *
     * @param message 产品数据所在的{@link Message}
     * @param holder  {@link ChatViewHolder}
     */
    private static void bindProductCard(Message message, ChatViewHolder holder, boolean isSend) {
        // Assumes chitchat content with an inner message and content. Only the first product is
        // drawn, and an empty list returns without touching the views.
        ChitchatMessageContent chitchatMsgContent = (ChitchatMessageContent) message.getContent();
        List<com.pelrofen.zdao.im.entity.Message.Product> products =
                chitchatMsgContent.getMessage().getContent().getProducts();
        if (products == null || products.size() <= 0) {
            return;
        }
        final com.pelrofen.zdao.im.entity.Message.Product product = products.get(0);
        TextView tvTitle = holder.getView(R.id.tv_item_name);
        // The name colour depends on the side: color_212121 for sent and color_333333 for
        // received.
        tvTitle.setTextColor(CommonUtil.getColor(isSend ? R.color.color_212121 : R.color.color_333333));
        tvTitle.setText(product.getProductName());
        RoundRectImageView icon = holder.getView(R.id.img_pic);
        String avatar = product.getProductUrl();
        ImageLoader.loadImage(icon.getContext(), avatar, R.drawable.img_default_product, icon);
        final String cpId = product.getCompanyId();
        // The container is looked up with findViewById and may be absent, in which case no click
        // or long press is set.
        final View layoutContainer = holder.itemView.findViewById(R.id.layout_container);
        if (layoutContainer != null) {
            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailActivity.start(v.getContext(), cpId, product.getProductId());
                }
            });
            setLongClickForward(message, layoutContainer);
        }
    }

    /**
     * Outgoing product card: shared sent steps, then the card in sent style.
     */
    public static void bindSendProductMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        bindProductCard(message, holder, true);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
    }

    /**
     * Incoming product card: no status views, and the card is drawn in received style.
     */
    public static void bindReceiveProductMessage(ChatViewHolder holder, Message message, Message nextOrNull) {
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        bindProductCard(message, holder, false);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
    }

    /**
     * 显示分享卡片
     *
     * @param message 分享数据所在的{@link Message}
     * @param holder  {@link ChatViewHolder}
     */
    private static void bindChatShare(Message message, final ChatViewHolder holder) {
        // A missing inner content or a missing share block hides the row; title and description
        // are set only when non-empty.
        ChitchatMessageContent chitchatMsgContent = (ChitchatMessageContent) message.getContent();
        com.pelrofen.zdao.im.entity.Message innerMessage = chitchatMsgContent.getMessage();
        if (innerMessage.getContent() == null) {
            holder.hide();
            return;
        }
        com.pelrofen.zdao.im.entity.Message.ChatShare chatCard = innerMessage.getContent().getChatShare();
        if (chatCard == null) {
            holder.hide();
            return;
        }

        TextView tvTitle = holder.getView(R.id.tv_item_title);
        if (!TextUtils.isEmpty(chatCard.getTitle())) {
            tvTitle.setText(chatCard.getTitle());
        }
        TextView tvContent = holder.getView(R.id.tv_item_content);
        if (!TextUtils.isEmpty(chatCard.getDesc())) {
            tvContent.setText(chatCard.getDesc());
        }
        final String url = chatCard.getUrl();
        holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card with no URL ignores taps.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                CommonUtil.jumpToUrl(holder.itemView.getContext(), url);
            }
        });
    }

    /**
     * Outgoing share card with status views and a long press on the container.
     */
    public static void bindSendChatShare(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        bindChatShare(message, holder);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        setLongClickForward(message, holder.getView(R.id.layout_container));
    }

    /**
     * Incoming share card; unlike the sent one, no long press is set here.
     */
    public static void bindReceiveChatShare(ChatViewHolder holder, Message message, Message nextOrNull) {
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        bindChatShare(message, holder);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
    }

    /**
     * 发送 图片消息
     *
     * @param message
     * @param holder
     */
    public static void bindSendImageMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity, final ChatMessageAdapter adapter) {
        // Outgoing image: works out size, local path and remote URL from either custom content or
        // an ImageMessage, sizes the bubble, loads it and wires the preview.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);

        View layoutContainer = holder.getView(R.id.image_bubble);
        setLongClickForward(message, layoutContainer);
        final ImageView imageBubble = holder.getView(R.id.image_bubble);
        String url;
        int width = 0;
        int height = 0;
        boolean isGif = false;
        String localPath = null;
        String msgId = null;
        // For custom content the file cache entry keyed by message id wins over the stored local
        // URL when that cached file exists.
        if ((message.getContent() instanceof ChitchatMessageContent) ||
                (message.getContent() instanceof CustomFileMessage)) {
            com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
            width = entityMessage.getContent().getImgWidth();
            height = entityMessage.getContent().getImgHeight();
            localPath = entityMessage.getContent().getLocalUrl();
            isGif = entityMessage.getContent().isGif();
            msgId = entityMessage.getMsgId();
            if (!CommonUtil.isEmpty(msgId)) {
                File file = FileCacheManager.getInstance().getCachedFile(msgId);
                if (file != null && file.exists()) {
                    localPath = file.getAbsolutePath();
                }
            }
        } else if (message.getContent() instanceof ImageMessage) {
            Uri localUri = ((ImageMessage) message.getContent()).getLocalUri();
            localPath = localUri == null ? null : localUri.toString();
            String extra = ((ImageMessage) message.getContent()).getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    width = jsonObject.getInt("imgwidth");
                    height = jsonObject.getInt("imgheight");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Known sizes go through resizeImageView; a zero width or height falls back to a fixed 120
        // by 160 dp bubble.
        if (width != 0 && height != 0) {
            resizeImageView(imageBubble, width, height);
        } else {
            ViewGroup.LayoutParams lp = imageBubble.getLayoutParams();
            lp.width = CommonUtil.dp2px(120.0F);
            lp.height = CommonUtil.dp2px(160.0F);
            imageBubble.setLayoutParams(lp);
        }

        // 没有本地路径时，按消息 id 查找缓存
        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(msgId)) {
            localPath = FileLocalPathHelper.INSTANCE.getLocalPathByMsgId(msgId);
        }

        url = null;
        if ((message.getContent() instanceof ChitchatMessageContent) ||
                (message.getContent() instanceof CustomFileMessage)) {
            com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
            url = entityMessage.getContent().getImgUrl();
        }
        if (message.getContent() instanceof ImageMessage) {
            Uri remoteUri = ((ImageMessage) message.getContent()).getRemoteUri();
            url = remoteUri != null ? remoteUri.toString() : null;
        }
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            url = "file://" + localPath;
        }
        // The isGif flag is set only for custom content; ImageMessage images load as still images.
        if (isGif) {
            ImageLoader.loadGif(imageBubble.getContext(), url, R.color.color_white, imageBubble);
        } else {
            ImageLoader.loadImage(imageBubble.getContext(), url, R.color.color_white, imageBubble);
        }
        // The URL captured here is the string openImagePreview looks up among the conversation's
        // images to pick the starting page.
        final String httpUrl = url;
        imageBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(imageBubble.getContext(), imageBubble, httpUrl, adapter);
            }
        });
    }

    /**
     * 收到 图片消息
     *
     * @param message
     * @param holder
     */
    public static void bindReceiveImage(final ChatViewHolder holder, final Message message, Message nextOrNull,
            final ChatMessageAdapter adapter, final int position) {
        // Incoming image: the size comes from the inner message when known; otherwise it is
        // measured from the downloaded bitmap and written back.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);

        final ImageView imageBubble = holder.getView(R.id.image_bubble);
        String url = null;
        int width = 0;
        int height = 0;
        boolean isGif = false;
        if (message.getContent() instanceof ChitchatMessageContent) {
            com.pelrofen.zdao.im.entity.Message innerMessage = ((ChitchatMessageContent) message
                    .getContent()).getMessage();
            // A chitchat message without an inner message gets a white placeholder and nothing
            // else, not even the click or long press.
            if (innerMessage == null) {
                imageBubble.setImageResource(R.color.color_white);
                return;
            }
            width = innerMessage.getContent().getImgWidth();
            height = innerMessage.getContent().getImgHeight();
            url = innerMessage.getContent().getImgUrl();
            isGif = innerMessage.getContent().isGif();
        } else if (message.getContent() instanceof ImageMessage) {
            Uri uri = ((ImageMessage) message.getContent()).getRemoteUri();
            url = uri == null ? null : uri.toString();
        } else if (message.getContent() instanceof FileMessage) {
            Uri uri = ((FileMessage) message.getContent()).getMediaUrl();
            url = uri == null ? null : uri.toString();
        }
        // Known sizes resize at once; unknown sizes start at 120 by 160 dp and tag the view with
        // the adapter position for the async measurement.
        if (width != 0 && height != 0) {
            resizeImageView(imageBubble, width, height);
        } else {
            resizeImageView(imageBubble, CommonUtil.dp2px(120.0F), CommonUtil.dp2px(160.0F));
            imageBubble.setTag(R.id.im_image, position);
            // Loads the bitmap only to learn its size. The callbacks return false so Glide goes on
            // with its normal handling.
            ImageLoader.loadBitmap(imageBubble.getContext(), url,
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model,
                                Target<Bitmap> target,
                                DataSource dataSource,
                                boolean isFirstResource) {
                            if (bitmap == null) {
                                return false;
                            }
                            // Skips the update when the view's tag no longer equals this bind's
                            // position, meaning the view now serves another row.
                            if (position == ParseUtil.toInt(imageBubble.getTag(R.id.im_image))) {
                                final int bw = bitmap.getWidth();
                                final int bh = bitmap.getHeight();
                                // Writes the measured size into the inner message so the next bind
                                // of this message takes the known-size path and skips this
                                // measurement.
                                if (message.getContent() instanceof ChitchatMessageContent) {
                                    com.pelrofen.zdao.im.entity.Message innerMessage = ((ChitchatMessageContent)
                                            message.getContent()).getMessage();
                                    if (innerMessage != null && innerMessage.getContent() != null) {
                                        innerMessage.getContent().setImgWidth(bw);
                                        innerMessage.getContent().setImgHeight(bh);
                                    }
                                }
                                // The resize and bitmap set are handed to DelayedTaskRunner's
                                // executor, using the holder's current image view.
                                DelayedTaskRunner.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageView imageBubble = holder.getView(R.id.image_bubble);
                                        resizeImageView(imageBubble, bw, bh);
                                        imageBubble.setImageBitmap(bitmap);
                                    }
                                });
                            }
                            return false;
                        }
                    });
        }

        // This visible load runs for both size paths; the measuring load above only measures and
        // resizes.
        if (isGif) {
            ImageLoader.loadGif(imageBubble.getContext(), url, R.color.color_white, imageBubble);
        } else {
            ImageLoader.loadImage(imageBubble.getContext(), url, R.color.color_white, imageBubble);
        }

        final String httpUrl = url;
        imageBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(imageBubble.getContext(), imageBubble, httpUrl, adapter);
            }
        });
        setLongClickForward(message, imageBubble);
    }

    /**
     * 收到 语音消息
     *
     * @param holder
     * @param message
     * @param nextOrNull
     */
    public static void bindReceiveAudio(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Incoming voice: duration, long press, header, playback with the listened dot, then a
        // background preload of the file.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        setAudioDuration(message, tvDuration);
        setLongClickForward(message, holder.getView(R.id.layout_container));
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        VoiceAnimateTextView iconPlay = holder.getView(R.id.icon_play);
        // Rotated by 180 degrees so the icon faces the other way from the sent bubble.
        iconPlay.setRotation(180f);
        View viewListened = holder.getView(R.id.view_listened);
        View root = holder.getView(R.id.layout_container);
        bindVoiceClick(message, root, viewListened, iconPlay, Message.MessageDirection.RECEIVE);
        preloadAudio(message);
    }

    /**
     * 打开图片预览
     *
     * @param context
     * @param imageBubble
     */
    public static void openImagePreview(Context context, View imageBubble, String thumUrl,
            ChatMessageAdapter mAdapter) {
        // Does nothing unless the context is an Activity, since the shared-element transition
        // needs one. The clicked bubble is shared under the name "head_icon".
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    imageBubble, "head_icon").toBundle();
            // Builds the image list of the whole adapter. Each URL is pushed at the front of
            // images and appended to listData, and listData is reversed at the end, so both end up
            // in the same newest-first order.
            List<String> images = new LinkedList<String>();
            LinkedList<ChatPhotoEntity> listData = new LinkedList<>();
            if (!CommonUtil.isEmptyList(mAdapter.getData())) {
                for (Message msg : mAdapter.getData()) {
                    String url = null;
                    boolean isGif = false;
                    if (msg != null && msg.getContent() != null) {
                        // Custom content counts only with msgType MSG_TYPE_IMAGE. The source order
                        // is an existing local URL, then the helper's path for the message, then
                        // the remote image URL.
                        if ((msg.getContent() instanceof ChitchatMessageContent)
                                || msg.getContent() instanceof CustomFileMessage) {
                            com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(msg);
                            if (entityMessage != null && entityMessage.getMsgType() == ChatMessageAdapter.MSG_TYPE_IMAGE
                                    && entityMessage.getContent() != null) {
                                String path = entityMessage.getContent().getLocalUrl();
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    url = "file://" + path;
                                } else {
                                    path = FileLocalPathHelper.INSTANCE.getLocalPathByMessage(entityMessage);
                                    if (!CommonUtil.isEmpty(path)) {
                                        url = "file://" + path;
                                    } else {
                                        url = entityMessage.getContent().getImgUrl();
                                    }
                                }
                                isGif = entityMessage.getContent().isGif();
                            }
                        } else if (msg.getContent() instanceof ImageMessage) {
                            Uri localUri = ((ImageMessage) msg.getContent()).getLocalUri();
                            Uri remoteUri = ((ImageMessage) msg.getContent()).getRemoteUri();
                            if (localUri != null) {
                                url = "file://" + localUri.toString();
                            } else if (remoteUri != null) {
                                url = remoteUri.toString();
                            }
                        } else if (msg.getContent() instanceof FileMessage) {
                            Uri fileUrl = ((FileMessage) msg.getContent()).getMediaUrl();
                            if (fileUrl == null) {
                                continue;
                            }
                            String urlStr = fileUrl.toString();
                            // File messages count as images when the URL contains .jpg, .jpeg or
                            // .png anywhere. A URL like a.png?x=1 is kept, while a .pdf is
                            // skipped.
                            if (!urlStr.endsWith(".jpg") && !urlStr.endsWith(".png") && !urlStr.endsWith(".jpeg")) {
                                if (!urlStr.contains(".jpg") && !urlStr.contains(".jpeg") && !urlStr
                                        .contains(".png")) {
                                    continue;
                                }
                            }
                            url = urlStr;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            images.add(0, url);
                            listData.add(new ChatPhotoEntity(url, isGif));
                        }
                    }
                }
            }
            // After the reverse, listData index i matches images index i, so the position found
            // below points at the same picture in listData.
            Collections.reverse(listData);
            // Example: adapter images A, B, C give [C, B, A]; tapping B gives 1. A URL built
            // differently from these strings gives -1, and when two messages share a URL the later
            // one's index is used.
            int position = images.indexOf(thumUrl);
            PhotoListActivity.start(activity, bundle, position, listData);
        }
    }

    /**
     * 发送按钮与电话按钮的点击
     */
    private static void bindContactActions(final View root, final String cpId, final String uName) {
        // Either button may be absent from the layout and is then skipped. The send button opens a
        // confirm dialog with an empty title.
        final View sendView = root.findViewById(R.id.cl_send);
        View phoneView = root.findViewById(R.id.cl_phone);
        if (sendView != null) {
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendConfirmDialog confirmDialog = new SendConfirmDialog(sendView.getContext(), "", true);
                    confirmDialog.setOnConfirmListener(new SendConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                    confirmDialog.show();
                }
            });
        }
        // The phone button opens the phone contact screen with the cpId and name given to this
        // method.
        if (phoneView != null) {
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneContactActivity.start(v.getContext(), cpId, uName);
                }
            });
        }
    }

    /**
     * 绑定产品
     *
     * @param msg        {@link Message}
     * @param layProduct 放置产品的容器
     */
    private static void bindProducts(Message msg, LinearLayout layProduct, boolean isRecv) {
        // Customer-service messages never show products. Otherwise each non-null product becomes a
        // ProductItemView in list order.
        if (msg.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
            layProduct.setVisibility(View.GONE);
            return;
        }
        com.pelrofen.zdao.im.entity.Message message = ImMessageHelper.parseMessage(msg);
        List<com.pelrofen.zdao.im.entity.Message.Product> products = message.getContent().getProducts();
        if (products == null || products.size() <= 0) {
            layProduct.setVisibility(View.GONE);
            return;
        }
        layProduct.setVisibility(View.VISIBLE);
        // The container is emptied before adding, so rebinding a reused holder does not stack
        // product rows.
        layProduct.removeAllViews();
        for (com.pelrofen.zdao.im.entity.Message.Product product : products) {
            if (product == null) {
                continue;
            }
            ProductItemView productView = new ProductItemView(layProduct.getContext());
            productView.bindProduct(product, isRecv);
            layProduct.addView(productView);
        }
    }

    /**
     * 绑定快捷按钮，最多两个
     *
     * @param msg        {@link Message}
     * @param layProduct 放置按钮的容器
     */
    private static void bindTlButtons(Message msg, LinearLayout layProduct, TextView textView) {
        // Draws at most two quick buttons under the text. When present, the TL text replaces what
        // the text view shows; customer service or no buttons hides the container.
        if (msg.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
            layProduct.setVisibility(View.GONE);
            return;
        }
        com.pelrofen.zdao.im.entity.Message message = ImMessageHelper.parseMessage(msg);
        if (message == null || message.getContent() == null
                || message.getContent().getTlContent() == null
                || CommonUtil.isEmptyList(message.getContent().getTlContent().getTlButtons())) {
            layProduct.setVisibility(View.GONE);
            return;
        }
        layProduct.setVisibility(View.VISIBLE);
        final com.pelrofen.zdao.im.entity.Message.TLContent tlContent = message.getContent().getTlContent();
        if (!TextUtils.isEmpty(tlContent.getText())) {
            textView.setText(tlContent.getText());
        }
        final List<com.pelrofen.zdao.im.entity.Message.TLButton> tlButtons = tlContent.getTlButtons();
        // Example: three buttons give two views; a button with empty text is skipped, so one view
        // may fill the row alone.
        final int groupCount = tlButtons.size() > 2 ? 2 : tlButtons.size();
        final LinearLayout layout = layProduct.findViewById(R.id.buttons_container);
        layout.removeAllViews();
        for (int index = 0; index < groupCount; index++) {
            final com.pelrofen.zdao.im.entity.Message.TLButton button = tlButtons.get(index);
            if (button != null && !TextUtils.isEmpty(button.getButnTxt())) {
                TextView buttonView = new TextView(layout.getContext());
                buttonView.setText(button.getButnTxt());
                buttonView.setTextSize(14);
                buttonView.setTextColor(CommonUtil.getColor(R.color.color_4d87ee));
                // Width 0 with weight 1 splits the row evenly between the buttons that are added.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                        .MATCH_PARENT, 1);
                params.gravity = Gravity.CENTER;
                buttonView.setLayoutParams(params);
                buttonView.setGravity(Gravity.CENTER);
                layout.addView(buttonView);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.jumpToUrl(layout.getContext(), button.getUrl());
                    }
                });
            }
        }
    }

    /**
     * 发送 名片
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindSendContactCard(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Binds only the time and the send and phone actions; with a null entity both ids passed
        // down are null.
        final View root = holder.itemView;
        if (root == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        bindContactActions(root, entity == null ? null : entity.getCpId(), entity != null ? entity.getName() : null);
    }

    /**
     * 空消息
     *
     * @param holder       {@link ChatViewHolder}
     * @param message      当前消息
     * @param nextOrNull   用于比较时间的另一条消息
     * @param entity       {@link ContactEntity}
     * @param relationData
     */
    public static void bindEmptyMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity, RelationData relationData) {
        // Hides the row; none of the arguments are read.
        holder.hide();
    }

    /**
     * 发送 视频消息
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindSendVideoMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Outgoing video: shared sent steps, then thumbnail, header and duration. bindVideoContent
        // or setVideoDuration may hide the row when no video is parsed.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        bindVideoContent(holder, message, Message.MessageDirection.SEND);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        setVideoDuration(holder, tvDuration, message);
    }

    /**
     * 收到 视频消息
     */
    public static void bindReceiveVideoMessage(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Incoming video uses the receive container instead of the send one and binds no status
        // views.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_receive_container).setVisibility(View.VISIBLE);
        bindVideoContent(holder, message, Message.MessageDirection.RECEIVE);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        setVideoDuration(holder, tvDuration, message);
    }

    /**
     * Binds nothing for this card type.
     */
    public static void bindReceiveCardNoop(final ChatViewHolder holder, Message message, Message nextOrNull) {
    }

    /**
     * 设置视频时长
     *
     * @param holder   {@link ChatViewHolder}
     * @param tvDuration 视频时长文本视图
     * @param message
     */
    private static void setVideoDuration(ChatViewHolder holder, TextView tvDuration, Message message) {
        // A missing message, content or video hides the row. A zero or negative duration hides
        // only the label.
        com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null || entityMessage.getContent() == null) {
            holder.hide();
            return;
        }
        com.pelrofen.zdao.im.entity.Message.Video video = entityMessage.getContent().getVideo();
        if (video == null) {
            holder.hide();
            return;
        }
        if (video.getDuration() > 0) {
            tvDuration.setVisibility(View.VISIBLE);
            // The stored duration is multiplied by 1000 before formatting, e.g. 75 becomes 75000.
            tvDuration.setText(VideoTimeUtil.formatDuration(video.getDuration() * 1000));
        } else {
            tvDuration.setVisibility(View.GONE);
        }
    }

    /**
     * 视频消息内容
     *
     * @param holder       {@link ChatViewHolder}
     * @param message      当前消息
     * @param msgDirection 消息方向
     */
    public static void bindVideoContent(ChatViewHolder holder, Message message,
            Message.MessageDirection msgDirection) {
        // Shows the video thumbnail scaled to the bubble and starts playback on tap, locally when
        // a file exists and from the sight URL otherwise.
        final com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null || entityMessage.getContent() == null) {
            holder.hide();
            return;
        }
        final com.pelrofen.zdao.im.entity.Message.Video video = entityMessage.getContent().getVideo();
        if (video == null) {
            holder.hide();
            return;
        }
        // The download progress is reset to max 100 and hidden, and the play icon is shown, so a
        // reused holder starts clean.
        ProgressView receiveProgress = holder.getView(R.id.view_download);
        receiveProgress.setMaxProgress(100);
        receiveProgress.setVisibility(View.GONE);
        //设置按钮状态
        IconFontTextView layoutPlay = holder.getView(R.id.icon_play);
        layoutPlay.setVisibility(View.VISIBLE);
        final RoundRectImageView videoImage
                = holder.getView(R.id.image_video);
        Bitmap thumbBitmap;
        // The thumbnail is first decoded from the base64 text in the video content; on failure the
        // cached video file for the sight URL is decoded instead.
        thumbBitmap = CommonUtil.decodeBase64Bitmap(video.getContent());
        if (thumbBitmap == null) {
            File file = FileCacheManager.getInstance().getVideoCacheFile(video.getSightUrl());
            if (file != null) {
                thumbBitmap = BitmapUtils.decodeFile(file.getPath());
            }
        }
        if (thumbBitmap != null) {
            int bw = thumbBitmap.getWidth();
            int bh = thumbBitmap.getHeight();
            Matrix matrix = new Matrix();
            //计算缩放
            int minWidth = Math.min(bw, bh);
            float scale = 1.0F;
            if (bw > 0) {
                // Scales so the shorter side becomes 80 dp. Example at 3 px per dp: a 320 by 480
                // bitmap gets 240 / 320 = 0.75 and becomes 240 by 360.
                scale = CommonUtil.dp2px(80.0F) * 1.0F / minWidth;
            }
            matrix.postScale(scale, scale);
            videoImage.setImageBitmap(Bitmap.createBitmap(thumbBitmap, 0, 0, bw, bh, matrix, true));
        } else {
            // Without a thumbnail the view is fixed at 80 by 120 dp with the default card image.
            ViewGroup.LayoutParams lp = videoImage.getLayoutParams();
            lp.width = CommonUtil.dp2px(80.0F);
            lp.height = CommonUtil.dp2px(120.0F);
            videoImage.setLayoutParams(lp);
            videoImage.setImageDrawable(UiUtil.getDrawable(R.drawable.card_img_default));
        }

        setLongClickForward(message, videoImage);

        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgId = entityMessage.getMsgId();
                String path = video.getVideoPath();
                String url = video.getSightUrl();
                // Path order: the stored video path when it exists, then the helper's path by
                // message id. If neither exists, the sight URL is played as a remote stream.
                if (!FileCopier.exists(path)) {
                    path = null;
                }
                if (!TextUtils.isEmpty(msgId) && !FileCopier.exists(path)) {
                    path = FileLocalPathHelper.INSTANCE.getLocalPathByMsgId(msgId);
                }
                boolean isLocal = FileCopier.exists(path);
                String playPath = !isLocal ? url : path;
                VideoPlayActivity.start(videoImage.getContext(), playPath, isLocal, msgId,
                        video.getName(), video.getContent());
            }
        });
    }

    /**
     * 收到 名片
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindReceiveCard(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Incoming card: time, container, card body and header; no long press is set here.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        bindCardContent(message, holder, entity);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
    }

    /**
     * 收到 文本消息
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     * @param entity     {@link ContactEntity}
     */
    public static void bindReceiveText(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Incoming text: text and long press first, then products in received style, quick
        // buttons, header and to-tips.
        TextView messageTextView = holder.getView(R.id.tv_content);
        bindTextContent(holder, messageTextView, message, false);
        setLongClickForward(message, messageTextView);
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        LinearLayout layoutProduct = holder.getView(R.id.layout_product);
        bindProducts(message, layoutProduct, true);
        LinearLayout layoutButtons = holder.getView(R.id.layout_buttons);
        // Runs after bindTextContent, so a message with TL content shows the TL text in place of
        // the plain text.
        bindTlButtons(message, layoutButtons, messageTextView);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        TextView tvTips = holder.getView(R.id.tv_tips);
        setToTips(message, entity, tvTips);
    }

    /**
     * 收到 文件消息
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     */
    public static void bindReceiveFile(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Incoming file: time, visible container, file body and header.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_container).setVisibility(View.VISIBLE);
        bindFileContent(message, false, holder);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
    }

    /**
     * Binds nothing.
     */
    public static void bindReceiveAddressTips(ChatViewHolder holder, Message message, Message nextOrNull) {
    }

    public static void bindSysNotifyMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Shows only the tips line of a SysNotify. A missing block or empty tips hides the row.
        if (holder == null || holder.itemView == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg == null || msg.getContent() == null || msg.getContent().getSysNotify() == null) {
            holder.hide();
            return;
        }
        com.pelrofen.zdao.im.entity.Message.SysNotify notify = msg.getContent().getSysNotify();
        if (CommonUtil.isEmpty(notify.getTips())) {
            holder.hide();
            return;
        }
        String tip = notify.getTips();
        TextView tvTip = holder.getView(R.id.tv_tip);
        tvTip.setText(tip);
    }

    /**
     * 红包退款信息
     */
    public static void bindRefundMessage(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Refund card with every field reset to "--" first, so a missing refund or a reused holder
        // shows placeholders. Real values then replace them.
        if (holder == null || holder.itemView == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        final RedPacketRefund refund = ImMessageHelper.getInstance().parseRedPacketRefund(message.getContent());
        TextView tvAmount = holder.getView(R.id.tv_amount);
        tvAmount.setText("--");
        TextView tvWay = holder.getView(R.id.tv_refund_way);
        tvWay.setText("--");
        TextView tvRefundTime = holder.getView(R.id.tv_refund_time);
        tvRefundTime.setText("--");
        TextView tvReason = holder.getView(R.id.tv_refund_reason);
        tvReason.setText("--");
        TextView tvRefundComment = holder.getView(R.id.tv_refund_comment);
        tvRefundComment.setText("--");
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(R.string.refund_information);
        if (refund != null) {
            tvAmount.setText(CommonUtil.formatAmount(refund.getVolume()));
            // The refund time is formatted with the pattern yyyy-MM-dd HH:mm:ss.
            tvRefundTime.setText(TimeUtil.format(refund.getRefundTime(),
                    "yyyy-MM-dd HH:mm:ss"));
            tvWay.setText(refund.getWay());
            tvReason.setText(refund.getReason());
            tvRefundComment.setText(refund.getComment());
            if (!CommonUtil.isEmpty(refund.getTitle())) {
                tvTitle.setText(refund.getTitle());
            }
        }
        // The detail area opens the expired-packet page only when a refund was parsed; the long
        // press is set on the same area.
        View root = holder.itemView.findViewById(R.id.cl_detail);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refund != null) {
                    RedPacketExpiredActivity.start(v.getContext(),
                            refund.getVolume(), refund.getPayTime(), refund.getRefundTime());
                }
            }
        });
        setLongClickForward(message, root);
    }

    /**
     * 显示系统通知
     */
    private static void showSysNotifyTip(final ChatViewHolder holder,
            final com.pelrofen.zdao.im.entity.Message.SysNotify sysNotify) {
        // Type "6" layout: the tip is shown while the progress and contact-again blocks set by
        // bindSysNotifyStatus are hidden.
        TextView tvTip = holder.getView(R.id.tv_tip);
        tvTip.setText(sysNotify.getTips());
        holder.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
        holder.getView(R.id.layout_progress).setVisibility(View.GONE);
        holder.getView(R.id.layout_contact_again).setVisibility(View.GONE);
    }

    /**
     * 红包被领取的提示
     */
    public static void bindRedPacketTips(final ChatViewHolder holder, final Message message, Message nextOrNull) {
        // Builds the packet-opened tip. Official packets get fixed texts, and user packets get a
        // name looked up asynchronously and a link on the last red_packet word.
        if (holder == null || holder.itemView == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        final TextView tvTip = holder.getView(R.id.tv_tips);
        com.pelrofen.zdao.im.entity.Message entityMessage = ImMessageHelper.parseMessage(message);
        if (entityMessage == null || entityMessage.getContent() == null
                || entityMessage.getContent().getOpenRedPacket() == null) {
            holder.hide();
            return;
        }
        String fromCpid = entityMessage.getFromCpId();
        final com.pelrofen.zdao.im.entity.Message.OpenRedPacket openRedPacket =
                entityMessage.getContent().getOpenRedPacket();
        final String payId = openRedPacket.getPayId();
        String toCpid = entityMessage.getToCpId();
        // When the outer message has no receiver, the receiver is taken from the packet block.
        if (CommonUtil.isEmpty(toCpid)) {
            toCpid = openRedPacket.getToCpid();
        }
        // Official packets: when the current user is the sender, the tip links to the packet
        // detail; everyone else gets plain text. The method returns without a name look-up.
        if (CommonUtil.isStringEqual("official", openRedPacket.getTtype())) {
            if (CommonUtil.isStringEqual(AccountManager.getInstance().getCpId(), fromCpid)) {
                String toast = CommonUtil.getString(R.string.offical_red_packet_send);
                String tag = CommonUtil.getString(R.string.red_packet);
                // lastIndexOf is used so the link lands on the last occurrence of the packet word
                // in the text.
                int tagIndex = toast.lastIndexOf(tag);
                new LinkTextHelper().applyLink(tvTip, toast, tagIndex, tag.length(), R.color.color_576b95,
                        new LinkTextHelper.OnLinkClickListener() {
                            @Override
                            public void onLinkClick() {
                                if (Conversation.ConversationType.GROUP == message.getConversationType()) {
                                    GroupRedPacketDetailActivity.start(tvTip.getContext(), payId,
                                            message.getTargetId());
                                } else {
                                    SingleChatRedPacketDetailActivity.start(tvTip.getContext(), payId);
                                }
                            }
                        });
            } else {
                tvTip.setText(CommonUtil.getString(R.string.offical_red_packet_received));
            }
            return;
        }
        // 1：自己发出的红包被领取，2：自己领取了对方的红包
        final int itemType;
        // 1 means the current user sent the packet and someone opened it; 2 means the current user
        // opened it. A row where the user is neither is hidden.
        if (CommonUtil.isStringEqual(AccountManager.getInstance().getCpId(), fromCpid)) {
            itemType = 1;
            // For type 1 the person to name is the receiver, so the id to look up is swapped to
            // the receiver's.
            fromCpid = toCpid;
        } else if (CommonUtil.isStringEqual(AccountManager.getInstance().getCpId(), toCpid)) {
            itemType = 2;
        } else {
            holder.hide();
            return;
        }
        // The tip is written only when the look-up returns a contact. If that contact is the
        // current user, the yourself string replaces the name.
        UserInfoManager.getInstance().getUserByCpId(fromCpid, new DataCallback<ContactEntity>() {
            @Override
            public void onResult(ContactEntity model) {
                if (model == null) {
                    return;
                }
                String userName = model.getName();
                String cpId = model.getCpId();
                applyRedPacketLink(CommonUtil.isStringEqual(AccountManager.getInstance().getCpId(), cpId)
                        ? CommonUtil.getString(R.string.yourself) : userName, itemType, tvTip, payId, message);
            }
        });
    }

    /**
     * 红包已退回
     */
    public static void bindRedPacketReturned(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Fixed text with the wallet-balance words linked to the wallet balance screen.
        if (holder == null || holder.itemView == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        final TextView messageTextView = holder.getView(R.id.tv_tips);
        String text = CommonUtil.getString(R.string.red_packet_returned_done);
        String balance = CommonUtil.getString(R.string.wallet_balance);
        // The link position is found by searching the text, so it follows the wallet_balance
        // string wherever it appears.
        int index = text.indexOf(balance);
        new LinkTextHelper().applyLink(messageTextView, text, index, balance.length(), R.color.color_576b95,
                new LinkTextHelper.OnLinkClickListener() {
                    @Override
                    public void onLinkClick() {
                        WalletBalanceActivity.start(messageTextView.getContext());
                    }
                });
    }

    /**
     * 红包免打扰设置提示
     */
    public static void bindRedPacketNoDisturbSetting(ChatViewHolder holder, Message message, Message nextOrNull) {
        // The first character of the text is replaced by the tip drawable, and a settings link is
        // laid over a fixed character range.
        if (holder == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        final TextView tvTip = holder.getView(R.id.tv_tip);
        SpannableString spannableString = new SpannableString(
                CommonUtil.getString(R.string.red_packet_no_disturb_setting_content));
        spannableString.setSpan(new DynamicDrawableSpan() {
            @Override
            public Drawable getDrawable() {
                Drawable drawable = tvTip.getResources().getDrawable(R.drawable.img_tip_redpacket);
                // Bounds are 50 by 50 pixels, not dp, so the drawable's visual size differs
                // between screen densities.
                drawable.setBounds(0, 0, 50, 50);
                return drawable;
            }
        }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan settingSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SettingActivity.start(view.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        };
        // setSpan throws when the range exceeds the text length, e.g. a shorter translation. The
        // exception is reported, and the text is still shown without the link.
        try {
            // 设置入口位于文案的第 13 到 19 个字符
            spannableString.setSpan(settingSpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            CrashReportUtil.INSTANCE.reportException(e);
        }
        tvTip.setText(spannableString);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 发送文件消息
     *
     * @param holder
     * @param message
     */
    public static void bindSendFileMessage(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Outgoing file: shared sent steps, then the file body and header.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, entity);
        bindFileContent(message, true, holder);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
    }

    /**
     * 收到 订阅通知名片
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     */
    public static void bindReceiveTcard(ChatViewHolder holder, final Message message, Message nextOrNull) {
        // Subscription card: the text, person block and subscription state. A missing tcard
        // returns before the header is bound.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg == null || msg.getContent() == null || msg.getContent().getTcard() == null) {
            return;
        }
        final com.pelrofen.zdao.im.entity.Message.TCard tcard = msg.getContent().getTcard();
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        TextView tvSubscribeStatus = holder.getView(R.id.tv_subscribe_status);
        // The subscription state is read once at bind time; the label and its listener reflect
        // that value until the next bind.
        final boolean isSubscribed = UserSyncUtils.isSubscribed();
        TextView viewContent = holder.getView(R.id.tv_content);
        viewContent.setText(tcard.getText());
        final com.pelrofen.zdao.im.entity.Message.TCardContent card = tcard.getCard();
        // The person block is filled only when the card is present; the badges show for a flag
        // value of 1.
        if (card != null) {
            ((TextView) holder.getView(R.id.tv_company)).setText(card.getCompanyName());
            ((TextView) holder.getView(R.id.tv_item_dep_pos)).setText(card.getPosition());
            ((TextView) holder.getView(R.id.tv_name)).setText(card.getName());
            ImageView iconVip = holder.getView(R.id.icon_vip);
            if (card.getVipFlag() == 1) {
                iconVip.setVisibility(View.VISIBLE);
            } else {
                iconVip.setVisibility(View.GONE);
            }
            ImageView iconAuth = holder.getView(R.id.icon_auth);
            if (card.getAuthFlag() == 1) {
                iconAuth.setVisibility(View.VISIBLE);
            } else {
                iconAuth.setVisibility(View.GONE);
            }
            RoundRectImageView ivAvatar = holder.getView(R.id.img_pic);
            ImageLoader.loadWithRadius(ivAvatar.getContext(), card.getAvatar(),
                    R.drawable.img_default_avatar_50, ivAvatar, CommonUtil.dp2px(50.0F));
            View layoutPerson = holder.getView(R.id.layout_person);
            layoutPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonDetailActivity.startWithType(v.getContext(), card.getCpid(), card.getUtype());
                }
            });
        }
        // Subscribed users get a blue unsubscribe label. Confirming the dialog posts
        // UnsubscribeEvent with this conversation's target id, and cancelling does nothing.
        if (isSubscribed) {
            tvSubscribeStatus.setTextColor(CommonUtil.getColor(R.color.color_4d87ee));
            tvSubscribeStatus.setText(R.string.unsubscribe_notice);
            tvSubscribeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSubscribed) {
                        CommonDialog confirmDialog = new CommonDialog(v.getContext());
                        confirmDialog.setTitle(R.string.title_notification);
                        confirmDialog.setMessage(R.string.unsubscribe_content);
                        confirmDialog.setPositiveButton(R.string.unsubscribe_notice,
                                new CommonDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        EventBus.getDefault().post(new UnsubscribeEvent(message.getTargetId()));
                                    }
                                });
                        confirmDialog.setNegativeButton(R.string.think_about,
                                new CommonDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick() {
                                    }
                                });
                        confirmDialog.show();
                    }
                }
            });
        } else {
            // Once unsubscribed, the label turns grey with the success text, and the listener is
            // cleared so taps do nothing.
            tvSubscribeStatus.setTextColor(CommonUtil.getColor(R.color.color_999999));
            tvSubscribeStatus.setText(R.string.unsubscribe_notice_success);
            tvSubscribeStatus.setOnClickListener(null);
        }
    }

    /**
     * 按 clickMap 为文本中的关键字添加链接
     *
     * @param holder     {@link ChatViewHolder}
     * @param message    当前消息
     * @param nextOrNull 用于比较时间的另一条消息
     */
    public static void bindClickMapText(final ChatViewHolder holder, final Message message, Message nextOrNull) {
        // Links every occurrence of each clickMap key in the text to that key's URL. Without a
        // parsable message or text the row is left unchanged.
        if (holder == null || holder.itemView == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg == null || msg.getContent() == null) {
            return;
        }
        com.pelrofen.zdao.im.entity.Message.MessageContent content = msg.getContent();
        final HashMap<String, String> clickMap = content.getClickMap();
        final TextView tvContent = holder.getView(R.id.tv_tip);
        String contentStr = content.getText();
        if (CommonUtil.isEmpty(contentStr)) {
            return;
        }
        // Built on the raw text, so span indexes from contentStr.indexOf apply directly to the
        // builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);
        if (clickMap != null) {
            for (final Map.Entry<String, String> entry : clickMap.entrySet()) {
                // Empty keys are skipped because indexOf("") matches at every index and would
                // never move the search forward.
                if (entry == null || CommonUtil.isEmpty(entry.getKey())) {
                    continue;
                }
                final String key = entry.getKey();
                int linkStart = contentStr.indexOf(key);
                // Example: text "a b a" with key "a" gives spans at [0,1) and [4,5). Each search
                // restarts after the previous match, so matches of one key never overlap.
                while (linkStart >= 0 && linkStart < contentStr.length()) {
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            CommonUtil.jumpToUrl(tvContent.getContext(), entry.getValue());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(CommonUtil.getColor(R.color.color_576b95));
                        }
                    }, linkStart, linkStart + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkStart = contentStr.indexOf(key, linkStart + key.length());
                }
            }
        }
        // LinkMovementMethod lets the spans take taps; without it the keys would only be coloured.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
    }

    /**
     * 红包免打扰提示
     *
     * @param holder
     * @param message
     */
    public static void bindRedPacketNoDisturb(ChatViewHolder holder, Message message, Message nextOrNull,
            ContactEntity entity) {
        // Fills the no-disturb tip from the inner message. The amount is parsed from the extra
        // object and passed on with the ids to the send-packet screen.
        if (holder == null) {
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.tv_open_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(v.getContext());
            }
        });
        // topCpId is the conversation target, and cpId is the inner message's receiver; both may
        // be null when the content is not chitchat.
        final String topCpId = message != null ? message.getTargetId() : null;
        float amount = 0;
        String toCpId;
        if (message != null && message.getContent() instanceof ChitchatMessageContent) {
            ChitchatMessageContent chitchatMsgContent = (ChitchatMessageContent) message.getContent();
            com.pelrofen.zdao.im.entity.Message innerMessage = chitchatMsgContent.getMessage();
            String extraData = innerMessage != null && innerMessage.getContent() != null ? innerMessage.getContent()
                    .getExtraObject() : null;
            // The raw extra object string is parsed as a float by ParseUtil and used both in the
            // text and in the send screen.
            amount = ParseUtil.parseFloat(extraData);
            toCpId = innerMessage != null ? innerMessage.getToCpId() : null;
        } else {
            toCpId = null;
        }
        String contentText = CommonUtil.getString(R.string.red_packet_no_disturb_content, amount);
        ((TextView) holder.getView(R.id.tv_content)).setText(contentText);
        View layoutSendRedPacket = holder.getView(R.id.layout_send_red_packet);
        final String cpId = toCpId;
        final String name = entity != null ? entity.getName() : null;
        final float finalAmount = amount;
        layoutSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketSendActivity.start(v.getContext(), cpId, name, topCpId, true, finalAmount);
            }
        });
    }

    /**
     * 设置非空，空隐藏
     *
     * @param view
     * @param text
     */
    private static void setTextOrHide(TextView view, String text, ContactEntity entity) {
        // Hides the view when the text is empty or no entity is given; otherwise shows it with the
        // text passed through CommonUtil.parseTips.
        if (TextUtils.isEmpty(text) || entity == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(CommonUtil.parseTips(text));
    }

    private static void applyExtraLinks(final TextView textView,
            final com.pelrofen.zdao.im.entity.Message.ExtraData extraData, String content) {
        // No extra data or empty content leaves the text as the caller set it.
        if (extraData == null || TextUtils.isEmpty(content)) {
            return;
        }
        List<com.pelrofen.zdao.im.entity.Message.LinkEle> linkList = extraData.getLinkEles();
        if (linkList == null || linkList.size() == 0) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        for (final com.pelrofen.zdao.im.entity.Message.LinkEle ele : linkList) {
            if (ele == null || ele.getKey() == null || TextUtils.isEmpty(ele.getKey())) {
                continue;
            }
            // Same pattern as bindClickMapText: each occurrence of each non-empty key gets a
            // ClickableSpan to that element's URL.
            int linkStart = content.indexOf(ele.getKey());
            while (linkStart >= 0 && linkStart < content.length()) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtil.jumpToUrl(textView.getContext(), ele.getUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(CommonUtil.getColor(R.color.color_576b95));
                    }
                }, linkStart, linkStart + ele.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkStart = content.indexOf(ele.getKey(), linkStart + ele.getKey().length());
            }
        }
        // The text is set again from the builder, replacing the plain text the caller set just
        // before.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    /**
     * Adds links to a system message's content. They come from a "link" array inside the "extra"
     * value, which is a JSON string nested in sysMessage.
     */
    private static void applySystemMessageLinks(
            final TextView textView, SystemMessageContent systemContent) {
        if (systemContent == null || systemContent.getSysMessage() == null) {
            return;
        }
        JsonObject sysMessage = systemContent.getSysMessage();
        JsonElement extraElement = sysMessage.get("extra");
        if (extraElement == null) {
            return;
        }
        String string = extraElement.getAsString();
        if (string == null) {
            return;
        }
        // The extra string is parsed a second time as JSON; anything that is not an object ends
        // the method with no links.
        JsonElement jsonElement = new JsonParser().parse(string);
        JsonObject extraObject = jsonElement == null || !(jsonElement instanceof JsonObject)
                ? null : jsonElement.getAsJsonObject();
        if (extraObject == null) {
            return;
        }
        JsonElement linkElement = extraObject.get("link");
        final List<SearchObject> linkList = new ArrayList<>();
        if (linkElement != null) {
            // The link array is mapped to SearchObject items, each with a search key and a URL.
            linkList.addAll((Collection<? extends SearchObject>) GsonHelper.getGson()
                    .fromJson(linkElement, new TypeToken<List<SearchObject>>() {
                    }.getType()));
        }
        if (sysMessage == null || sysMessage.size() == 0) {
            return;
        }
        JsonElement contentElement = systemContent.getSysMessage().get("content");
        String contentStr = contentElement == null ? null : contentElement.getAsString();
        // The content is read again from sysMessage, so the spans match the text bindSystemMessage
        // just set.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentStr);
        for (final SearchObject ele : linkList) {
            if (ele == null || ele.getSearchKey() == null || contentStr == null) {
                continue;
            }
            if (TextUtils.isEmpty(ele.getSearchKey()) || CommonUtil.isEmpty(contentStr)) {
                continue;
            }
            // Each occurrence of each search key is linked, with the search restarting after the
            // previous match as in applyExtraLinks.
            int linkStart = contentStr.indexOf(ele.getSearchKey());
            while (linkStart >= 0
                    && linkStart < contentStr.length()) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtil.jumpToUrl(textView.getContext(), ele.getUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(CommonUtil.getColor(R.color.color_576b95));
                    }
                }, linkStart, linkStart + ele.getSearchKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkStart = contentStr.indexOf(ele.getSearchKey(), linkStart + ele.getSearchKey().length());
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    /**
     * 新联系人消息
     *
     * @param holder
     * @param message
     */
    public static void bindReceiveNewContacts(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Picks the company layout when the message has new contact companies, and the
        // phone-contact layout otherwise; both fill the same title and container views.
        ContactPhoneHelper contactPhoneHelper = new ContactPhoneHelper();
        boolean hasNewContactCompanies = contactPhoneHelper.hasNewContactCompanies(message);
        if (hasNewContactCompanies) {
            bindNewContactCompanies(holder, message);
        } else {
            bindNewContactPhones(holder, message);
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
    }

    /**
     * Title, a phone label, one item per new contact and the action buttons, all tied to the
     * company id taken from the message.
     */
    private static void bindNewContactPhones(ChatViewHolder holder, Message message) {
        Context context = holder.itemView.getContext();
        com.pelrofen.zdao.im.entity.Message zdaoMessage = ImMessageHelper.parseMessage(message);

        TextView tvTitle = holder.getView(R.id.tv_new_contacts_title);
        NewContactsHelper helper = NewContactsHelper.INSTANCE;
        tvTitle.setText(helper.buildTitle(context, zdaoMessage));
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout layoutNewContacts = holder.getView(R.id.layout_new_contacts);
        // Cleared before adding, so a reused holder does not keep the previous message's items.
        layoutNewContacts.removeAllViews();
        layoutNewContacts.addView(helper.createPhoneLabel(context));
        String id = helper.getCompanyId(zdaoMessage);

        if (zdaoMessage != null && zdaoMessage.getContent() != null && zdaoMessage.getContent()
                .getNewContacts() != null) {
            List<NewContact> newContacts = zdaoMessage.getContent().getNewContacts();
            for (NewContact newContact : newContacts) {
                layoutNewContacts.addView(NewContactsHelper.INSTANCE.createPhoneItem(context, newContact, id));
            }
        }
        NewContactsHelper.INSTANCE.bindActions(context, id, layoutNewContacts);
    }

    /**
     * Shows at most three companies, numbered from 1, and binds the actions with the IM message
     * id.
     */
    private static void bindNewContactCompanies(ChatViewHolder holder, Message message) {
        Context context = holder.itemView.getContext();
        com.pelrofen.zdao.im.entity.Message zdaoMessage = ImMessageHelper.parseMessage(message);

        TextView tvTitle = holder.getView(R.id.tv_new_contacts_title);
        tvTitle.setText(NewContactCompanyHelper.INSTANCE.buildTitle(context, zdaoMessage));
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout layoutNewContacts = holder.getView(R.id.layout_new_contacts);
        layoutNewContacts.removeAllViews();
        if (zdaoMessage != null && zdaoMessage.getContent() != null
                && zdaoMessage.getContent().getNewContactCompanies() != null) {
            List<NewContactCompany> companies = zdaoMessage.getContent().getNewContactCompanies();
            // Example: five companies show the first three, with indexes 1, 2 and 3.
            int size = Math.min(3, companies.size());
            for (int i = 0; i < size; i++) {
                NewContactCompany company = companies.get(i);
                layoutNewContacts.addView(NewContactCompanyHelper.INSTANCE.createCompanyItem(context, company, i + 1));
            }
        }
        NewContactCompanyHelper.INSTANCE.bindActions(context, message.getMessageId(), layoutNewContacts);
    }

    private static void applyRedPacketLink(String nameStr, int itemType, final TextView tvTip, final String payId,
            final Message message) {
        // An empty name falls back to the zhaodao_name string. Item types other than 1 or 2 give
        // no text and return.
        if (CommonUtil.isEmpty(nameStr)) {
            nameStr = CommonUtil.getString(R.string.zhaodao_name);
        }
        String messageStr = null;
        if (itemType == 1) {
            messageStr = CommonUtil.getString(R.string.red_packet_open, nameStr);
        } else if (itemType == 2) {
            messageStr = CommonUtil.getString(R.string.red_packet_opened, nameStr);
        }
        if (CommonUtil.isEmpty(messageStr)) {
            return;
        }
        final String redPacket = CommonUtil.getString(R.string.red_packet);
        // The link is placed on the last occurrence of the red_packet word; group chats open the
        // group detail with the target id, and other chats open the single-chat detail.
        int index = messageStr.lastIndexOf(redPacket);
        new LinkTextHelper().applyLink(tvTip, messageStr, index,
                redPacket.length(), R.color.color_576b95, new LinkTextHelper.OnLinkClickListener() {
                    @Override
                    public void onLinkClick() {
                        if (Conversation.ConversationType.GROUP == message.getConversationType()) {
                            GroupRedPacketDetailActivity.start(tvTip.getContext(), payId, message.getTargetId());
                        } else {
                            SingleChatRedPacketDetailActivity.start(tvTip.getContext(), payId);
                        }
                    }
                });
    }

    /**
     * 发送 群邀请卡片
     */
    public static void bindSendGroupCard(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Outgoing group invite card; the status views are bound with no contact.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        setLongClickForward(message, holder.getView(R.id.layout_container));
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, null);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.SEND);
        bindGroupShareCard(holder, message);
    }

    /**
     * 收到 群邀请卡片
     */
    public static void bindReceiveGroupCard(ChatViewHolder holder, Message message, Message nextOrNull) {
        // Incoming group invite card; it binds status views too, passing the message to
        // bindSendStatus like a sent row.
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        holder.getView(R.id.layout_send_container).setVisibility(View.VISIBLE);
        setLongClickForward(message, holder.getView(R.id.layout_container));
        IconFontTextView resendView = holder.getView(R.id.icon_status);
        TextView tvSendStatus = holder.getView(R.id.tv_status);
        bindSendStatus(message, resendView, tvSendStatus, null);
        BubbleHeaderHelper.bindHeader(message, holder, Message.MessageDirection.RECEIVE);
        bindGroupShareCard(holder, message);
    }

    /**
     * Parses the content directly and draws the group avatar and name. An empty name shows "群聊",
     * and a tap opens the invite screen with the group and inviter ids.
     */
    private static void bindGroupShareCard(ChatViewHolder holder, Message message) {
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessageContent(message.getContent());
        if (msg == null || msg.getContent() == null || msg.getContent().getShareCard() == null) {
            return;
        }
        final com.pelrofen.zdao.im.entity.Message.ShareCard shareCard = msg.getContent().getShareCard();
        ImageView imgGroupAvatar = holder.getView(R.id.img_group_avatar);
        TextView tvGroupName = holder.getView(R.id.tv_group_name);
        ImageLoader.loadGroupAvatar(imgGroupAvatar.getContext(), shareCard.getGroupAvatar(),
                R.drawable.ic_group_invite, imgGroupAvatar);
        tvGroupName.setText(CommonUtil.isEmpty(shareCard.getGroupName()) ? "群聊" : shareCard.getGroupName());
        holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInviteActivity.start(v.getContext(), shareCard.getGroupId(), 0, shareCard.getInviteCpId());
            }
        });
    }

    /**
     * 完善资料提示
     */
    public static void bindCompleteProfileTip(ChatViewHolder holder, Message message) {
        // Time is always hidden for this tip. The HTML text is coloured with the theme colour, and
        // a tap logs the action before opening profile editing.
        holder.getView(R.id.tv_time).setVisibility(View.GONE);
        TextView tvTip = holder.getView(R.id.tv_tip);
        tvTip.setText(Html.fromHtml(CommonUtil.formatHtmlColor(
                CommonUtil.getString(R.string.show_complete_profile_html),
                CommonUtil.getColor(R.color.color_theme))));
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgent.action("private_message", "click_personal_info_obtain");
                EditProfileActivity.launch(v.getContext());
            }
        });
    }

    /**
     * 个人信息卡片
     */
    public static void bindPersonCard(ChatViewHolder holder, PersonDataPartOne partOne) {
        // Person card: a missing base info hides the row. Otherwise it fills avatar, name, badges,
        // description, business, up to ten tags and highlighted counts.
        if (partOne == null || partOne.getData() == null || partOne.getData().getBaseInfo() == null) {
            holder.hide();
            return;
        }
        final PersonDataPartOne.BaseInfo baseInfo = partOne.getData().getBaseInfo();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonDetailActivity.startWithType(v.getContext(), baseInfo.getCpId(), baseInfo.getUType());
            }
        });
        OvalImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageLoader.loadWithRadius(holder.itemView.getContext(), baseInfo.getAvatar(),
                R.drawable.img_default_avatar_50, ivAvatar, 50);
        ((FlowLayoutPlus) holder.getView(R.id.fl_name_panel)).setGravity(Gravity.RIGHT);
        ((TextView) holder.getView(R.id.tv_name)).setText(baseInfo.getName());
        View tvAuth = holder.getView(R.id.tv_auth);
        View tvUnAuth = holder.getView(R.id.tv_un_auth);
        View tvVip = holder.getView(R.id.tv_vip);
        tvAuth.setVisibility(baseInfo.isAuth() ? View.VISIBLE : View.GONE);
        tvUnAuth.setVisibility(baseInfo.isAuth() ? View.GONE : View.VISIBLE);
        tvVip.setVisibility(baseInfo.isVip() ? View.VISIBLE : View.GONE);
        TextView tvDescription = holder.getView(R.id.tv_description);
        tvDescription.setText(baseInfo.getPositionAndCompany());
        tvDescription.setVisibility(TextUtils.isEmpty(tvDescription.getText()) ? View.GONE : View.VISIBLE);
        TextView tvResponsible = holder.getView(R.id.tv_responsible);
        tvResponsible.setText(CommonUtil.getString(R.string.person_detail_business, baseInfo.getBusiness()));
        tvResponsible.setVisibility(TextUtils.isEmpty(baseInfo.getBusiness()) ? View.GONE : View.VISIBLE);
        FlowLayoutPlus tagContainer = holder.getView(R.id.fl_tag_container);
        tagContainer.setLineNum(1);
        tagContainer.removeAllViews();
        // Tag order: same city, same industry, common friends, then the familiar tags from
        // tagInfo. Only the first ten are shown.
        List tags = new ArrayList<>(10);
        PersonDataPartOne.Relation relation = partOne.getData().getRelation();
        if (relation != null) {
            if (relation.isSameTownCity()) {
                tags.add("同城");
            }
            if (relation.isSameIndustry()) {
                tags.add("同行");
            }
            try {
                // ParseUtil.parseInt is wrapped in a catch for NumberFormatException; when it
                // throws, the common-friend tag is left out.
                if (ParseUtil.parseInt(relation.getMutualFriendCount()) > 0) {
                    tags.add(CommonUtil.getString(R.string.common_friend));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        PersonDataPartOne.TagInfo tagInfo = partOne.getData().getTagInfo();
        if (tagInfo != null && tagInfo.getFamiliar() != null) {
            tags.addAll(tagInfo.getFamiliar());
        }
        int tagCount = Math.min(10, tags.size());
        for (int i = 0; i < tagCount; i++) {
            TextView tagView = new TextView(holder.itemView.getContext());
            tagView.setTextColor(CommonUtil.getColor(R.color.color_666666));
            tagView.setText((CharSequence) tags.get(i));
            tagView.setTextSize(11.0F);
            tagView.setPadding(CommonUtil.dp2px(5.0F), CommonUtil.dp2px(2.0F),
                    CommonUtil.dp2px(5.0F), CommonUtil.dp2px(2.0F));
            tagView.setBackgroundResource(R.drawable.shape_rect_stroke_e9e9e9_3dp);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = CommonUtil.dp2px(5.0F);
            tagView.setLayoutParams(params);
            tagContainer.addView(tagView);
        }
        TextView tvFriendAndViewed = holder.getView(R.id.tv_friend_and_viewed);
        // The counts line and its divider show only when the description is empty.
        tvFriendAndViewed.setVisibility(TextUtils.isEmpty(baseInfo.getDescription()) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.line).setVisibility(tvFriendAndViewed.getVisibility());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = CommonUtil.getString(R.string.friend_and_viewed, baseInfo.getFriendCount(),
                baseInfo.getInteractionCount(), baseInfo.getPv());
        builder.append(text);
        // 好友数、互动数、访问量三处数字高亮
        int friendEnd = baseInfo.getFriendCount().length();
        // The friend count is taken to start at index 0 of the text. The interaction count is
        // searched from its end, and the visit count from the interaction end, so equal numbers
        // are not matched twice.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8F12")), 0, friendEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, friendEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: friend "5", interaction "5" in "5 好友 5 互动" gives interactionStart 5 (searched
        // from index 1), not 0.
        int interactionStart = text.indexOf(baseInfo.getInteractionCount(), friendEnd);
        int interactionEnd = baseInfo.getInteractionCount().length() + interactionStart;
        if (interactionStart != -1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8F12")), interactionStart, interactionEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), interactionStart, interactionEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int pvStart = text.indexOf(baseInfo.getPv(), interactionEnd);
        int pvEnd = baseInfo.getPv().length() + pvStart;
        if (pvStart != -1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8F12")), pvStart, pvEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), pvStart, pvEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvFriendAndViewed.setText(builder);
    }

    /**
     * 同事与相似人脉推荐
     */
    public static void bindColleagueRecommend(ChatViewHolder holder, Message message, Message nextOrNull,
            final ContactEntity entity) {
        // Needs an entity with a cpId; otherwise the row is hidden. Colleague and similar texts
        // come from the extra JSON.
        if (entity == null || CommonUtil.isEmpty(entity.getCpId())) {
            holder.hide();
            return;
        }
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg == null || msg.getContent() == null) {
            holder.hide();
            return;
        }
        TextView timeTextView = holder.getView(R.id.tv_time);
        setTimeVisibility(timeTextView, message, nextOrNull);
        String extraObject = msg.getContent().getExtraObject();
        // Gson returns null for a null or empty extra string, which ends the method after the time
        // is set.
        JsonObject extraJson = GsonHelper.getGson().fromJson(extraObject, JsonObject.class);
        if (extraJson == null) {
            return;
        }
        JsonElement colleagueElement = extraJson.get("colleague");
        JsonElement similarElement = extraJson.get("similar");
        String colleague = colleagueElement != null ? colleagueElement.getAsString() : null;
        String similar = similarElement != null ? similarElement.getAsString() : null;
        // With both texts empty the row is hidden, and the views below are still filled.
        if (CommonUtil.isEmpty(colleague) && CommonUtil.isEmpty(similar)) {
            holder.hide();
        }
        View viewLine = holder.getView(R.id.view_line2);
        // The divider shows only when both blocks are shown.
        if (!CommonUtil.isEmpty(colleague) && !CommonUtil.isEmpty(similar)) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }
        View layoutSimilar = holder.getView(R.id.cl_similarity);
        View layoutColleague = holder.getView(R.id.cl_collegue);
        layoutColleague.setVisibility(CommonUtil.isEmpty(colleague) ? View.GONE : View.VISIBLE);
        layoutSimilar.setVisibility(CommonUtil.isEmpty(similar) ? View.GONE : View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_collegue)).setText(colleague);
        ((TextView) holder.getView(R.id.tv_similar)).setText(similar);
        layoutSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecmdDataActivity.start(v.getContext(), "similar_person", entity.getCpId());
            }
        });
        layoutColleague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployeeListActivity.start(v.getContext(), null);
            }
        });
    }

    /**
     * 商机提示
     */
    public static void bindBusinessTip(ChatViewHolder holder, Message message) {
        // Needs the full tip chain; any missing link or empty content hides the row, and a valid
        // tip shows it again.
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg == null || msg.getContent() == null || msg.getContent().getBusinessTipEntity() == null
                || msg.getContent().getBusinessTipEntity().getData() == null
                || msg.getContent().getBusinessTipEntity().getData().getTipInfo() == null) {
            holder.hide();
            return;
        }
        final BusinessTipEntity.TipInfo tipInfo = msg.getContent().getBusinessTipEntity().getData().getTipInfo();
        if (TextUtils.isEmpty(tipInfo.getContent())) {
            holder.hide();
            return;
        }
        holder.show();
        TextView tvContent = holder.getView(R.id.tv_content);
        String content = tipInfo.getContent();
        // Bolds the part between <em> tags after removing them. Example: "ab<em>cd</em>e" gives
        // start 2, end 8 - 4 = 4, and bolds "cd" in "abcde".
        if (content != null) {
            int start = content.indexOf("<em>");
            // 去掉 "<em>" 后，结束位置前移 4 个字符
            int end = content.indexOf("</em>") - 4;
            SpannableString spannableString = new SpannableString(
                    content.replaceAll("<em>", "").replaceAll("</em>", ""));
            // No tags, or a pair with nothing between, leaves the text without bold.
            if (start >= 0 && start < end) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(spannableString);
        }
        ((TextView) holder.getView(R.id.tv_button)).setText(tipInfo.getButtonText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.jumpToUrl(v.getContext(), tipInfo.getUrl());
            }
        });
    }

    /**
     * 与另一条消息间隔超过一分钟时显示时间
     */
    private static void setTimeVisibility(TextView timeTextView, Message message, Message nextOrNull) {
        // Each time falls back from the IM sent time to the parsed message's create time when the
        // sent time is 0.
        com.pelrofen.zdao.im.entity.Message current = ImMessageHelper.parseMessage(message);
        com.pelrofen.zdao.im.entity.Message other = ImMessageHelper.parseMessage(nextOrNull);
        // A null other message gives 0, so any positive current time shows the label.
        long otherTime = nextOrNull != null ? nextOrNull.getSentTime() : 0L;
        if (otherTime == 0L && other != null) {
            otherTime = other.getCreateTime();
        }
        long currentTime = message != null ? message.getSentTime() : 0L;
        if (currentTime == 0L && current != null) {
            currentTime = current.getCreateTime();
        }
        // Example: current 1,000,000 ms and other 930,000 ms differ by 70,000, which is over
        // 60,000, so the label shows. When the other message is later, the difference is negative
        // and the label hides.
        if (currentTime > 0L && currentTime - otherTime > 60000L) {
            timeTextView.setText(TimeUtil.formatChatTime(currentTime, true));
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the parsed from-tips text, or hides the view when there is none.
     */
    private static void setFromTips(Message message, TextView tvTips) {
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg != null && msg.getContent() != null && !TextUtils.isEmpty(msg.getContent().getFromTips())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(msg.getContent().getFromTips());
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Like setFromTips for to-tips, but setTextOrHide also hides the view when no entity is given.
     */
    private static void setToTips(Message message, ContactEntity entity, TextView tvTips) {
        com.pelrofen.zdao.im.entity.Message msg = ImMessageHelper.parseMessage(message);
        if (msg != null && msg.getContent() != null && !TextUtils.isEmpty(msg.getContent().getToTips())) {
            tvTips.setVisibility(View.VISIBLE);
            setTextOrHide(tvTips, msg.getContent().getToTips(), entity);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * 按屏宽 60% 与最小尺寸缩放图片控件
     */
    private static void resizeImageView(ImageView imageView, int width, int height) {
        // Caps both sides at 60% of screen width and lifts small images toward minimums of 60 dp
        // wide and 70 dp high. The larger of the two scale factors is applied to both sides,
        // keeping the aspect ratio.
        float maxSize = CommonUtil.getScreenWidth() * 0.6F;
        int minWidth = CommonUtil.dp2px(60.0F);
        float heightScale = 1.0F;
        float widthScale;
        // A width under the minimum gives a factor below 1, which enlarges. Example at 3 px per
        // dp: width 90 gives 90 / 180 = 0.5.
        if (width < minWidth) {
            widthScale = width * 1.0F / CommonUtil.dp2px(60.0F);
        } else {
            float w = width;
            widthScale = w > maxSize ? w * 1.0F / maxSize : 1.0F;
        }
        if (height < CommonUtil.dp2px(70.0F)) {
            heightScale = height * 1.0F / CommonUtil.dp2px(70.0F);
        } else {
            float h = height;
            if (h > maxSize) {
                heightScale = h * 1.0F / maxSize;
            }
        }
        // Example on a 1080 px screen (max 648): 1296 by 972 gives factors 2.0 and 1.5, so 2.0
        // yields 648 by 486. A 90 by 90 image gives 0.5 and about 0.43, so 0.5 yields 180 by 180.
        float scale = Math.max(widthScale, heightScale);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) (width / scale);
        layoutParams.height = (int) (height / scale);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * A null view is ignored. The listener returns true to consume the long press, so no click
     * follows it.
     */
    public static void setLongClickForward(final Message message, final View view) {
        if (view != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The event carries the message and the pressed view; handling is left to
                    // EventBus subscribers.
                    EventBus.getDefault().post(new MessageLongClickEvent(message, view));
                    return true;
                }
            });
        }
    }
}
