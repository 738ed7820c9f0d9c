/*
 * Rebuilds the conversation list each time the fragment resumes. It asks the IM client for its
 * conversations and inflates one row per private conversation into a LinearLayout. Each row is
 * filled from the cached user, or shows the target id until the user fetched from the server
 * arrives. The ScrollView kept from onCreateView is reused by onTabDoubleClick to scroll back to
 * the top.
 */
package com.pelrofen.zdao.im.msglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.im.ImMessageHelper;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Tab 2 of the home screen: the conversations.
 */
public class MessageListFragment extends Fragment {
    private ScrollView scrollContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        scrollContainer = view.findViewById(R.id.sv_container);
        return view;
    }

    /**
     * One row per private conversation in the IM client, newest first; a tap opens the chat. Users
     * not saved yet are asked from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                LinearLayout rows = getView().findViewById(R.id.ll_conversations);
                // Resume runs on every return to the tab, so the old rows are removed first.
                // Otherwise each resume would append the whole list again.
                rows.removeAllViews();
                for (Conversation conversation : conversations) {
                    // Non-private conversations get no row, so they also do not count toward the
                    // empty state below.
                    if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
                        continue;
                    }
                    final View row = getLayoutInflater().inflate(R.layout.item_conversation, rows, false);
                    ContactEntity user = UserInfoManager.getInstance().getCachedUserByCpId(conversation.getTargetId());
                    // The row is bound at once even without a cached user, so it shows the target
                    // id until the server reply arrives.
                    bindRow(row, user, conversation);
                    if (user == null) {
                        ApiClient.getInstance().getPersonData(conversation.getTargetId(), new ApiCallback<PersonDataPartOne.Data>() {
                            @Override
                            public void onSuccess(BaseEntity<PersonDataPartOne.Data> result) {
                                if (result != null && result.getData() != null) {
                                    // The reply is saved through UserInfoManager, and the same
                                    // captured row is rebound with the returned entity. A null
                                    // result or null data leaves the target id in place.
                                    bindRow(row, UserInfoManager.getInstance().saveUser(result.getData().getBaseInfo()), conversation);
                                }
                            }
                        });
                    }
                    row.setOnClickListener(v -> ChatDetailActivity.start(v.getContext(), null, conversation.getTargetId()));
                    rows.addView(row);
                }
                // The count is taken after the loop, so a list holding only non-private
                // conversations also shows the empty text.
                getView().findViewById(R.id.tv_empty).setVisibility(rows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** The user's name and avatar (the target id until the user is known) and the last message's text. */
    private static void bindRow(View row, ContactEntity user, Conversation conversation) {
        ((TextView) row.findViewById(R.id.tv_name)).setText(
                user != null && user.getName() != null ? user.getName() : conversation.getTargetId());
        ImageLoader.loadImage(row.getContext().getApplicationContext(), user == null ? null : user.getAvatar(),
                R.drawable.img_default_avatar_46, row.findViewById(R.id.iv_avatar));
        MessageContent content = conversation.getLatestMessage().getContent();
        // A TextMessage shows its own text. Any other content goes through ImMessageHelper and
        // shows the parsed message's text, or nothing when there is no parsed message or no
        // content.
        com.pelrofen.zdao.im.entity.Message message = ImMessageHelper.parseMessageContent(content);
        ((TextView) row.findViewById(R.id.tv_content)).setText(content instanceof TextMessage
                ? ((TextMessage) content).getContent()
                : message != null && message.getContent() != null ? message.getContent().getText() : null);
    }

    /**
     * A second tap on the selected tab goes back to the top of the list.
     */
    public void onTabDoubleClick() {
        // scrollContainer is set only in onCreateView, so a tap before the view exists does
        // nothing.
        if (scrollContainer != null) {
            scrollContainer.smoothScrollTo(0, 0);
        }
    }
}
