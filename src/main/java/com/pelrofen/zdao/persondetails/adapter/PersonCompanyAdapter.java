/*
 * Builds one row per company in the person's data, each a pair of company name and position, under
 * a fixed title. PersonRowsAdapter does the display.
 */
package com.pelrofen.zdao.persondetails.adapter;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;

import java.util.List;

/**
 * The companies the person works for, with the position held.
 */
public class PersonCompanyAdapter extends PersonRowsAdapter {

    public PersonCompanyAdapter(boolean isSelf) {
        super(isSelf);
    }

    @Override
    String getTitle() {
        return "任职企业";
    }

    @Override
    void fillRows(PersonDataPartOne.Data data, List<String[]> rows) {
        // A null company list adds no rows.
        if (data.getCompanies() == null) {
            return;
        }
        for (PersonDataPartOne.Company company : data.getCompanies()) {
            rows.add(new String[]{company.getCompanyName(), company.getPosition()});
        }
    }
}
