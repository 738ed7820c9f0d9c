package com.pelrofen.zdao.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrofen.zdao.account.activity.PhoneLoginActivity;

/**
 * Opens the login flow, which starts with the phone number screen.
 */
public class LoginRouter {
    private static final LoginRouter instance = new LoginRouter();

    public static LoginRouter getInstance() {
        return instance;
    }

    /**
     * extras go to the login screen as they are (FROM: where the login was asked for). The user
     * may close the screen (show_return) unless the caller said otherwise.
     */
    public void startLogin(Context context, Bundle extras) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("show_return", true);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
