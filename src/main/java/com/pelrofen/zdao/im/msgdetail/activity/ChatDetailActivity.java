/*
 * Opens one RongCloud conversation and lists its messages through ChatMessageAdapter. The
 * conversation is either a private chat keyed by a user's cpId (start) or a chat id passed to
 * startChatDetail. onCreate works out the target id, the conversation type and the title, then
 * loads one page of history. For a private chat it also fetches the other person's profile, which
 * replaces the adapter's contact and adds the card row. Typed texts and forwarded copies both go
 * out through RongIMClient.sendMessage, but only a successful send into this chat is appended to
 * the list. EventBus delivers the long-press and unsubscribe events only between onStart and
 * onStop.
 */
package com.pelrofen.zdao.im.msgdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrofen.zdao.eventbus.MessageLongClickEvent;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.im.message.binder.MessageBubbleBinder;
import com.pelrofen.zdao.im.msgcontent.ChitchatMessageContent;
import com.pelrofen.zdao.im.msgdetail.adapter.ChatMessageAdapter;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.PersonDataRequester;
import com.pelrofen.zdao.util.UserSyncUtils;
import com.pelrofen.zdao.view.dialog.BottomSelectDialog;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;



/**
 * A private chat with one user (by cpId), or a chat by its id (startChatDetail, a group unless
 * privateChat): the conversation's messages, oldest at the top, and a text box that sends. A
 * private chat shows the other person's profile card (loaded as on the person page) above them,
 * and its data names the contact. A long press on a bubble forwards a copy to another chat.
 */
public class ChatDetailActivity extends AppCompatActivity {
    /**
     * Intent keys. start fills name and cp_id, and startChatDetail fills chat_id, title and
     * private_chat. onCreate tells the two apart by whether chat_id is present.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_CP_ID = "cp_id";
    private static final String EXTRA_CHAT_ID = "chat_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PRIVATE_CHAT = "private_chat";
    /**
     * How many messages the single history request asks for; no further pages are loaded.
     */
    private static final int PAGE = 50;

