package com.pelrofen.zdao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * A share target of the app's own, listed next to the apps that take ACTION_SEND.
 */
public interface ShareAction extends Serializable {
    /**
     * The name shown in the share dialog.
     */
    CharSequence getLabel(Context context);

    /**
     * The intent that shares the data; null to share nothing.
     */
    Intent shareIntent(Activity activity, SharedData data);
}
