package com.pelrofen.zdao.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.constant.RequestCodes;
import com.pelrofen.zdao.pro.R;


/**
 * The app's runtime permission, the address book (contacts): asking for it and its answer.
 */
public class AppUtil {
    private static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS};

    /**
     * Asks for the given permissions, or the contacts permission when permissions is null;
     * nothing is asked when they are all held. The answer comes to the fragment's
     * onRequestPermissionsResult.
     */
    public static void requestPermission(Fragment fragment, String[] permissions) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        String[] asked = permissions == null ? CONTACT_PERMISSIONS : permissions;
        boolean allGranted = true;
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (!allGranted) {
            fragment.requestPermissions(asked, RequestCodes.PERMISSION);
        }
    }

    public static boolean hasContactPermission() {
        return ContextCompat.checkSelfPermission(ZDaoApplicationLike.getAppContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the screen of the context for the contacts permission; the answer comes to its
     * onRequestPermissionsResult with RequestCodes.PERMISSION.
     */
    public static void requestContactPermission(Context context) {
        Activity activity = CommonUtil.getActivity(context);
        if (activity != null && !hasContactPermission()) {
            ActivityCompat.requestPermissions(activity, CONTACT_PERMISSIONS, RequestCodes.PERMISSION);
        }
    }

    /**
     * A refusal of the app's request tells the user where to allow it.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != RequestCodes.PERMISSION || grantResults == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                final int owner = activity.hashCode();
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setMessage(R.string.permission_denied_tip)
                        .setNegativeButton("取消", (dialog, which) ->
                                org.greenrobot.eventbus.EventBus.getDefault().post(new PermissionDialogClickEvent(owner, 0)))
                        .setPositiveButton("去设置", (dialog, which) ->
                                org.greenrobot.eventbus.EventBus.getDefault().post(new PermissionDialogClickEvent(owner, 1)))
                        .show();
                return;
            }
        }
    }

    /**
     * The app's page in the system settings, where permissions are allowed.
     */
    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * A tap in the permission dialog of the screen whose hashCode is ownerHashCode: action 1 is
     * "go to settings", 0 is cancel.
     */
    public static class PermissionDialogClickEvent {
        private final int ownerHashCode;
        private final int action;

        public PermissionDialogClickEvent(int ownerHashCode, int action) {
            this.ownerHashCode = ownerHashCode;
            this.action = action;
        }

        public int getOwnerHashCode() {
            return ownerHashCode;
        }

        public int getAction() {
            return action;
        }
    }

    /**
     * Deletes the preferences the app kept for this user (file user_<id>).
     */
    public static void onLogout(String userId) {
        if (CommonUtil.isEmpty(userId)) {
            return;
        }
        ZDaoApplicationLike.getAppContext().deleteSharedPreferences("user_" + userId);
    }
}
