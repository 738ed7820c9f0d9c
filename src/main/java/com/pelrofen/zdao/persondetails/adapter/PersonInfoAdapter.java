/*
 * Renders the single header row from the base info of the bound person data. getDataCount returns
 * 1 only when the data, its Data and its BaseInfo are all present, and bindItem reads that chain
 * without checks. updateVisibility follows the same count and never shows the empty hint. The job
 * line joins position and company. The avatar opens a full-screen viewer only on another person's
 * page, and only when that person has an avatar.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.account.avatar.AvatarHelper;
import com.pelrofen.zdao.persondetails.TransferPhotoActivity;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * The page header, always the first row: avatar, name, and position | company. It has no title
 * and shows once the person data is loaded; a tap on another person's avatar shows it full screen. The avatar helper, search query id and
 * recommendation id are accepted for the page's own use and not needed by the header.
 */
public class PersonInfoAdapter extends PersonDetailBaseAdapter {
    private final Activity activity;
    /**
     * Kept separately from the base field, which holds the same value under the name
     * isPersonDataShowEmpty. Here it decides whether the avatar can be tapped.
     */
    private final boolean isSelf;

    public PersonInfoAdapter(boolean isSelf, Activity activity, AvatarHelper avatarHelper, String queryId, String recordId) {
        super(isSelf);
        this.activity = activity;
        this.isSelf = isSelf;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_person_header, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // No null checks: this uses the same data, Data and BaseInfo chain that getDataCount
        // requires before it reports its one row.
        PersonDataPartOne.BaseInfo info = personData.getData().getBaseInfo();
        View view = holder.itemView;
        final ImageView avatar = view.findViewById(R.id.iv_avatar);
        CommonUtil.loadAvatar(activity, avatar, info.getAvatar(), info.getName());
        // The listener is null on the user's own page and when the avatar is empty, which clears
        // any listener left from an earlier bind. The viewer is passed the drawable already shown
        // in the view.
        avatar.setOnClickListener(isSelf || CommonUtil.isEmpty(info.getAvatar()) ? null
                : v -> TransferPhotoActivity.startWithDrawable(activity, info.getAvatar(), null, avatar.getDrawable()));
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.getName());
        String jobTitle = info.getPosition();
        String company = info.getRawCompanyName();
        String job;
        // "经理" and "某公司" give "经理 | 某公司". When only one is present, that one is used. When neither
        // is present, job takes company's empty value, and the view is hidden below.
        if (!CommonUtil.isEmpty(jobTitle) && !CommonUtil.isEmpty(company)) {
            job = jobTitle + " | " + company;
        } else {
            job = CommonUtil.isEmpty(jobTitle) ? company : jobTitle;
        }
        TextView jobView = view.findViewById(R.id.tv_job);
        jobView.setText(job);
        jobView.setVisibility(CommonUtil.isEmpty(job) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getDataCount() {
        return personData != null && personData.getData() != null && personData.getData().getBaseInfo() != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindTitle(RecyclerView.ViewHolder holder) {
    }

    /**
     * Same rule as the footer: shown only when getDataCount is 1, never as an empty hint. It does
     * not accept a null array.
     */
    @Override
    public void updateVisibility(boolean[] showInList) {
        showInList[0] = getDataCount() > 0;
        showInList[1] = false;
    }
}
