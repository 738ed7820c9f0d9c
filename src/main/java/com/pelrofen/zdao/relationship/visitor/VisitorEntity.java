/*
 * Gson model of a visitor response. The top level holds counters, tip settings, contact logos and
 * the visitor items; each item carries profile fields, tags, times, relation and actions. JSON
 * keys come from @SerializedName, so the annotation values must match the server keys, while the
 * Java field names can change freely. Missing numeric keys stay 0 and missing objects or lists
 * stay null. The three classes implement Serializable; serializing an item also needs
 * ConnectRenmaiInfo to be serializable.
 */
package com.pelrofen.zdao.relationship.visitor;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.api.retrofit.entity.ConnectRenmaiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 访问者数据
 */

public class VisitorEntity implements Serializable {
    /**
     * VisitorFragment shows pv as the total view count, today_uv as today's visitor count and
     * today_pv as today's view count.
     */
    @SerializedName("pv")
    private int pv;
    @SerializedName("today_uv")
    private int todayUv;
    @SerializedName("today_pv")
    private int todayPv;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("items")
    private List<VisitorItem> itemList;
    /**
     * An int flag, with the tip text itself in tips.
     */
    @SerializedName("show_tips")
    private int showTips;
    @SerializedName("contact_logos")
    private List<String> contactLogos;
    @SerializedName("user_type")
    private int userType;
    @SerializedName("tips")
    private String tips;
    @SerializedName("auth_flag")
    private int authFlag;

    public int getPv() {
        return pv;
    }

    public int getTodayUv() {
        return todayUv;
    }

    public int getTodayPv() {
        return todayPv;
    }

    public List<VisitorItem> getItemList() {
        return itemList;
    }

    public int getShowTips() {
        return showTips;
    }

    public List<String> getContactLogos() {
        return contactLogos;
    }

    public int getUserType() {
        return userType;
    }

    public String getTips() {
        return tips;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public static class VisitorItem implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("auth_flag")
        private int authFlag;
        @SerializedName("vip_flag")
        private int vipFlag;
        @SerializedName("company_name")
        private String companyName;
        @SerializedName("position")
        private String position;
        /**
         * The "tags" key is a single string, while the list that VisitorAdapter.setupTags draws
         * comes from "user_tags" below.
         */
        @SerializedName("tags")
        private String tag;
        @SerializedName("user_tags")
        private List<String> tags;
        /**
         * A third tag source, read only through getTagsList.
         */
        @SerializedName("tags_list")
        private List<String> tagsList;
        @SerializedName("business")
        private String business;
        @SerializedName("actions_str")
        private String actionsStr;
        @SerializedName("avatar")
        private String avatar;
        /**
         * timestr is the text the adapter shows; time is the raw number and can be replaced
         * through setTime.
         */
        @SerializedName("timestr")
        private String timeStr;
        @SerializedName("time")
        private long time;
        @SerializedName("cp_id")
        private String cpId;
        /**
         * Filled from JSON, then overwritten by VisitorAdapter with the follow status from its
         * relation request.
         */
        @SerializedName("relation")
        private String relation;
        @SerializedName("company_id")
        private String companyId;
        /**
         * Can also be filled later through setRenmaiInfo.
         */
        @SerializedName("connection_renmai_info")
        private ConnectRenmaiInfo mRenmaiInfo;
        /**
         * The adapter shows this as a badge and styles it green only when it equals the
         * online_status string; an empty value hides the badge.
         */
        @SerializedName("last_active_text")
        private String lastActiveText;
        @SerializedName("last_active")
        private long lastActive;
        /**
         * Structured actions. The adapter shows actionsStr instead, and only when business is
         * empty.
         */
        @SerializedName("actions")
        private List<Action> actions;
        @SerializedName("count_text")
        private String countText;
        @SerializedName("count")
        private int count;

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPosition() {
            return position;
        }

        public String getTag() {
            return tag;
        }

        public List<String> getTags() {
            return tags;
        }


        public String getBusiness() {
            return business;
        }

        public String getActionsStr() {
            return actionsStr;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getCpId() {
            return cpId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setRenmaiInfo(ConnectRenmaiInfo renmaiInfo) {
            this.mRenmaiInfo = renmaiInfo;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getRelation() {
            return relation;
        }

        public ConnectRenmaiInfo getRenmaiInfo() {
            return mRenmaiInfo;
        }

        public String getLastActiveText() {
            return lastActiveText;
        }

        public long getLastActive() {
            return lastActive;
        }

        public String getCountText() {
            return countText;
        }

        public int getCount() {
            return count;
        }

        public int getAuthFlag() {
            return authFlag;
        }

        public int getVipFlag() {
            return vipFlag;
        }

        public List<String> getTagsList() {
            return tagsList;
        }

        /**
         * Replaces the list that setupTags draws on the next bind.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }


    }

    /**
     * One entry of an item's actions list, with num, type and product_name copied straight from
     * JSON.
     */
    public static class Action implements Serializable {
        @SerializedName("num")
        private int num;
        @SerializedName("type")
        private String type;
        @SerializedName("product_name")
        private String productName;

        public int getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public String getProductName() {
            return productName;
        }

    }
}
