/*
 * Offers two ways to share a post from a simple list dialog. One copies only the share URL to the
 * clipboard. The other sends the post's text followed by the URL through the system chooser.
 * Nothing opens when the activity is unusable or the URL is empty.
 */
package com.pelrofen.zdao.discover.circle.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.pelrofen.zdao.db.entity.CircleDynamic;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Shares a post's web address: copy it, or send it with the system share sheet.
 */
public class CircleShareDialog {

    public static void show(final Activity activity, final CircleDynamic dynamic, final String shareUrl) {
        if (CommonUtil.isActivityInvalid(activity) || CommonUtil.isEmpty(shareUrl)) {
            return;
        }
        // With content "Hi" and URL u, the shared text is "Hi\nu"; with null content it is just u.
        final String text = (dynamic.getContent() == null ? "" : dynamic.getContent() + "\n") + shareUrl;
        new AlertDialog.Builder(activity)
                .setTitle("分享动态")
                .setItems(new String[]{"复制链接", "分享到…"}, (dialog, which) -> {
                    // which is the index of the tapped item in the array above: 0 copies, and any
                    // other index shares.
                    if (which == 0) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("url", shareUrl));
                        CommonUtil.showToast("已复制");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(Intent.createChooser(intent, "分享到"));
                    }
                })
                .show();
    }
}
