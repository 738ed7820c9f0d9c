/*
 * Resends an own message when its status icon is tapped. The status is fixed when the listener is
 * built, so only a listener made for a failed or rejected message acts. It marks the message as
 * sending, hides the icon and resends through the Rong IM client. On error it marks the message
 * failed, shows the icon again and shows a toast.
 */
package com.pelrofen.zdao.im.message.binder;

import android.content.Context;
import android.view.View;

import com.pelrofen.zdao.im.MessageStatusUtil;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.util.CommonUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Tap on the send-state icon of an own message: a failed or rejected message is sent again.
 */
public class StatusClickListener implements View.OnClickListener {
    private final Message message;
    private final MessageStatusUtil.STATUS status;
    private final Context context;
    private final ContactEntity entity;

    public StatusClickListener(Message message, MessageStatusUtil.STATUS status, Context context,
            ContactEntity entity) {
        this.message = message;
        this.status = status;
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Any other status, such as sent or sending, ignores the tap.
        if (status != MessageStatusUtil.STATUS.FAIL && status != MessageStatusUtil.STATUS.REJECT) {
            return;
        }
        final View statusView = v;
        message.setSentStatus(Message.SentStatus.SENDING);
        // Hiding the icon at once keeps a second tap from resending while this send is pending.
        statusView.setVisibility(View.GONE);
        RongIMClient.getInstance().sendMessage(message, null, null, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message sent) {
                statusView.setVisibility(View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                message.setSentStatus(Message.SentStatus.FAILED);
                statusView.setVisibility(View.VISIBLE);
                CommonUtil.showMessage("发送失败");
            }
        });
    }
}
