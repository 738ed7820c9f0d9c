package com.pelrofen.zdao.persondetails.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * The title row of a person page section (item_person_title).
 */
public class PersonTitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView countView;

    public PersonTitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        countView = itemView.findViewById(R.id.tv_count);
    }

    /**
     * A title with "查看全部(count)" on the right when count is above 0; paddingTop in dp. The
     * listener, when given, handles taps on the whole row.
     */
    public void bindWithCount(String title, int paddingTop, int count, View.OnClickListener listener) {
        bindText(title, paddingTop, listener);
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("查看全部(" + count + ")");
        }
    }

    /**
     * A plain title; paddingTop in dp.
     */
    public void bindText(String title, int paddingTop, View.OnClickListener listener) {
        itemView.setPadding(itemView.getPaddingLeft(), CommonUtil.dp2px(paddingTop),
                itemView.getPaddingRight(), itemView.getPaddingBottom());
        titleView.setText(title);
        countView.setVisibility(View.GONE);
        itemView.setOnClickListener(listener);
        itemView.setClickable(listener != null);
    }
}
