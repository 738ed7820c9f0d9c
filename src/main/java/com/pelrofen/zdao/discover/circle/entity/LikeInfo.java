package com.pelrofen.zdao.discover.circle.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The likes of a post; the count is kept in step locally after the user likes or unlikes.
 */
public class LikeInfo {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public void increaseCount() {
        count++;
    }

    public void decreaseCount() {
        if (count > 0) {
            count--;
        }
    }
}
