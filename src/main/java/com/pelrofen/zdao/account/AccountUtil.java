package com.pelrofen.zdao.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelrofen.zdao.account.activity.VCodeLoginActivity;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.SendSmsData;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * The switch from the password screen to the SMS code login.
 */
public class AccountUtil {

    /**
     * A tap on the view asks for the code login.
     */
    public static void bindVcodeLogin(TextView view, final VcodeLoginCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onVcodeLogin();
            }
        });
    }

    /**
     * Sends a code to the phone, then opens the code screen; from is the page it came from.
     */
    public static void openVcodeLogin(final Context context, final String phone, final QueryAccountEntity entity, final String from) {
        String type = entity != null && entity.hasUserId() ? "login" : "register";
        LoginApi.getInstance().sendSms(phone, type, new LoginApi.LoginCallback<SendSmsData>() {
            @Override
            public void onError(ErrorData data) {
                CommonUtil.showToast("验证码发送失败，请再试一次吧");
            }

            @Override
            public void onSuccess(SendSmsData data) {
                CommonUtil.showToast(R.string.vcode_send_success);
                VCodeLoginActivity.start(context, phone, entity, from);
            }
        });
    }
}
