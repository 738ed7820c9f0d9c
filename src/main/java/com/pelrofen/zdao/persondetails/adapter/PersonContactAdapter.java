/*
 * Adds at most one row, the person's address with a null first cell. The row is added only when
 * contact info exists and the address is not empty; PersonRowsAdapter handles the display.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.app.Activity;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;

import java.util.List;

/**
 * The person's contact address.
 */
public class PersonContactAdapter extends PersonRowsAdapter {
    public PersonContactAdapter(Activity activity, boolean isSelf) {
        super(isSelf);
    }

    @Override
    String getTitle() {
        return "联系地址";
    }

    @Override
    void fillRows(PersonDataPartOne.Data data, List<String[]> rows) {
        if (data.getContactInfo() != null && !isEmpty(data.getContactInfo().getAddress())) {
            rows.add(new String[]{null, data.getContactInfo().getAddress()});
        }
    }
}
