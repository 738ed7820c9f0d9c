package com.pelrofen.zdao.im.msglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.pro.R;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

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

    /** One row per private conversation in the IM client, newest first; a tap opens the chat. */
    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                LinearLayout rows = getView().findViewById(R.id.ll_conversations);
                rows.removeAllViews();
                for (Conversation conversation : conversations) {
                    if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
                        continue;
                    }
                    TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_conversation, rows, false);
                    row.setText(conversation.getTargetId());
                    row.setOnClickListener(v -> ChatDetailActivity.start(v.getContext(), null, conversation.getTargetId()));
                    rows.addView(row);
                }
                getView().findViewById(R.id.tv_empty).setVisibility(rows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * A second tap on the selected tab goes back to the top of the list.
     */
    public void onTabDoubleClick() {
        if (scrollContainer != null) {
            scrollContainer.smoothScrollTo(0, 0);
        }
    }
}
