package com.pelrofen.zdao.account;

import android.app.Activity;

import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * One-key login through the mobile carrier. The app carries no carrier SDK, so the phone login
 * screen keeps its row hidden and a login here only tells the user to type the number.
 */
public class UmcLoginHelper {
    private static final UmcLoginHelper instance = new UmcLoginHelper();

    public static UmcLoginHelper getInstance() {
        return instance;
    }

    /**
     * callback (may be null) gets null: no login was made.
     */
    public void login(Activity activity, DataCallback<LoginData> callback) {
        CommonUtil.showToast("暂不支持一键登录，请输入手机号");
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
