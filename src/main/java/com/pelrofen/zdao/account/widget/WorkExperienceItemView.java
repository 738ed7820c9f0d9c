/*
 * Builds one work-experience row from a WorkInfo: the company as the title, and the position with
 * its times as the detail line.
 */
package com.pelrofen.zdao.account.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.pro.R;

/**
 * One work experience of the profile: company, position and when.
 */
public class WorkExperienceItemView extends FrameLayout {

    public WorkExperienceItemView(Context context, UserAllDataEntity.WorkInfo workInfo) {
        super(context);
        // Inflates item_experience, the layout the education row also uses. With an empty position
        // and both times empty, join returns an empty detail line.
        LayoutInflater.from(context).inflate(R.layout.item_experience, this, true);
        ((TextView) findViewById(R.id.tv_experience_title)).setText(workInfo.getCompany());
        ((TextView) findViewById(R.id.tv_experience_detail)).setText(
                ExperienceText.join(workInfo.getPosition(), workInfo.getStartTime(), workInfo.getEndTime()));
    }
}
