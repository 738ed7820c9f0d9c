package com.pelrofen.zdao.relationship.visitor;

import com.google.gson.q.c_2;
import com.pelrofen.zdao.api.retrofit.entity.ConnectRenmaiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 访问者数据
 */

public class VisitorEntity implements Serializable {
    /**
     * pv, todayUv and todayPv feed the total views, today's visitors and today's views counters in
     * VisitorFragment.
     */
    @c_2("pv")
    private int pv;
    @c_2("today_uv")
    private int todayUv;
    @c_2("today_pv")
    private int todayPv;
    /**
     * Like every reference field here, null until set; int fields default to 0.
     */
    @c_2("items")
    private List<VisitorItem> itemList;
    @c_2("show_tips")
    private int showTips;
    @c_2("contact_logos")
    private List<String> contactLogos;
    @c_2("user_type")
    private int userType;
    @c_2("tips")
    private String tips;
    @c_2("auth_flag")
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

    /**
     * Nested types implement Serializable too, since serializing the entity needs every non-null
     * field type to be serializable.
     */
    public static class VisitorItem implements Serializable {
        @c_2("name")
        private String name;
        /**
         * VisitorAdapter treats only 1 as set for this and vipFlag.
         */
        @c_2("auth_flag")
        private int authFlag;
        @c_2("vip_flag")
        private int vipFlag;
        @c_2("company_name")
        private String companyName;
        @c_2("position")
        private String position;
        /**
         * tag is a single string; getTags returns the list below, not this field.
         */
        @c_2("tags")
        private String tag;
        /**
         * This is the list VisitorAdapter shows as labels; null there hides the label row.
         */
        @c_2("user_tags")
        private List<String> tags;
        @c_2("tags_list")
        private List<String> tagsList;
        @c_2("business")
        private String business;
        @c_2("actions_str")
        private String actionsStr;
        @c_2("avatar")
        private String avatar;
        /**
         * timeStr is the text shown; time is a separate numeric value.
         */
        @c_2("timestr")
        private String timeStr;
        @c_2("time")
        private long time;
        @c_2("cp_id")
        private String cpId;
        /**
         * Also filled in at bind time from the follow status fetched by VisitorAdapter.
         */
        @c_2("relation")
        private String relation;
        @c_2("company_id")
        private String companyId;
        @c_2("connection_renmai_info")
        private ConnectRenmaiInfo mRenmaiInfo;
        /**
         * VisitorAdapter styles this text by comparing it with the localized online string.
         */
        @c_2("last_active_text")
        private String lastActiveText;
        @c_2("last_active")
        private long lastActive;
        @c_2("actions")
        private List<Action> actions;
        @c_2("count_text")
        private String countText;
        @c_2("count")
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

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }


    }

    /**
     * One entry of a visitor's actions list: count, type and product name.
     */
    public static class Action implements Serializable {
        @c_2("num")
        private int num;
        @c_2("type")
        private String type;
        @c_2("product_name")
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
