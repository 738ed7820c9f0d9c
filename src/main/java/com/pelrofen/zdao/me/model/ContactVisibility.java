package com.pelrofen.zdao.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * Who may see one contact detail, as profile/contact_pri_set keeps it under the detail's key:
 * range 0 only me, 2 all members, 4 chosen users (the flags say which).
 */
public class ContactVisibility {
    @SerializedName("private")
    private Integer range;
    @SerializedName("flags")
    private VisibleItemFlags flags;

    public ContactVisibility(int range, VisibleItemFlags flags) {
        this.range = range;
        this.flags = flags;
    }

    public Integer getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public VisibleItemFlags getFlags() {
        return flags;
    }

    public void setFlags(VisibleItemFlags flags) {
        this.flags = flags;
    }
}
