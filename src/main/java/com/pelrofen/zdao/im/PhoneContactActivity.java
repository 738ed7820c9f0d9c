/*
 * Shows the contact's name and a call button. A tap asks the server, via queryIsAllowTelDirect
 * with the user's token, the contact's cpId and "call", whether a direct call is allowed. Only an
 * allowed answer with a number opens the dialer. Any other outcome shows a message.
 */
package com.pelrofen.zdao.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.im.entity.QueryAllowTelDirectData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Calling a chat contact directly: the server says whether the user may and gives the number,
 * which then goes to the dialer.
 */
public class PhoneContactActivity extends AppCompatActivity {
    /**
     * The extra keys are shared by start and onCreate, so the two cannot drift apart.
     */
    private static final String EXTRA_CP_ID = "cp_id";
    private static final String EXTRA_NAME = "name";

    public static void start(Context context, String cpId, String name) {
        Intent intent = new Intent(context, PhoneContactActivity.class);
        intent.putExtra(EXTRA_CP_ID, cpId);
        intent.putExtra(EXTRA_NAME, name);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contact);
        final String cpId = getIntent().getStringExtra(EXTRA_CP_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? "对方" : name);
        final TextView tvCall = findViewById(R.id.tv_call);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the query is in flight, so repeated taps send no
                // repeated requests.
                tvCall.setEnabled(false);
                ApiClient.getInstance().queryIsAllowTelDirect(AccountManager.getInstance().getToken(), cpId, "call",
                        new ApiCallback<QueryAllowTelDirectData>() {
                            @Override
                            public void onSuccess(BaseEntity<QueryAllowTelDirectData> result) {
                                QueryAllowTelDirectData data = result.getData();
                                // A number is needed even when allowed; an empty phone falls
                                // through to the message branch.
                                if (data != null && data.isAllow() && !TextUtils.isEmpty(data.getPhone())) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // leaves the call to the user, so no call permission is
                                    // needed.
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPhone())));
                                } else {
                                    // The server's msg is shown when present, else the default
                                    // refusal text.
                                    CommonUtil.showMessage(data != null && data.getMsg() != null ? data.getMsg()
                                            : "对方暂不接受电话联系");
                                }
                            }

                            @Override
                            public void onFailure(int errCode, ErrorData<QueryAllowTelDirectData> errorData) {
                                // Server-side failures show the server's message when there is
                                // one, else "查询失败".
                                CommonUtil.showMessage(errorData != null ? errorData.getMessage() : "查询失败");
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Network errors show the shared network-error string instead of
                                // server text.
                                CommonUtil.showToast(R.string.net_work_err);
                            }

                            @Override
                            public void onFinish() {
                                // The button disabled at the tap is re-enabled here, so the user
                                // can try again.
                                tvCall.setEnabled(true);
                            }
                        });
            }
        });
    }
}
