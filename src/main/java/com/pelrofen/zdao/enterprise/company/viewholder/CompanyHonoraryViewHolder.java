/*
 * Holder whose constructor builds the whole honours section at once: it clears the container and
 * inflates one row per entry, up to MAX_SHOWN, into it; there is no bind method, so the rows
 * reflect the list given at construction.
 */
package com.pelrofen.zdao.enterprise.company.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.enterprise.company.entity.CompanyHonoraryInfo;
import com.pelrofen.zdao.pro.R;

import java.util.List;

/**
 * All honours of the section in one row: up to three lines of name and date.
 */
public class CompanyHonoraryViewHolder extends RecyclerView.ViewHolder {
    private static final int MAX_SHOWN = 3;

    public CompanyHonoraryViewHolder(Activity activity, View itemView, List<CompanyHonoraryInfo.CompanyHonoraryEntity> honoraryList, String companyId) {
        super(itemView);
        LinearLayout container = itemView.findViewById(R.id.ll_honorary_container);
        // Clears any rows already in the container, including children from the layout, before
        // adding new ones; a null list leaves it empty.
        container.removeAllViews();
        if (honoraryList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Stops at the shorter of the list and MAX_SHOWN, e.g. five honours give three rows and
        // two give two.
        for (int i = 0; i < honoraryList.size() && i < MAX_SHOWN; i++) {
            CompanyHonoraryInfo.CompanyHonoraryEntity entity = honoraryList.get(i);
            View row = inflater.inflate(R.layout.item_company_honorary, container, false);
            ((TextView) row.findViewById(R.id.tv_honorary_name)).setText(entity.getName());
            ((TextView) row.findViewById(R.id.tv_honorary_date)).setText(TextUtils.isEmpty(entity.getDate()) ? "" : entity.getDate());
            container.addView(row);
        }
    }
}
