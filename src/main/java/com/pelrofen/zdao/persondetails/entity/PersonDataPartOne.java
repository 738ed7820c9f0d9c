/*
 * Holds the profile response as Gson maps it. The outer object wraps one Data, whose fields map
 * the snake_case JSON keys in @SerializedName onto nested types: base info, relation, relation
 * path, group, contact info, tags, work and education entries, companies and tag info. Any of
 * these is null when its key is absent, which is why the adapters check each level before reading
 * it. After parsing, only Data.relation and Relation.blackStatus can be changed, through their
 * setters. BaseInfo adds derived getters: flag tests, a joined position and company string, and
 * "0" defaults for counts.
 */
package com.pelrofen.zdao.persondetails.entity;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.uploadcontact.entity.RenmaiLinkData;

import java.util.List;

/**
 * A person's profile as the person page shows it (get_other_details). The page wraps the data of
 * the response and hands it to each section.
 */
public class PersonDataPartOne {
    /**
     * Set by the constructor or by Gson. It can be null, and the sections treat a null value as
     * having no data.
     */
    private Data data;

    public PersonDataPartOne(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("base_info")
        private BaseInfo baseInfo;
        @SerializedName("relation")
        private Relation relation;
        @SerializedName("relation_path_info")
        private RenmaiLinkData.LinkData relationPathInfo;
        @SerializedName("group_display_info")
        private GroupDisplayInfo groupDisplayInfo;
        @SerializedName("contact_info")
        private ContactInfo contactInfo;
        /**
         * Plain strings; PersonTagAdapter joins them into a single row.
         */
        @SerializedName("tags")
        private List<String> tags;
        /**
         * Work and education entries share the Experience type, and their two sections format them
         * the same way.
         */
        @SerializedName("work_experience")
        private List<Experience> workExperience;
        @SerializedName("education")
        private List<Experience> education;
        @SerializedName("companies")
        private List<Company> companies;

        public BaseInfo getBaseInfo() {
            return baseInfo;
        }

        public Relation getRelation() {
            return relation;
        }

        /**
         * Lets the page replace the relation in place without parsing the response again.
         */
        public void setRelation(Relation relation) {
            this.relation = relation;
        }

        public RenmaiLinkData.LinkData getRelationPathInfo() {
            return relationPathInfo;
        }

        public GroupDisplayInfo getGroupDisplayInfo() {
            return groupDisplayInfo;
        }

        public ContactInfo getContactInfo() {
            return contactInfo;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<Experience> getWorkExperience() {
            return workExperience;
        }

        public List<Experience> getEducation() {
            return education;
        }

        public List<Company> getCompanies() {
            return companies;
        }

        /**
         * A separate key from "tags"; it holds only the familiar list.
         */
        @SerializedName("tag_info")
        private TagInfo tagInfo;

        public TagInfo getTagInfo() {
            return tagInfo;
        }
    }

    public static class BaseInfo {
        @SerializedName("cp_id")
        private String cpId;
        @SerializedName("name")
        private String name;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("weibo_id")
        private String weiboId;
        @SerializedName("raw_company_name")
        private String rawCompanyName;
        @SerializedName("position")
        private String position;
        /**
         * A primitive field, so a missing key leaves 0.
         */
        @SerializedName("utype")
        private int uType;

        public String getCpId() {
            return cpId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getWeiboId() {
            return weiboId;
        }

        public String getRawCompanyName() {
            return rawCompanyName;
        }

        public String getPosition() {
            return position;
        }

        public int getUType() {
            return uType;
        }

        /**
         * Both flags are ints, and only exactly 1 counts as true, so 0, 2 or a missing key all
         * read as false.
         */
        @SerializedName("auth_flag")
        private int authFlag;
        @SerializedName("vip_flag")
        private int vipFlag;
        @SerializedName("business")
        private String business;
        @SerializedName("description")
        private String description;
        /**
         * The counts arrive as strings; their getters turn null into "0" and pass any other string
         * through as sent.
         */
        @SerializedName("friend_count")
        private String friendCount;
        @SerializedName("interaction_count")
        private String interactionCount;
        @SerializedName("pv")
        private String pv;

        public boolean isAuth() {
            return authFlag == 1;
        }

        public boolean isVip() {
            return vipFlag == 1;
        }

        /**
         * "position company"; either part may be missing, "" when both are.
         */
        public String getPositionAndCompany() {
            // ("经理", "某公司") gives "经理 某公司"; (null, "某公司") gives "某公司" after the trim; both null
            // give "". The trim also removes spaces at the outer ends of the values.
            String text = (position == null ? "" : position) + " " + (rawCompanyName == null ? "" : rawCompanyName);
            return text.trim();
        }

        public String getBusiness() {
            return business;
        }

        public String getDescription() {
            return description;
        }

        /** The count as text, "0" when missing. */
        public String getFriendCount() {
            return friendCount == null ? "0" : friendCount;
        }

        public String getInteractionCount() {
            return interactionCount == null ? "0" : interactionCount;
        }

        public String getPv() {
            return pv == null ? "0" : pv;
        }
    }

    /**
     * The logged-in user's relation to the person: black status "1" = blacklisted, "0" = not.
     */
    public static class Relation {
        /**
         * Kept as the string the server sends, not a boolean; the setter allows the status to be
         * changed in place.
         */
        @SerializedName("black_status")
        private String blackStatus;
        /**
         * A primitive boolean, so a missing key reads as false.
         */
        @SerializedName("is_follow")
        private boolean follow;
        @SerializedName("relation_status")
        private int relationStatus;

        public String getBlackStatus() {
            return blackStatus;
        }

        public void setBlackStatus(String blackStatus) {
            this.blackStatus = blackStatus;
        }

        public boolean isFollow() {
            return follow;
        }

        public int getRelationStatus() {
            return relationStatus;
        }

        @SerializedName("same_city")
        private boolean sameTownCity;
        @SerializedName("same_industry")
        private boolean sameIndustry;
        /**
         * Unlike the counts in BaseInfo, this count has no "0" default and may be null.
         */
        @SerializedName("mutual_friend_count")
        private String mutualFriendCount;

        public boolean isSameTownCity() {
            return sameTownCity;
        }

        public boolean isSameIndustry() {
            return sameIndustry;
        }

        public String getMutualFriendCount() {
            return mutualFriendCount;
        }

        /**
         * Mapped from its own key, separately from the boolean is_follow; the two are not derived
         * from each other.
         */
        @SerializedName("follow_status")
        private String followStatus;

        public String getFollowStatus() {
            return followStatus;
        }
    }

    /**
     * The person's public group shown on the page.
     */
    public static class GroupDisplayInfo {
        @SerializedName("group_id")
        private String groupId;
        @SerializedName("group_name")
        private String groupName;
        /**
         * A missing key leaves 0.
         */
        @SerializedName("member_count")
        private int memberCount;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getMemberCount() {
            return memberCount;
        }
    }

    /**
     * PersonOtherAdapter lists phone, email and WeChat from this; it does not show the address.
     */
    public static class ContactInfo {
        @SerializedName("phone")
        private String phone;
        @SerializedName("email")
        private String email;
        @SerializedName("wechat")
        private String wechat;
        @SerializedName("address")
        private String address;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getWechat() {
            return wechat;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * One work or education entry: where (company or school), what (position or major) and when.
     */
    public static class Experience {
        /**
         * The sections use the name as the row label, and the title plus the times as the row
         * text.
         */
        @SerializedName("name")
        private String name;
        @SerializedName("title")
        private String title;
        /**
         * Times stay the strings the server sends: period() shows them without parsing and treats
         * a blank end as "至今".
         */
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * A company with its id and the person's position there, separate from the work experience
     * entries.
     */
    public static class Company {
        @SerializedName("company_id")
        private String companyId;
        @SerializedName("company_name")
        private String companyName;
        @SerializedName("position")
        private String position;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPosition() {
            return position;
        }
    }

    /**
     * Only the familiar list is mapped; its strings are passed on as sent.
     */
    public static class TagInfo {
        @SerializedName("familiar")
        private List<String> familiar;

        public List<String> getFamiliar() {
            return familiar;
        }
    }
}
