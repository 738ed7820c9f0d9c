/*
 * Builds one education row of the profile from an EducationInfo: the school as the title, and a
 * detail line made by ExperienceText.join.
 */
package com.pelrofen.zdao.account.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.pro.R;

/**
 * One education of the profile: school, major, degree and when.
 */
public class EducationExperienceItemView extends FrameLayout {

    public EducationExperienceItemView(Context context, UserAllDataEntity.EducationInfo educationInfo) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_experience, this, true);
        ((TextView) findViewById(R.id.tv_experience_title)).setText(educationInfo.getSchool());
        // Major and degree are joined first, with null as the end. That text is then joined with
        // the start and end times to form the detail line.
        String study = ExperienceText.join(educationInfo.getMajor(), educationInfo.getDegree(), null);
        ((TextView) findViewById(R.id.tv_experience_detail)).setText(
                ExperienceText.join(study, educationInfo.getStartTime(), educationInfo.getEndTime()));
    }
}
