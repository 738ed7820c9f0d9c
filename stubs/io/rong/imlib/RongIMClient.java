// Stand-in for the RongCloud IM client SDK, written from the app's calls: the client keeps every
// message in memory, one list per conversation (type + target id), and gives each message an id.
// The app marks a voice message listened through setMessageReceivedStatus, which updates the
// stored message. No IM server is reached; callbacks run at once on the calling thread.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR,
        MESSAGE_NOT_FOUND
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final Map<Integer, Message> messagesById = new HashMap<>();
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private synchronized Message store(Conversation.ConversationType type, String targetId, MessageContent content,
            long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(++lastMessageId);
        message.setSentTime(sentTime);
        List<Message> list = conversations.get(key(type, targetId));
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key(type, targetId), list);
        }
        list.add(message);
        messagesById.put(message.getMessageId(), message);
        return message;
    }

    /** Stores a message received from senderUserId in the conversation. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
            ResultCallback<Message> callback) {
        if (type == null || targetId == null || content == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        Message message = store(type, targetId, content, sentTime);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Stores a message the current user sent in the conversation, with its send state. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId,
            Message.SentStatus sentStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        if (type == null || targetId == null || content == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        Message message = store(type, targetId, content, sentTime);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * Sends a message of the current user: a new one is stored in its conversation, a stored one
     * (a resend) keeps its id. With no server, it is delivered at once (SENT).
     */
    public void sendMessage(Message message, String pushContent, String pushData, ResultCallback<Message> callback) {
        if (message == null || message.getConversationType() == null || message.getTargetId() == null
                || message.getContent() == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        Message sent = message;
        synchronized (this) {
            if (messagesById.get(message.getMessageId()) != message) {
                sent = store(message.getConversationType(), message.getTargetId(), message.getContent(), 0L);
                sent.setExtra(message.getExtra());
            }
        }
        sent.setMessageDirection(Message.MessageDirection.SEND);
        sent.setSentTime(System.currentTimeMillis());
        sent.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(sent);
        }
    }

    /**
     * Up to count messages of the conversation older than oldestMessageId (-1: from the newest),
     * newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
            int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = conversations.get(key(type, targetId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = list.get(i);
                    if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                        result.add(message);
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /** One conversation per stored list, the one with the newest message first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (List<Message> list : conversations.values()) {
                Message latest = list.get(list.size() - 1);
                result.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest));
            }
        }
        result.sort((a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message message;
        synchronized (this) {
            message = messagesById.get(messageId);
        }
        if (callback == null) {
            return;
        }
        if (message != null) {
            callback.onSuccess(message);
        } else {
            callback.onError(ErrorCode.MESSAGE_NOT_FOUND);
        }
    }

    /** Writes the received state (read, listened...) into the stored message. */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus,
            ResultCallback<Boolean> callback) {
        Message message;
        synchronized (this) {
            message = messagesById.get(messageId);
            if (message != null && receivedStatus != null) {
                message.setReceivedStatus(new Message.ReceivedStatus(receivedStatus.getFlag()));
            }
        }
        if (callback == null) {
            return;
        }
        if (receivedStatus == null) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
        } else if (message == null) {
            callback.onError(ErrorCode.MESSAGE_NOT_FOUND);
        } else {
            callback.onSuccess(true);
        }
    }
}
