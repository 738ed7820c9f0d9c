/*
 * Turns each education entry into one label/text row for PersonRowsAdapter: the school name as the
 * label, and the title followed by the period as the text.
 */
package com.pelrofen.zdao.persondetails.adapter;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;

import java.util.List;

/**
 * The person's schools. Each row: the place, then the title and the period.
 */
public class PersonEducationAdapter extends PersonRowsAdapter {

    public PersonEducationAdapter(boolean isSelf) {
        super(isSelf);
    }

    @Override
    String getTitle() {
        return "教育经历";
    }

    @Override
    void fillRows(PersonDataPartOne.Data data, List<String[]> rows) {
        if (data.getEducation() == null) {
            return;
        }
        for (PersonDataPartOne.Experience experience : data.getEducation()) {
            // Two spaces separate the title from the period. For example, title "本科" from 2010 to
            // 2014 gives "本科  2010 - 2014"; a blank title gives just the period.
            String title = isEmpty(experience.getTitle()) ? "" : experience.getTitle() + "  ";
            rows.add(new String[]{experience.getName(), title + period(experience)});
        }
    }
}
