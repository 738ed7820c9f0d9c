/*
 * Receives the channel picked in the profile share chooser and routes it by type. Type 2 scrolls
 * to the top and starts a ScreenshotTask for a mini-program share. Types 3, 4, 8 and 9 pass the
 * prepared title, description or URL to WebShare helpers. Other types do nothing.
 */
package com.pelrofen.zdao.persondetails;

import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.share.ShareItem;
import com.pelrofen.zdao.share.WebShare;
import com.pelrofen.zdao.util.AsyncRunner;

class ShareItemListener implements DataCallback<ShareItem> {
    final PersonDetailActivity activity;
    final String shareText;
    final String shareTitle;
    final String shareDesc;
    final String shareUrl;

    ShareItemListener(
            PersonDetailActivity activity,
            String shareText,
            String shareTitle,
            String shareDesc,
            String shareUrl
    ) {
        this.activity = activity;
        this.shareText = shareText;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onResult(ShareItem item) {
        if (item == null) {
            return;
        }
        if (item.getType() == 2) {
            // Scrolling by a huge negative distance brings the header back into view, so
            // captureScreenshot records the top of the profile.
            activity.recyclerView.scrollBy(0, -1000000);
            // The page path carries the viewed cpId, which MiniProgramShareTask sends as the
            // mini-program path.
            final String path = String.format("/pages/profile/detail/detail?cp_id=%s",
                    activity.cpId);
            AsyncRunner.execute(new ScreenshotTask(this, path));
        } else if (item.getType() == 3) {
            WebShare.shareWebWithLogo(shareTitle,
                    shareDesc, shareUrl);
        } else if (item.getType() == 4) {
            WebShare.shareWebToQq(activity,
                    shareTitle, shareDesc, shareUrl);
        } else if (item.getType() == 8) {
            WebShare.shareUrl(shareUrl);
        } else if (item.getType() == 9) {
            WebShare.shareTextIntent(activity,
                    shareTitle, shareDesc);
        }
    }
}
