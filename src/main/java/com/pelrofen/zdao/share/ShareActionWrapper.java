package com.pelrofen.zdao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * One entry of the share dialog: its action and the name of the activity it shares to (the
 * action's class for the app's own actions).
 */
class ShareActionWrapper {
    final ShareAction action;
    final String activityName;

    ShareActionWrapper(ShareAction action, String activityName) {
        this.action = action;
        this.activityName = activityName;
    }

    /**
     * Shares to an app that takes ACTION_SEND: the data as plain text, to that app's activity.
     */
    public static class DefaultAction implements ShareAction {
        private final transient ResolveInfo info;

        public DefaultAction(ResolveInfo info) {
            this.info = info;
        }

        @Override
        public CharSequence getLabel(Context context) {
            return info.loadLabel(context.getPackageManager());
        }

        @Override
        public Intent shareIntent(Activity activity, SharedData data) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, data.getShareContent());
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            return intent;
        }
    }
}
