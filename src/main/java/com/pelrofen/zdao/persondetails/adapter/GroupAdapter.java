/*
 * One section of the person page, showing the person's public group as a single row of name and
 * member count under a title. bindPersonData keeps the group info from the loaded person data,
 * then passes the data on to the base adapter. refresh fetches fresh person data for the same cpId
 * and binds it the same way. getDataCount gives 1 only when a group id is present.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.persondetails.viewholder.PersonTitleViewHolder;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * The person's public group, when they have one.
 */
public class GroupAdapter extends PersonDetailBaseAdapter {
    private final Activity activity;
    public PersonDataPartOne.GroupDisplayInfo groupDisplayInfo;

    public GroupAdapter(Activity activity, boolean isSelf) {
        super(isSelf);
        this.activity = activity;
    }

    @Override
    public void bindPersonData(PersonDataPartOne data) {
        // Null person data or null inner data leave no group, which hides the row.
        groupDisplayInfo = data == null || data.getData() == null ? null : data.getData().getGroupDisplayInfo();
        super.bindPersonData(data);
    }

    /**
     * Reloads the group after it was changed elsewhere.
     */
    public void refresh() {
        // Needs the cpId from data bound earlier; before the first bind there is nothing to
        // reload.
        if (personData == null || personData.getData() == null || personData.getData().getBaseInfo() == null) {
            return;
        }
        ApiClient.getInstance().getPersonData(personData.getData().getBaseInfo().getCpId(), new ApiCallback<PersonDataPartOne.Data>() {
            @Override
            public void onSuccess(BaseEntity<PersonDataPartOne.Data> result) {
                // Skips results that arrive after the activity is gone, and null data, which would
                // otherwise clear the shown group through bindPersonData.
                if (result.getData() != null && !CommonUtil.isActivityInvalid(activity)) {
                    bindPersonData(new PersonDataPartOne(result.getData()));
                }
            }
        });
    }

    @Override
    public int getViewType(int position) {
        // A single row kind, which PersonDetailAdapter turns into its item kind plus 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(inflater.inflate(R.layout.item_person_row, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ((RowViewHolder) holder).bind(groupDisplayInfo.getGroupName(), groupDisplayInfo.getMemberCount() + "人");
    }

    @Override
    public int getDataCount() {
        // For example, group info with an empty group id gives 0 rows, so no group row is shown.
        return groupDisplayInfo != null && !CommonUtil.isEmpty(groupDisplayInfo.getGroupId()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        return new PersonTitleViewHolder(inflater.inflate(R.layout.item_person_title, parent, false));
    }

    /**
     * The title switches on isPersonDataShowEmpty between "我的群组" and "TA的群组".
     */
    @Override
    public void bindTitle(RecyclerView.ViewHolder holder) {
        ((PersonTitleViewHolder) holder).bindText(isPersonDataShowEmpty ? "我的群组" : "TA的群组", 10, null);
    }
}