    /**
     * Target id of the conversation: the user's cpId, or the chat id when chat_id was given. When
     * it is null, nothing is loaded and nothing can be sent.
     */
    private String cpId;
    /**
     * Stays PRIVATE unless startChatDetail passed privateChat false, in which case onCreate
     * switches it to GROUP.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private ChatMessageAdapter adapter;
    private RecyclerView recyclerView;

    /** name may be null: the contact's saved name is used then. */
    public static void start(Context context, String name, String cpId) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CP_ID, cpId);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The same chat; fromCompanyPage marks a chat opened from a company page and changes nothing.
     */
    public static void start(Context context, String name, String cpId, boolean fromCompanyPage) {
        start(context, name, cpId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        cpId = getIntent().getStringExtra(EXTRA_CP_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        // chat_id overrides cp_id and title overrides name, so a startChatDetail intent never uses
        // a cp_id extra.
        if (getIntent().hasExtra(EXTRA_CHAT_ID)) {
            cpId = getIntent().getStringExtra(EXTRA_CHAT_ID);
            name = getIntent().getStringExtra(EXTRA_TITLE);
            if (!getIntent().getBooleanExtra(EXTRA_PRIVATE_CHAT, false)) {
                conversationType = Conversation.ConversationType.GROUP;
            }
        }
        // A contact missing from the cache gets a placeholder holding only the id and the passed
        // name, so the adapter never starts with a null contact.
        ContactEntity entity = UserInfoManager.getInstance().getCachedUserByCpId(cpId);
        if (entity == null) {
            entity = new ContactEntity(cpId, null, name, null);
        }
        final TextView title = findViewById(R.id.tv_title);
        // The title is the passed name, else the cached contact's name, else empty. For example,
        // an empty name and a cached name "A" show "A".
        title.setText(
                !TextUtils.isEmpty(name) ? name : entity.getName() != null ? entity.getName() : "");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(entity, null);
        recyclerView.setAdapter(adapter);
        final EditText etInput = findViewById(R.id.et_input);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a box holding only spaces sends nothing and keeps its
                // text.
                String text = etInput.getText().toString().trim();
                if (text.isEmpty() || cpId == null) {
                    return;
                }
                // The box is cleared before the send result is known; the list only grows in the
                // success callback.
                etInput.setText(null);
                send(text);
            }
        });
        loadHistory();
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // Only a private chat has a single person whose profile can be fetched. The result is
            // saved through UserInfoManager, which returns the contact used from then on.
            PersonDataRequester.INSTANCE.loadPersonData(this, cpId, 0, true, new ApiCallback<PersonDataPartOne.Data>() {
                @Override
                public void onSuccess(BaseEntity<PersonDataPartOne.Data> result) {
                    if (result != null && result.getData() != null) {
                        ContactEntity contact = UserInfoManager.getInstance().saveUser(result.getData().getBaseInfo());
                        if (contact != null) {
                            // A title already set from the intent or the cache is kept; only an
                            // empty title takes the server's name.
                            if (TextUtils.isEmpty(title.getText())) {
                                title.setText(contact.getName());
                            }
                            adapter.setEntity(contact);
                        }
                        // Adding the card row shifts every message down one position, so the
                        // adapter rebinds all of them.
                        adapter.setPersonCard(new PersonDataPartOne(result.getData()));
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so events posted while this screen is stopped are not
        // handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** 退订 on a subscription card: stored for the cards' next binds, which show it done. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnsubscribe(MessageBubbleBinder.UnsubscribeEvent event) {
        // The subscription flag is global; notifyDataSetChanged rebinds every row so each
        // subscription card reads the flag again.
        UserSyncUtils.setSubscribed(false);
        adapter.notifyDataSetChanged();
    }

    /** A long press on a bubble offers 转发. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLongClick(MessageLongClickEvent event) {
        final Message message = event.getMessage();
        // The menu has a single entry, so picking any item forwards the message.
        final BottomSelectDialog menu = BottomSelectDialog.newInstance(
                new ArrayList<>(Collections.singletonList(getString(R.string.forward))));
        menu.setOnItemSelectListener(content -> {
            menu.dismiss();
            forward(message);
        });
        menu.show(getSupportFragmentManager(), "message_menu");
    }

    /** The user picks one of the other conversations; a copy of the message's content is sent there. */
    private void forward(final Message message) {
        // The targets are read fresh from Rong's conversation list on each forward. On error no
        // picker opens and nothing is sent.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                final List<Conversation> targets = new ArrayList<>();
                final ArrayList<String> names = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    // the private chats the messages tab lists, but this one
                    if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE
                            || conversation.getTargetId().equals(cpId)) {
                        continue;
                    }
                    ContactEntity user = UserInfoManager.getInstance().getCachedUserByCpId(conversation.getTargetId());
                    // targets and names are filled in step, so an index into names is the same
                    // conversation's index into targets.
                    targets.add(conversation);
                    // A contact missing from the cache, or cached without a name, is listed by its
                    // target id.
                    names.add(user != null && user.getName() != null ? user.getName() : conversation.getTargetId());
                }
                final BottomSelectDialog picker = BottomSelectDialog.newInstance(names);
                picker.setOnItemSelectListener(name -> {
                    picker.dismiss();
                    Conversation to = targets.get(names.indexOf(name));
                    // The app's own messages are rebuilt from stripped JSON, so the copy carries
                    // no old msgId or tips. Any other content object is sent unchanged.
                    MessageContent content = message.getContent() instanceof ChitchatMessageContent
                            ? new ChitchatMessageContent(forwardJson(((ChitchatMessageContent) message.getContent()).getJson()))
                            : message.getContent();
                    // Sent with no callbacks: the copy goes to another conversation, so nothing is
                    // added to this list.
                    RongIMClient.getInstance().sendMessage(
                            Message.obtain(to.getTargetId(), to.getConversationType(), content), null, null, null);
                });
                picker.show(getSupportFragmentManager(), "forward_to");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** The app's message as a new one carries it: its content without the original's id and tips. */
    private static String forwardJson(String json) {
        // For example, {"msgId":7,"content":{"text":"hi","toTips":"x"}} becomes
        // {"content":{"text":"hi"}}. All other fields stay, and removing a key that is absent does
        // nothing.
        com.google.gson.JsonObject message = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        message.remove("msgId");
        message.getAsJsonObject("content").remove("fromTips");
        message.getAsJsonObject("content").remove("toTips");
        return message.toString();
    }

    private void loadHistory() {
        // Without a target id there is nothing to ask Rong for, and the list stays empty.
        if (cpId == null) {
            return;
        }
        // Asks for one page of up to PAGE (50) messages, using the same conversation type that
        // sending uses.
        RongIMClient.getInstance().getHistoryMessages(conversationType, cpId, -1, PAGE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<Message> ordered = new ArrayList<>(messages);
                        // the history comes newest first
                        Collections.reverse(ordered);
                        // The loaded page replaces the list rather than being appended, and the
                        // view then scrolls so the newest message is visible.
                        adapter.setNewData(ordered);
                        scrollToEnd();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private void send(String text) {
        // The text is wrapped as the app's own JSON message, so the adapter classifies it by its
        // content.text and shows a text bubble.
        Message message = Message.obtain(cpId, conversationType,
                new ChitchatMessageContent(textJson(text)));
        RongIMClient.getInstance().sendMessage(message, null, null, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message sent) {
                // The message object Rong returns is appended at the end, keeping oldest-first
                // order. A failed send adds nothing.
                adapter.addData(sent);
                scrollToEnd();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static String textJson(String text) {
        // For example, "hi" gives {"msgType":1,"createTime":<current time in
        // ms>,"content":{"text":"hi"}}.
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        content.addProperty("text", text);
        com.google.gson.JsonObject message = new com.google.gson.JsonObject();
        message.addProperty("msgType", 1);
        message.addProperty("createTime", System.currentTimeMillis());
        message.add("content", content);
        return message.toString();
    }

    private void scrollToEnd() {
        // The guard matters because an empty list would give position -1. The count includes the
        // card row, which is a row like any other.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
    /**
     * Opens a chat by id. With privateChat false, onCreate treats it as a group, which skips the
     * profile fetch and the card row.
     */
    public static void startChatDetail(Context context, String chatId, String title, boolean privateChat) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PRIVATE_CHAT, privateChat);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
