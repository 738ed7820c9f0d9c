package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's relation to another person (get_relation); travels between screens as an extra.
 * black status "1" = blacklisted.
 */
public class RelationData implements Serializable {
    @SerializedName("relation_status")
    private int relationStatus;
    @SerializedName("black_status")
    private String blackstatus;

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setBlackstatus(String blackstatus) {
        this.blackstatus = blackstatus;
    }

    public String getBlackStatus() {
        return blackstatus;
    }
}
