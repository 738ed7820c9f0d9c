package com.pelrofen.zdao.im.msgdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;

/**
 * One chat: a private chat with a person or a group chat, titled with the chat's name.
 */
public class ChatDetailActivity extends AppCompatActivity {
    private static final String EXTRA_CHAT_ID = "chat_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PRIVATE_CHAT = "private_chat";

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        TextView title = findViewById(R.id.chat_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
