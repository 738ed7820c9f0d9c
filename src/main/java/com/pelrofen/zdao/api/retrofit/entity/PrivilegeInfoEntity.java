package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_privilege_info: the user's data privileges. searchData 0 with haveDel 1 means the
 * server dropped the user's synced data, so the local copy is wiped as well.
 */
public class PrivilegeInfoEntity {
    @SerializedName("search_data")
    private int searchData;
    @SerializedName("have_del")
    private int haveDel;

    public int getSearchData() {
        return searchData;
    }

    public int getHaveDel() {
        return haveDel;
    }
}
