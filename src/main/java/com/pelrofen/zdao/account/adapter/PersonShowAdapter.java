/*
 * Shows each photo-wall URL in a list row, loading the image with Glide.
 */
package com.pelrofen.zdao.account.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.pro.R;

/**
 * The user's photo wall as a row of images (URLs).
 */
public class PersonShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;

    public PersonShowAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        // Each bound row loads its URL into person_img_show, and the load is tied to the stored
        // context.
        Glide.with(context).load(url).into((ImageView) helper.getView(R.id.person_img_show));
    }
}
