/*
 * Header card holder that fills itself from a CompanySummary on each bind: text fields fall back
 * to "--", the follow line to "0", and the contacts entry shows only when the summary lists
 * contact types and a listener is given. Tapping the entry calls
 * CompanyClickListener.scrollToContact, and the first bind of each holder posts a
 * HeadInflatedEvent through EventBus.
 */
package com.pelrofen.zdao.enterprise.company.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.enterprise.company.data.CompanyDetailData;
import com.pelrofen.zdao.enterprise.company.entity.CompanySummary;
import com.pelrofen.zdao.enterprise.company.listener.CompanyClickListener;
import com.pelrofen.zdao.eventbus.HeadInflatedEvent;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.RoundRectImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * The company's header card: logo, name, legal representative, registered capital, founding date,
 * address, follow count, and the way to its contacts. The first bind tells the page the header is
 * drawn, so its placeholder can go.
 */
public class CompanyHeadViewHolder extends RecyclerView.ViewHolder {
    private final RoundRectImageView logoView;
    private final TextView nameText;
    private final TextView operText;
    private final TextView capitalText;
    private final TextView dateText;
    private final TextView addressText;
    private final TextView followText;
    private final View contactEntry;
    /**
     * Kept per holder, so a rebind of the same holder sends no second event, while a new holder
     * sends its own.
     */
    private boolean announced;

    public CompanyHeadViewHolder(View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.iv_company_logo);
        nameText = itemView.findViewById(R.id.tv_company_name);
        operText = itemView.findViewById(R.id.tv_oper_name);
        capitalText = itemView.findViewById(R.id.tv_reg_capi);
        dateText = itemView.findViewById(R.id.tv_start_date);
        addressText = itemView.findViewById(R.id.tv_address);
        followText = itemView.findViewById(R.id.tv_follow_count);
        contactEntry = itemView.findViewById(R.id.tv_contact_entry);
    }

    /**
     * Maps null or empty to "--", e.g. a missing registered capital reads "--" instead of a blank
     * line.
     */
    private static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * compact leaves out the address line.
     */
    public void bind(CompanySummary summary, boolean compact, final CompanyClickListener listener, CompanyDetailData presenter) {
        if (summary == null) {
            return;
        }
        ImageLoader.loadImage(itemView.getContext(), CommonUtil.getImageUrl(summary.getLogoUrl()), R.drawable.img_co_default_avatar_46, logoView);
        nameText.setText(summary.getCompanyName());
        operText.setText(orDash(summary.getOperName()));
        capitalText.setText(orDash(summary.getRegCapi()));
        dateText.setText(orDash(summary.getStartDate()));
        addressText.setText(orDash(summary.getAddress()));
        // Visibility is reset on every bind, so a holder bound compact and then bound full shows
        // the address again.
        addressText.setVisibility(compact ? View.GONE : View.VISIBLE);
        String followCount = summary.getFollowCount();
        followText.setText((TextUtils.isEmpty(followCount) ? "0" : followCount) + "人收藏");
        boolean hasContacts = summary.getContactMaskInfo() != null && !summary.getContactMaskInfo().isEmpty();
        // Needs both a non-empty contact mask list and a listener; if either is missing the entry
        // is GONE and cannot be tapped.
        contactEntry.setVisibility(hasContacts && listener != null ? View.VISIBLE : View.GONE);
        contactEntry.setOnClickListener(v -> listener.scrollToContact());
        if (!announced) {
            announced = true;
            // post runs the send on a later turn of the UI thread's message queue, after this bind
            // has returned.
            itemView.post(() -> EventBus.getDefault().post(new HeadInflatedEvent()));
        }
    }
}
