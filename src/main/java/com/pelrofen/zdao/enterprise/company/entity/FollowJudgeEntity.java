package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

/**
 * How many companies the user monitors and follows (GET CCAppService/zdao/follow_judge).
 */
public class FollowJudgeEntity {
    @SerializedName("monitor_count")
    private int monitorCount;
    @SerializedName("follow_count")
    private int followCount;

    public int getMonitorCount() {
        return monitorCount;
    }

    public int getFollowCount() {
        return followCount;
    }
}
