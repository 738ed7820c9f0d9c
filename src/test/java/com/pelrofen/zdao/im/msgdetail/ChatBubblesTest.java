/*
 * Writes messages of each kind into a private RongIMClient conversation, opens ChatDetailActivity
 * on it and checks through the recycler rows what each bubble shows and what a tap opens. put
 * stores a message as incoming or outgoing, and open builds the activity from the intent
 * ChatDetailActivity.start records. item scrolls to a position and idles the main looper before
 * returning the bound ChatViewHolder, so rows are read only through item. setUp bumps the static
 * peer counter to give each test a new target, keeping earlier messages out. Tests that need the
 * server start their own backend and stop it in finally.
 */
package com.pelrofen.zdao.im.msgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.im.message.binder.ChatViewHolder;
import com.pelrofen.zdao.im.msgcontent.ChitchatMessageContent;
import com.pelrofen.zdao.im.msgcontent.NotifyMessageContent;
import com.pelrofen.zdao.im.msgcontent.SystemMessageContent;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.im.msgdetail.adapter.ChatMessageAdapter;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;
import com.pelrofen.zdao.util.AsyncRunner;
import com.pelrofen.zdao.util.UserSyncUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import java.util.concurrent.CountDownLatch;

import backend.standin.BackendStandIn;
import backend.standin.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The chat screen binds each kind of message in the conversation's store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatBubblesTest {
    /**
     * Static so the count carries across the new instance JUnit makes per test. It is raised
     * before use, so the first test talks to u3001, the second to u3002.
     */
    static int peer;
    String target;
    /**
     * Both are set by open; item and the checks read rows only through list.
     */
    ChatDetailActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        StandIn.loginAs("u1001");
        target = "u" + (3000 + ++peer); // a fresh conversation per test
    }

    @After
    public void tearDown() {
        StandIn.loginAs(null);
    }

    /** Stores the app's message (msgType, content JSON) in the conversation. */
    Message put(boolean received, int msgType, String content) {
        // Wraps content in the app's message JSON. msgId is m followed by the type, so two
        // messages of type 1 both get m1.
        ChitchatMessageContent c = new ChitchatMessageContent(
                "{\"msgType\":" + msgType + ",\"msgId\":\"m" + msgType + "\",\"content\":" + content + "}");
        return put(received, c);
    }

    /**
     * Received messages are inserted as incoming from target. Sent ones are inserted as outgoing
     * with SentStatus FAILED, which gives the resend icon in textTipsRecallAndResend. The result
     * is read from the array straight after the call, so it is non-null only if the callback ran
     * before the insert returned, and it stays null on error.
     */
    Message put(boolean received, io.rong.imlib.model.MessageContent content) {
        Message[] stored = new Message[1];
        RongIMClient.ResultCallback<Message> cb = new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
                stored[0] = m;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        };
        if (received) {
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, target, target,
                    null, content, System.currentTimeMillis(), cb);
        } else {
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, target,
                    Message.SentStatus.FAILED, content, System.currentTimeMillis(), cb);
        }
        return stored[0];
    }

    void open() {
        open("李雷");
    }

    /**
     * start only records an intent on the application. Building the activity from that intent
     * gives it exactly the extras the app would send. A null name leaves the title to come from
     * the server, as in privateChatShowsThePersonsCard.
     */
    void open(String name) {
        ChatDetailActivity.start(RuntimeEnvironment.getApplication(), name, target);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().visible().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    ChatViewHolder item(int position) {
        // Scrolling and idling first make sure the row at that position is laid out and bound;
        // findViewHolderForAdapterPosition returns null for positions with no view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (ChatViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    void click(ChatViewHolder holder, int id) {
        holder.getView(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(ChatViewHolder holder, int id) {
        return ((TextView) holder.getView(id)).getText().toString();
    }

    /**
     * Returns the simple class name of the next activity started from this screen, or null if
     * none. Each call consumes that intent, so a later call sees only newer starts.
     */
    String nextActivity() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Fires the first ClickableSpan in the text, as a tap on the link would. The view's text must
     * be a Spanned holding at least one such span.
     */
    static void clickLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void textTipsRecallAndResend() {
        // Outgoing, so it starts as FAILED; the returned Message is kept so its status can be
        // checked after resend.
        Message failed = put(false, 1, "{\"text\":\"你好\",\"products\":[{\"productName\":\"货架\",\"companyId\":\"c2001\",\"productId\":\"p1\"}]}");
        // Three buttons are supplied, but the row shows only two.
        put(true, 1, "{\"text\":\"欢迎\",\"tlContent\":{\"tlButtons\":[{\"butnTxt\":\"看看\",\"url\":\"https://x.example/a\"},"
                + "{\"butnTxt\":\"b\"},{\"butnTxt\":\"c\"}]}}");
        put(true, new RecallNotificationMessage(target));
        put(true, new ChitchatMessageContent("{\"mode\":3,\"content\":{\"text\":\"对方已通过你的好友请求\"}}"));
        open();
        assertEquals("你好", text(item(0), R.id.tv_content));
        assertEquals(1, ((ViewGroup) item(0).getView(R.id.layout_product)).getChildCount());
        assertEquals(View.VISIBLE, item(0).getView(R.id.icon_status).getVisibility());
        click(item(0), R.id.icon_status); // resend
        // The assertion reads the very Message that put returned, so resending must update that
        // object's status to SENT.
        assertEquals(Message.SentStatus.SENT, failed.getSentStatus());

        assertEquals("欢迎", text(item(1), R.id.tv_content));
        assertEquals(2, ((ViewGroup) item(1).getView(R.id.buttons_container)).getChildCount()); // at most two
        assertTrue(text(item(2), R.id.tv_tip).contains("对方"));
        assertEquals("对方已通过你的好友请求", text(item(3), R.id.tv_tip));
    }

    @Test
    public void aGroupNoticeBuiltLateLeavesTheTipNowInItsRow() throws Exception {
        put(true, new NotifyMessageContent("{\"content\":{\"notify2Group\":{\"type\":\"quit\",\"operatorCpId\":\"u1002\"}}}"));
        put(true, new ChitchatMessageContent("{\"mode\":3,\"content\":{\"text\":\"对方已通过你的好友请求\"}}"));
        open();
        ChatViewHolder row = item(1);
        ((ChatMessageAdapter) list.getAdapter()).onBindViewHolder(row, 0); // the notice's text is built off the main thread
        ((ChatMessageAdapter) list.getAdapter()).onBindViewHolder(row, 1); // the row shows the tip before it comes
        CountDownLatch pool = new CountDownLatch(3); // once the pool's 3 threads all wait here, the build is done
        for (int i = 0; i < 3; i++) {
            AsyncRunner.run(() -> {
                pool.countDown();
                try {
                    pool.await();
                } catch (InterruptedException e) {
                }
            });
        }
        // Once the latch opens, idling the main looper runs whatever the background build posted
        // back, before the row is checked.
        pool.await();
        shadowOf(Looper.getMainLooper()).idle();
        // The row was last bound to position 1, so it must still show that tip; the late result
        // for position 0 must neither hide nor overwrite it.
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
        assertEquals("对方已通过你的好友请求", text(row, R.id.tv_tip));
    }

    @Test
    public void aPopTextLosesItsDeletedPartAsWritten() {
        put(true, 1, "{\"popTo\":{\"popText\":\"报价(含税)100元\",\"popTextDel\":\"(含税)\"}}");
        open();
        // Example: popText 报价(含税)100元 with popTextDel (含税) shows as 报价100元, with the deleted part
        // cut from where it stands.
        assertEquals("报价100元", text(item(0), R.id.tv_content));
    }

    @Test
    public void mediaBubblesOpenTheirScreens() {
        put(true, 2, "{\"imgUrl\":\"https://img.example/a.jpg\",\"imgWidth\":300,\"imgHeight\":200}");
        Message voice = put(true, 4, "{\"audio\":{\"path\":\"https://v.example/1.amr\",\"duration\":5}}");
        put(true, 5, "{\"video\":{\"sightUrl\":\"https://v.example/1.mp4\",\"name\":\"1.mp4\",\"duration\":75}}");
        put(true, 6, "{\"fileUrl\":\"https://f.example/r.pdf\",\"fileName\":\"r.pdf\",\"fileSize\":2048}");
        // Registers a 5000 ms clip for the audio URL with the shadow MediaPlayer, so playback can
        // proceed under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://v.example/1.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        open();
        click(item(0), R.id.image_bubble);
        assertEquals("PhotoListActivity", nextActivity());

        // Duration 5 shows as 5''; the video below, at 75 seconds, shows as 01:15 in minutes and
        // seconds.
        assertEquals("5''", text(item(1), R.id.tv_duration));
        // The unheard marker is visible before playback and must be gone once the message's
        // received status reads listened.
        assertEquals(View.VISIBLE, item(1).getView(R.id.view_listened).getVisibility());
        click(item(1), R.id.layout_container); // plays the remote clip
        assertTrue(voice.getReceivedStatus().isListened());
        assertEquals(View.GONE, item(1).getView(R.id.view_listened).getVisibility());

        assertEquals("01:15", text(item(2), R.id.tv_duration));
        click(item(2), R.id.image_video);
        assertEquals("VideoPlayActivity", nextActivity());

        assertEquals("r.pdf", text(item(3), R.id.tv_file_name));
        click(item(3), R.id.layout_container);
        assertEquals("FilePreviewActivity", nextActivity());
    }

    @Test
    public void cardsOpenTheirPages() {
        put(true, 7, "{\"location\":{\"name\":\"星河大厦\",\"address\":\"科技路1号\",\"lat\":30.1,\"lng\":120.2}}");
        // The two cards differ: utype 1 with a cpId leads to WebViewActivity, and utype 3 with
        // only a mobile leads to ContactPhonePersonDetailActivity.
        put(true, 8, "{\"card\":{\"name\":\"王五\",\"cpId\":\"u1002\",\"utype\":1}}");
        put(true, 8, "{\"card\":{\"name\":\"赵六\",\"mobile\":\"13800000009\",\"utype\":3}}");
        put(true, 9, "{\"products\":[{\"productName\":\"货架\",\"companyId\":\"c2001\",\"productId\":\"p1\"}]}");
        put(true, 10, "{\"shareCard\":{\"groupName\":\"星河群\",\"groupId\":\"g1\",\"inviteCpId\":\"u1002\"}}");
        put(true, 11, "{\"tcard\":{\"text\":\"你关注的人更新了名片\",\"card\":{\"name\":\"王五\",\"cpid\":\"u1002\"}}}");
        put(true, 12, "{\"chatShare\":{\"title\":\"招聘\",\"desc\":\"产品经理\",\"url\":\"https://x.example/j\"}}");
        open();
        click(item(0), R.id.layout_container);
        assertEquals("MapPreviewActivity", nextActivity());
        click(item(1), R.id.layout_container); // user type 1 needs VIP
        assertEquals("WebViewActivity", nextActivity());
        click(item(2), R.id.layout_container);
        assertEquals("ContactPhonePersonDetailActivity", nextActivity());
        click(item(3), R.id.layout_container);
        assertEquals("ProductDetailActivity", nextActivity());
        click(item(4), R.id.layout_container);
        assertEquals("GroupInviteActivity", nextActivity());
        click(item(5), R.id.layout_person);
        assertEquals("PersonDetailActivity", nextActivity());
        // The chatShare card is checked only for the title it renders.
        assertEquals("招聘", text(item(6), R.id.tv_item_title));
    }

    @Test
    public void privateChatShowsThePersonsCard() throws Exception {
        BackendStandIn backend = StandIn.start();
        try {
            // u1002 is a user the backend serves a profile for, unlike the counter-made ids.
            target = "u1002";
            // The test expects the token between the percent signs to be shown as the peer's name
            // once that name arrives, giving 李华已通过你的好友请求.
            put(true, new ChitchatMessageContent("{\"mode\":3,\"content\":{\"text\":\"%EFFFDEADFFFE%已通过你的好友请求\"}}"));
            UserInfoManager.getInstance().clear(); // contacts an earlier test saved
            open(null); // as the conversation list opens it: the name comes from the server
            // The wait ends when the adapter reports more items than it holds messages. The checks
            // then find the person's card at position 0, with the tip in the last row.
            StandIn.await(() -> list.getAdapter().getItemCount() > ((ChatMessageAdapter) list.getAdapter()).getData().size());
            assertEquals("李华", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("李华已通过你的好友请求", text(item(list.getAdapter().getItemCount() - 1), R.id.tv_tip));
            ChatViewHolder card = item(0);
            assertEquals("李华", text(card, R.id.tv_name));
            // Position and company are joined with a single space.
            assertEquals("销售总监 远航物流有限公司", text(card, R.id.tv_description));
            ViewGroup tags = card.getView(R.id.fl_tag_container);
            assertEquals("物流老兵", ((TextView) tags.getChildAt(0)).getText().toString());
            assertEquals(2, tags.getChildCount());
            card.itemView.performClick(); // u1002 is not a normal user: the membership offer, no page
            shadowOf(Looper.getMainLooper()).idle();
            // The membership offer is the latest dialog, read through its standard message view.
            TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("开通会员后即可查看", offer.getText().toString());
            assertEquals(null, nextActivity());
        } finally {
            StandIn.stop(backend);
        }
    }

    @Test
    public void unsubscribeIsStoredAndTheCardRedraws() throws Exception {
        BackendStandIn backend = StandIn.start(); // a fresh bus: screens of earlier tests stay subscribed
        try {
            put(true, 11, "{\"tcard\":{\"text\":\"你关注的人更新了名片\",\"card\":{\"name\":\"王五\",\"cpid\":\"u1002\"}}}");
            open();
            // The subscribe label opens a confirm dialog. The positive button unsubscribes, and
            // idling lets both the stored flag and the redrawn label update before the checks.
            click(item(0), R.id.tv_subscribe_status);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(UserSyncUtils.isSubscribed());
            assertEquals("已退订", text(item(0), R.id.tv_subscribe_status));
        } finally {
            StandIn.stop(backend);
        }
    }

    @Test
    public void longPressForwardsACopyToThePickedConversation() throws Exception {
        BackendStandIn backend = StandIn.start(); // a fresh bus: screens of earlier tests stay subscribed
        try {
            // Keeps the first conversation's id before moving target to a new one. The message put
            // into other gives it history, so it can appear among the picker's conversations.
            String other = target;
            put(true, 1, "{\"text\":\"在吗\"}");
            target = "u" + (3000 + ++peer);
            put(true, 1, "{\"text\":\"明天见\"}");
            open();
            forward(item(0).getView(R.id.tv_content), other);
            Message[] latest = new Message[1];
            // Asks for one message, the newest in other. Like put, this relies on the callback
            // having run before the call returns.
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, other, -1, 1,
                    new RongIMClient.ResultCallback<java.util.List<Message>>() {
                        @Override
                        public void onSuccess(java.util.List<Message> messages) {
                            latest[0] = messages.get(0);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
            // The copy is sent by the current user even though the original was received.
            assertEquals(Message.MessageDirection.SEND, latest[0].getMessageDirection());
            assertEquals("明天见", ((ChitchatMessageContent) latest[0].getContent()).getMessage().getContent().getText());
        } finally {
            StandIn.stop(backend);
        }
    }

    /** Long-presses the bubble and forwards it (转发) to the conversation picked by its name (here the id). */
    void forward(View bubble, String to) {
        bubble.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long-press menu is a dialog whose content's first child holds the items; 转发 must be
        // the first of them.
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("转发", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < picker.getChildCount(); i++) { // the conversations, and cancel
            // Every entry whose text equals to is clicked; if none matches, nothing is picked and
            // the later checks fail.
            if (to.equals(((TextView) picker.getChildAt(i)).getText().toString())) {
                picker.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void aForwardedCopyShowsNoneOfTheOriginalsTips() throws Exception {
        BackendStandIn backend = StandIn.start(); // a fresh bus: screens of earlier tests stay subscribed
        try {
            String other = target;
            put(true, 1, "{\"text\":\"在吗\"}");
            target = "u" + (3000 + ++peer);
            // An outgoing location with its own fromTips and toTips; the original row shows the
            // fromTips text.
            put(false, 7, "{\"location\":{\"name\":\"星河大厦\"},\"fromTips\":\"对方已读\",\"toTips\":\"已读\"}");
            open();
            assertEquals("对方已读", text(item(0), R.id.tv_tips));
            forward(item(0).getView(R.id.layout_container), other);
            // Reopening on other puts the forwarded copy at position 1, after 在吗 at position 0.
            target = other;
            open();
            assertEquals(View.GONE, item(1).getView(R.id.tv_tips).getVisibility());
        } finally {
            StandIn.stop(backend);
        }
    }

    @Test
    public void noticesAndSuggestions() {
        // A system notice with a url shows its detail layout, and showing it records a
        // zdao_message_show event in LogAgent.
        put(true, new SystemMessageContent("{\"title\":\"认证通过\",\"Type\":1004,\"content\":\"你的认证已通过\",\"url\":\"https://x.example/n\"}"));
        put(true, 31, "{}"); // red packet returned
        put(true, 1, "{\"sysNotify\":{\"ttype\":\"6\",\"tips\":\"对方已收到你的名片\"}}");
        // extraObject holds JSON as a string inside the JSON, hence the escaped quotes.
        put(true, 36, "{\"extraObject\":\"{\\\"colleague\\\":\\\"3位同事\\\",\\\"similar\\\":\\\"5位相似人脉\\\"}\"}");
        open();
        assertEquals("你的认证已通过", text(item(0), R.id.tv_content));
        assertEquals(View.VISIBLE, item(0).getView(R.id.layout_detail).getVisibility());
        assertTrue(LogAgent.getEvents().stream().anyMatch(e -> "zdao_message_show".equals(e.event)));
        clickLink((TextView) item(1).getView(R.id.tv_tips));
        assertEquals("WalletBalanceActivity", nextActivity());
        assertEquals("对方已收到你的名片", text(item(2), R.id.tv_tip));
        // A sysNotify with ttype 6 renders as a plain tip with its progress layout gone.
        assertEquals(View.GONE, item(2).getView(R.id.layout_progress).getVisibility());
        click(item(3), R.id.cl_similarity);
        assertEquals("RecmdDataActivity", nextActivity());
    }

    @Test
    public void newContactsBubbleOpensCompanyAndChats() {
        put(true, 13, "{\"company\":{\"id\":\"c2001\",\"name\":\"星河科技\"},\"newContacts\":[{\"name\":\"李四\",\"cpId\":\"u1002\"}]}");
        open();
        TextView title = item(0).getView(R.id.tv_new_contacts_title);
        // Example: one entry in newContacts yields 星河科技新增了1位员工：, with the company name as the link
        // that clickLink fires.
        assertEquals("星河科技新增了1位员工：", title.getText().toString());
        clickLink(title);
        assertEquals("CompanyDetailActivity", nextActivity());
        ViewGroup rows = item(0).getView(R.id.layout_new_contacts);
        assertEquals(2, rows.getChildCount()); // the contact and "show all"
        // Only the contact's icon opens a chat; the row itself does nothing.
        rows.getChildAt(0).findViewById(R.id.iv_new_contacts_icon).performClick();
        assertEquals("ChatDetailActivity", nextActivity());
        rows.getChildAt(0).performClick(); // the row itself opens nothing
        assertEquals(null, nextActivity());
        rows.getChildAt(1).performClick();
        assertEquals("CompanyDetailActivity", nextActivity());
    }

    /** Logs in as u1001 with a complete VIP profile, and makes u1001 VIP on the stand-in. */
    static void loginAsVip(BackendStandIn backend) {
        AccountInfo account = new AccountInfo();
        account.setUserId("u1001");
        account.setToken("token-u1001");
        account.setProfile(GsonHelper.getGson().fromJson("{\"cp_id\":\"u1001\",\"name\":\"张明\",\"company\":\"星河\","
                + "\"position\":\"产品经理\",\"avatar\":\"a.jpg\",\"is_vip\":1}", ProfileData.class));
        AccountManager.getInstance().saveAccount(account);
        ImRoutes.setVip(backend, "u1001", true);
    }

    @Test
    public void contactPhonesCopyOrUnlockThroughTheServer() throws Exception {
        BackendStandIn backend = StandIn.start();
        try {
            put(true, 13, "{\"company\":{\"id\":\"c2001\",\"name\":\"星河科技\"},\"newContacts\":["
                    + "{\"name\":\"李四\",\"contact\":\"13800000010\"},"
                    + "{\"name\":\"王五\",\"position\":\"经理\",\"ciphertext\":\"138****0011\",\"feedbackStatus\":3},"
                    + "{\"name\":\"钱七\",\"ciphertext\":\"138****0012\",\"feedbackStatus\":3}]}");
            open();
            ViewGroup rows = item(0).getView(R.id.layout_new_contacts);
            // Contacts given by phone add a label row ahead of the contacts, unlike the cpId
            // contacts in the previous test, which show only the contact and show all.
            assertEquals(5, rows.getChildCount()); // label, three phones, show all
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A contact with a plain number is copied to the clipboard at once.
            rows.getChildAt(1).performClick();
            assertEquals("13800000010", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            rows.getChildAt(2).performClick(); // locked, not VIP: the VIP page
            assertEquals("WebViewActivity", nextActivity());

            loginAsVip(backend);
            rows.getChildAt(2).performClick();
            // The unlock goes through the server, so the test waits for the clipboard. The row
            // then shows name, position and phone, as in 王五(经理):13800000011.
            StandIn.await(() -> "13800000011".equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
            TextView info = rows.getChildAt(2).findViewById(R.id.tv_new_contacts_info);
            assertEquals("王五(经理):13800000011", info.getText().toString());
            rows.getChildAt(3).performClick(); // over the daily limit (250)
            StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
            TextView limits = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertTrue(limits.getText().toString().contains("会员每天可解锁1个"));
        } finally {
            StandIn.stop(backend);
        }
    }

    @Test
    public void anUnlockedPhoneStaysWithTheAccountThatUnlockedIt() throws Exception {
        BackendStandIn backend = StandIn.start();
        try {
            put(true, 13, "{\"company\":{\"id\":\"c2001\",\"name\":\"星河科技\"},\"newContacts\":["
                    + "{\"name\":\"王五\",\"ciphertext\":\"138****0011\",\"feedbackStatus\":3}]}");
            loginAsVip(backend);
            open();
            View row = ((ViewGroup) item(0).getView(R.id.layout_new_contacts)).getChildAt(1);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            row.performClick();
            StandIn.await(() -> clipboard.hasPrimaryClip());
            // a non-VIP logs in on the same device and taps the same row: the VIP page, no copy
            StandIn.loginAs("u1002");
            clipboard.clearPrimaryClip();
            row.performClick();
            // The unlock belongs to u1001, so u1002 still gets the VIP page and nothing is copied.
            assertEquals("WebViewActivity", nextActivity());
            assertFalse(clipboard.hasPrimaryClip());
        } finally {
            StandIn.stop(backend);
        }
    }
}
