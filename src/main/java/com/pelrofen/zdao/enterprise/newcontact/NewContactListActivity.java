/*
 * Lists the companies carried in one IM chat message, numbered from 1. `start` passes the Rong
 * message id, and `onCreate` loads that message from `RongIMClient`. The message is converted with
 * `ImMessageHelper.parseMessage`, and the title is built from it by `NewContactCompanyHelper`.
 * Each company then gets one row from the same helper, appended to a LinearLayout. If the message
 * cannot be loaded, the title shows a fixed error text instead.
 */
package com.pelrofen.zdao.enterprise.newcontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.im.ImMessageHelper;
import com.pelrofen.zdao.im.entity.NewContactCompany;
import com.pelrofen.zdao.im.message.binder.NewContactCompanyHelper;
import com.pelrofen.zdao.pro.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Every company of one "companies added new contacts" chat message, numbered; a row opens its
 * company.
 */
public class NewContactListActivity extends AppCompatActivity {
    private static final String EXTRA_MESSAGE_ID = "message_id";

    public static void start(Context context, int rongMessageId) {
        Intent intent = new Intent(context, NewContactListActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, rongMessageId);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs `FLAG_ACTIVITY_NEW_TASK`, or `startActivity` throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contact_list);
        final TextView tvTitle = findViewById(R.id.tv_new_contacts_title);
        final LinearLayout layoutCompanies = findViewById(R.id.layout_new_contacts);
        // A missing extra gives 0, which is passed to `getMessage` as is.
        int messageId = getIntent().getIntExtra(EXTRA_MESSAGE_ID, 0);
        RongIMClient.getInstance().getMessage(messageId, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                com.pelrofen.zdao.im.entity.Message zMsg = ImMessageHelper.parseMessage(message);
                // The title is set before the null checks below, so `buildTitle` also receives a
                // null `zMsg` when parsing yields nothing.
                tvTitle.setText(NewContactCompanyHelper.INSTANCE.buildTitle(NewContactListActivity.this, zMsg));
                // A null message, content or company list all end the same way: the title is set
                // and no rows are added.
                List<NewContactCompany> companies = zMsg != null && zMsg.getContent() != null
                        ? zMsg.getContent().getNewContactCompanies() : null;
                if (companies == null) {
                    return;
                }
                // Rows get the numbers i + 1: with 3 companies they are numbered 1, 2 and 3 in
                // list order.
                for (int i = 0; i < companies.size(); i++) {
                    layoutCompanies.addView(NewContactCompanyHelper.INSTANCE
                            .createCompanyItem(NewContactListActivity.this, companies.get(i), i + 1));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Reached when the message id is unknown or the lookup fails; the layout stays
                // empty.
                tvTitle.setText("消息不存在");
            }
        });
    }
}
