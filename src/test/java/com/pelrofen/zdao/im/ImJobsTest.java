package com.pelrofen.zdao.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrofen.zdao.database.manager.DbManager;
import com.pelrofen.zdao.db.greendaogen.FileLocalPathMapDao;
import com.pelrofen.zdao.im.entity.FileLocalPathMap;
import com.pelrofen.zdao.im.group.helper.FileLocalPathHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import com.pelrofen.zdao.im.msgcontent.ChitchatMessageContent;

import com.pelrofen.zdao.base.Callback2;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.file.util.FileSizeUtil;
import com.pelrofen.zdao.im.group.manager.GroupNotifyHelper;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.im.msgcontent.NotifyMessageContent;
import com.pelrofen.zdao.im.video.VideoTimeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    @Test
    public void localPathOfAMessageIsReadFromTheDatabase() {
        FileLocalPathMapDao dao = DbManager.getDaoSession().getFileLocalPathMapDao();
        dao.insertOrReplace(new FileLocalPathMap(null, "m1", "/data/voice/m1.amr"));
        dao.insertOrReplace(new FileLocalPathMap(null, "m2", "/data/img/m2.jpg"));
        // a second row for a message replaces the first (unique MESSAGE_ID)
        dao.insertOrReplace(new FileLocalPathMap(null, "m2", "/data/img/m2-new.jpg"));

        assertEquals("/data/voice/m1.amr", FileLocalPathHelper.INSTANCE.getLocalPathByMsgId("m1"));
        assertEquals("/data/img/m2-new.jpg", FileLocalPathHelper.INSTANCE.getLocalPathByMsgId("m2"));
        assertNull(FileLocalPathHelper.INSTANCE.getLocalPathByMsgId("m3"));
        assertNull(FileLocalPathHelper.INSTANCE.getLocalPathByMsgId(null));
    }

    @Test
    public void receivedStatusIsWrittenIntoTheStoredMessage() {
        final List<Message> stored = new ArrayList<>();
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "u9", "u9",
                new Message.ReceivedStatus(0), TextMessage.obtain("hi"), 1000L,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        stored.add(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        int id = stored.get(0).getMessageId();
        Message.ReceivedStatus status = new Message.ReceivedStatus(0);
        status.setListened();
        RongIMClient.getInstance().setMessageReceivedStatus(id, status, null);

        final List<Message> history = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u9", -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        history.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        assertEquals(1, history.size());
        assertTrue(history.get(0).getReceivedStatus().isListened());
        assertFalse(history.get(0).getReceivedStatus().isRead());
        assertEquals("hi", ((TextMessage) history.get(0).getContent()).getContent());
    }

    @Test
    public void chatContentParsesOnceAndSendStateIsMapped() {
        Message message = Message.obtain("u1", Conversation.ConversationType.PRIVATE, new ChitchatMessageContent(
                "{\"msgId\":\"m7\",\"msgType\":4,\"content\":{\"audio\":{\"path\":\"http://a/v.amr\",\"duration\":3}}}"));
        com.pelrofen.zdao.im.entity.Message parsed = ImMessageHelper.parseMessage(message);
        assertEquals("m7", parsed.getMsgId());
        assertEquals(3, parsed.getContent().getAudio().getDuration());
        parsed.getContent().getAudio().setListening(true);
        // the same instance comes back, with the state kept on it
        assertTrue(ImMessageHelper.parseMessage(message).getContent().getAudio().isListening());
        assertNull(ImMessageHelper.parseMessage(Message.obtain("u1", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("x"))));

        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.FAILED);
        assertEquals(MessageStatusUtil.STATUS.FAIL, MessageStatusUtil.getStatus(message));
        message.setSentStatus(Message.SentStatus.READ);
        assertEquals(MessageStatusUtil.STATUS.READ, MessageStatusUtil.getStatus(message));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        assertNull(MessageStatusUtil.getStatus(message));
    }

    @Test
    public void groupEventBecomesATipLineWithMemberNames() {
        UserInfoManager.getInstance().saveUser(new ContactEntity("c1", "im1", "张三", null));
        UserInfoManager.getInstance().saveUser(new ContactEntity("c2", "im2", "李四", null));
        NotifyMessageContent content = new NotifyMessageContent(
                "{\"content\":{\"notify2Group\":{\"type\":\"join\",\"operatorCpId\":\"c1\",\"targetCpIds\":[\"c2\",\"c9\"]}}}");
        final List<String> texts = new ArrayList<>();
        GroupNotifyHelper.getInstance().buildNotifyText(content.getNotify2Group(), new Callback2<String>() {
            @Override
            public void onResult(String text) {
                texts.add(text);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("张三 邀请 李四、*** 加入了群聊", texts.get(0));
    }

    @Test
    public void fileSizesAndVideoLengthsAreFormatted() {
        assertEquals("512B", FileSizeUtil.formatSize(512));
        assertEquals("1.50MB", FileSizeUtil.formatSize(1572864));
        assertEquals("01:05", VideoTimeUtil.formatDuration(65000));
        assertEquals("1:02:03", VideoTimeUtil.formatDuration(3723000));
    }
}
