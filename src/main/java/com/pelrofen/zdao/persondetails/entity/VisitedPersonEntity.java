package com.pelrofen.zdao.persondetails.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * People whom the visitors of a person also viewed (personVisitedInCommon).
 */
public class VisitedPersonEntity {
    @SerializedName("items")
    private List<VisitedPersonData> items;

    public List<VisitedPersonData> getItems() {
        return items;
    }
}
