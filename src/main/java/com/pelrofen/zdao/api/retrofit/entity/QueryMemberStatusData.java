/*
 * Holds a single status code, and equality rests on that code alone.
 */
package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of member/query_member_status. status: 0 and 4 free, 1, 3 and 5 active, 2 expired.
 */
public class QueryMemberStatusData {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Two answers with the same status are equal whatever instances they are, and hashCode returns
     * the status itself so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueryMemberStatusData)) return false;
        return status == ((QueryMemberStatusData) o).status;
    }

    @Override
    public int hashCode() {
        return status;
    }
}
