/*
 * Holds six counters read from one profile response. Each int is filled from the snake_case key
 * named in its annotation and is only read afterwards.
 */
package com.pelrofen.zdao.im.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's totals of notes, follows and visitors, with the new followers and visitors since
 * the times asked for (GET profile/get_recent_dynamic).
 */
public class RecentDynaticEntity {
    /**
     * A key absent from the JSON leaves its int at 0, so a getter cannot tell a missing count from
     * a real zero.
     */
    @SerializedName("note_total_count")
    private int noteTotalCount;
    @SerializedName("collect_total_count")
    private int collectTotalCount;
    @SerializedName("visitor_total_count")
    private int visitorTotalCount;
    @SerializedName("visitor_new_count")
    private int visitorNewCount;
    /**
     * Company visitor counts use their own keys, kept apart from visitorTotalCount and
     * visitorNewCount.
     */
    @SerializedName("company_visitor_count")
    private int companyVisitorCount;
    @SerializedName("new_company_visitor_count")
    private int newCompanyVisitorCount;

    public int getNoteTotalCount() {
        return noteTotalCount;
    }

    public int getCollectTotalCount() {
        return collectTotalCount;
    }

    public int getVisitorTotalCount() {
        return visitorTotalCount;
    }

    public int getVisitorNewCount() {
        return visitorNewCount;
    }

    public int getCompanyVisitorCount() {
        return companyVisitorCount;
    }

    public int getNewCompanyVisitorCount() {
        return newCompanyVisitorCount;
    }
}
