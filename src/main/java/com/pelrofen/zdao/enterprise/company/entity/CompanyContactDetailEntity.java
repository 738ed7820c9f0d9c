package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All contacts of one type of a company, as the channel sends them.
 */
public class CompanyContactDetailEntity {
    @SerializedName("data")
    private List<CompanyContactDetailItem> data;

    public List<CompanyContactDetailItem> getData() {
        return data;
    }
}
