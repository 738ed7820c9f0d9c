package com.pelrofen.zdao.account.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.pro.R;

import java.util.List;

/**
 * The photo wall as a grid; a tap on a photo goes to the OnItemChildClickListener.
 * editable: the photos show that they can be chosen for removal.
 */
public class PersonShowEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
    private final boolean editable;

    public PersonShowEditAdapter(Context context, boolean editable, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageView imageView = helper.getView(R.id.person_img_show_edit);
        imageView.setAlpha(editable ? 0.6f : 1f);
        Glide.with(context).load(url).into(imageView);
        helper.addOnClickListener(R.id.person_img_show_edit);
    }
}
