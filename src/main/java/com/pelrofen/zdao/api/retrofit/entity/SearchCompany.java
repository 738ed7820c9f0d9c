package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a company search: the companies found and the total the search has.
 */
public class SearchCompany {
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List<CompanyInfo> list;

    public int getTotal() {
        return total;
    }

    public List<CompanyInfo> getList() {
        return list;
    }
}
