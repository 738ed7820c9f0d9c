/*
 * Runs the share the user picked in the chooser for the owning CompanyDetailActivity, reading the
 * company id, name and logo from it. Types 3, 4, 8 and 9 call CompanyShare directly. Types 2 and 7
 * first scroll the list up by a large offset and then start a task chain. Type 2 runs
 * ScreenshotTask with a mini-program page path. Type 7 captures the whole list at once and runs
 * BitmapSaveTask. A null item or any other type does nothing.
 */
package com.pelrofen.zdao.enterprise.company;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.share.CompanyShare;
import com.pelrofen.zdao.share.ShareItem;
import com.pelrofen.zdao.util.AsyncRunner;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ViewCaptureUtil;

class ShareHandler implements DataCallback<ShareItem> {
    final CompanyDetailActivity owner;

    ShareHandler(CompanyDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ShareItem data) {
        if (data != null) {
            // Assumes the presenter already holds a company. The chooser is opened from
            // showShareDialog, which does not check for one.
            String companyName = owner.mPresenter.getCompany().getCompanyName();
            // A null logo URL falls back to a fixed image address, so the link and text shares
            // always receive an image URL.
            String imgUrl = owner.mPresenter.getCompany().getLogoUrl() != null ? owner
                    .mPresenter.getCompany().getLogoUrl() :
                    "https://static.company.example/other/10000_8eb3bf65b746ed14feb9083690c65cb3.png";
            if (data.getType() == 2) {
                RecyclerView recyclerView = owner.mFragment.getRecyclerView();
                recyclerView.scrollBy(0, -1000000);

                // The company id fills the query parameter: id 123 gives a path ending in
                // "company_id=123".
                String path = String.format("/pages/company/detail/detail?company_id=%s",
                        owner.mCompanyId);
                AsyncRunner.execute(new ScreenshotTask(this, path, companyName));
            } else if (data.getType() == 3) {
                CompanyShare.shareCompanyToWeChat(owner, owner.mCompanyId, companyName, imgUrl);
            } else if (data.getType() == 4) {
                CompanyShare.shareCompanyToQq(owner, owner.mCompanyId, companyName, imgUrl);
            } else if (data.getType() == 8) {
                CompanyShare.copyCompanyLink(owner.mCompanyId);
            } else if (data.getType() == 9) {
                CompanyShare.sendCompanyText(owner, owner.mCompanyId, companyName, imgUrl);
            } else if (data.getType() == 7) {
                RecyclerView recyclerView = owner.mFragment.getRecyclerView();
                recyclerView.scrollBy(0, -1000000);

                // The capture happens here, before the background task starts; only the file write
                // and preview run later in BitmapSaveTask.
                Bitmap longScreenshot = ViewCaptureUtil.instance.captureView(recyclerView);
                CommonUtil.showMessage("图片数据收集中");
                AsyncRunner.execute(new BitmapSaveTask(this, longScreenshot, recyclerView));
            }
        }
    }
}
