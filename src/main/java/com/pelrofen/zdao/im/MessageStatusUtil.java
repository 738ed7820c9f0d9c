package com.pelrofen.zdao.im;

import io.rong.imlib.model.Message;

/**
 * Send state of an own message as the bubble shows it.
 */
public class MessageStatusUtil {

    public enum STATUS {
        IDLE, FAIL, SUCCESS, UNREAD, AUDITING, REJECT, READ, SENDING
    }

    /** The state of a sent message; null for a received one (it has none). */
    public static STATUS getStatus(Message message) {
        if (message == null || message.getMessageDirection() != Message.MessageDirection.SEND) {
            return null;
        }
        Message.SentStatus sentStatus = message.getSentStatus();
        if (sentStatus == null) {
            return STATUS.IDLE;
        }
        switch (sentStatus) {
            case SENDING:
                return STATUS.SENDING;
            case FAILED:
                return STATUS.FAIL;
            case READ:
                return STATUS.READ;
            case SENT:
            case RECEIVED:
            default:
                return STATUS.UNREAD;
        }
    }
}
