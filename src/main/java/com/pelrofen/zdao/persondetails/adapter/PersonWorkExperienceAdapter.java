package com.pelrofen.zdao.persondetails.adapter;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;

import java.util.List;

/**
 * The person's jobs, newest first as the server sends them. Each row: the place, then the title and the period.
 */
public class PersonWorkExperienceAdapter extends PersonRowsAdapter {

    public PersonWorkExperienceAdapter(boolean isSelf) {
        super(isSelf);
    }

    @Override
    String getTitle() {
        return "工作经历";
    }

    @Override
    void fillRows(PersonDataPartOne.Data data, List<String[]> rows) {
        if (data.getWorkExperience() == null) {
            return;
        }
        for (PersonDataPartOne.Experience experience : data.getWorkExperience()) {
            String title = isEmpty(experience.getTitle()) ? "" : experience.getTitle() + "  ";
            rows.add(new String[]{experience.getName(), title + period(experience)});
        }
    }
}
