/*
 * Collects an amount and a wish, checks the amount against the minimum passed to start, and asks
 * the server to create the red packet order. The activity closes only when that request succeeds.
 * The recipient's cp id and name come from the intent. The send button stays disabled while a
 * request runs.
 */
package com.pelrofen.zdao.im.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ParseUtil;

import java.util.Locale;

/**
 * Sends a red packet to one person of a private chat. With a fixed amount (the fee a person asks
 * before they can be reached) the amount can't be lowered below it.
 */
public class RedPacketSendActivity extends AppCompatActivity {
    private static final String EXTRA_CP_ID = "cp_id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TARGET_ID = "target_id";
    private static final String EXTRA_FIXED = "fixed";
    private static final String EXTRA_AMOUNT = "amount";
    /** A private chat's packet, in one part. */
    private static final int TYPE_SINGLE = 1;

    /** targetId: the chat's conversation id; fixed: amount is the least that can be sent. */
    public static void start(Context context, String cpId, String name, String targetId, boolean fixed, float amount) {
        Intent intent = new Intent(context, RedPacketSendActivity.class);
        intent.putExtra(EXTRA_CP_ID, cpId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_FIXED, fixed);
        intent.putExtra(EXTRA_AMOUNT, amount);
        // A non-Activity context needs the new-task flag to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_send);
        final String cpId = getIntent().getStringExtra(EXTRA_CP_ID);
        final String name = getIntent().getStringExtra(EXTRA_NAME);
        final boolean fixed = getIntent().getBooleanExtra(EXTRA_FIXED, false);
        // A missing amount reads as 0. The minimum is enforced only when fixed is true, but any
        // positive value still prefills the field.
        final float least = getIntent().getFloatExtra(EXTRA_AMOUNT, 0f);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        final EditText etAmount = findViewById(R.id.et_amount);
        final EditText etWishes = findViewById(R.id.et_wishes);
        if (least > 0) {
            // For least 8 the field starts as 8.00, so the fixed fee can be sent without typing.
            etAmount.setText(String.format(Locale.US, "%.2f", least));
        }
        final TextView tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float amount = ParseUtil.parseFloat(etAmount.getText().toString());
                // With fixed true and least 8.00, an entry of 5 is rejected with the minimum
                // message. Without fixed, only a zero or negative amount is rejected, and the
                // generic prompt is shown.
                if (amount <= 0 || (fixed && amount < least)) {
                    CommonUtil.showMessage(fixed ? String.format(Locale.US, "金额不能少于%.2f元", least) : "请输入金额");
                    return;
                }
                // The button is disabled before the request so repeated taps don't start a second
                // order while one is pending; onFinish turns it back on.
                tvSend.setEnabled(false);
                // The amount goes to the server as a two-decimal string, so 5.5 becomes 5.50. cpId
                // names the recipient, and TYPE_SINGLE marks a private chat's packet.
                ApiClient.getInstance().createRedPacketOrder(AccountManager.getInstance().getToken(), String.format(Locale.US, "%.2f", amount), 1, TYPE_SINGLE,
                        cpId, etWishes.getText().toString(), null, name, new ApiCallback<JsonObject>() {
                            @Override
                            public void onSuccess(BaseEntity<JsonObject> result) {
                                CommonUtil.showMessage("红包已发出");
                                // Because the activity closes only here, a failed send keeps the
                                // entered amount and wishes for another try.
                                finish();
                            }

                            @Override
                            public void onFailure(int errCode, ErrorData<JsonObject> errorData) {
                                // The server's message is shown when error data exists; otherwise
                                // a fixed failure text is shown.
                                CommonUtil.showMessage(errorData != null ? errorData.getMessage() : "发送失败");
                            }

                            @Override
                            public void onError(Throwable t) {
                                CommonUtil.showToast(R.string.net_work_err);
                            }

                            @Override
                            public void onFinish() {
                                // This is the only place the button is re-enabled after a tap has
                                // passed validation.
                                tvSend.setEnabled(true);
                            }
                        });
            }
        });
    }
}
