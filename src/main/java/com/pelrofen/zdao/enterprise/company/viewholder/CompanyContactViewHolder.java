/*
 * Row holder for one CompanyContact: the constructor looks up the views once and bind fills them
 * for each position, loading the avatar image and hiding the job line and divider as needed.
 */
package com.pelrofen.zdao.enterprise.company.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.api.retrofit.entity.CompanyContact;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.view.RoundRectImageView;

/**
 * A company's employee known only by a Weibo account: avatar, name and job, no contact actions.
 */
public class CompanyContactViewHolder extends RecyclerView.ViewHolder {
    private final RoundRectImageView avatarView;
    private final TextView nameText;
    private final TextView jobText;
    private final View divider;

    public CompanyContactViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.item_avatar);
        nameText = itemView.findViewById(R.id.tv_name);
        jobText = itemView.findViewById(R.id.job_and_department);
        divider = itemView.findViewById(R.id.line);
    }

    public void bind(CompanyContact contact, boolean showDivider) {
        // A null contact returns early and leaves whatever the recycled row showed before.
        if (contact == null) {
            return;
        }
        // Prefers the head icon and falls back to the avatar when the head icon is null or empty;
        // R.drawable.img_default_avatar_46 is passed to ImageLoader as the default image.
        String avatar = !TextUtils.isEmpty(contact.getHeadIcon()) ? contact.getHeadIcon() : contact.getAvatar();
        ImageLoader.loadImage(itemView.getContext(), avatar, R.drawable.img_default_avatar_46, avatarView);
        nameText.setText(contact.getName());
        String job = contact.getDepartmentAndPosition("|");
        jobText.setText(job);
        // GONE rather than INVISIBLE, so an empty department and position leaves no blank line in
        // the row.
        jobText.setVisibility(TextUtils.isEmpty(job) ? View.GONE : View.VISIBLE);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }
}
