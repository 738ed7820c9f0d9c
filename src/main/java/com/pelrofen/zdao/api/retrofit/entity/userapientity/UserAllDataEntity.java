/*
 * Holds the user's extra profile as Gson parses it from user_specific_info: basic facts, education
 * and work histories as arrays, tag and photo lists, and four contact channels that share one
 * ContactDetail shape. The nested types are read-only holders. Equality and hashing serialize the
 * whole tree with the shared GsonHelper instance and compare the JSON text, so every nested field
 * takes part.
 */
package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;

import java.util.List;

/**
 * Answer of user_specific_info: everything the user filled in beyond the card. Two answers are
 * equal when all their fields are.
 */
public class UserAllDataEntity {
    @SerializedName("basic_info")
    private BasicInfo basicInfo;
    /**
     * Null when the key is missing; an empty JSON array gives a zero-length array instead, and the
     * two compare unequal because the default Gson writes [] but leaves null out.
     */
    @SerializedName("education_info")
    private EducationInfo[] educationInfo;
    @SerializedName("work_info")
    private WorkInfo[] workInfo;
    @SerializedName("tag_info")
    private TagInfo tagInfo;
    @SerializedName("person_show_info")
    private PersonShowInfo personShowInfo;
    @SerializedName("contact_info")
    private ContactInfo contactInfo;

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public EducationInfo[] getEducationInfo() {
        return educationInfo;
    }

    public WorkInfo[] getWorkInfo() {
        return workInfo;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public PersonShowInfo getPersonShowInfo() {
        return personShowInfo;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserAllDataEntity)) return false;
        // Arrays and lists serialize in order, so the same two education entries given as [A, B]
        // and [B, A] make different JSON and the answers are unequal.
        return GsonHelper.getGson().toJson(this).equals(GsonHelper.getGson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON that equals compares, so equal answers hash alike; each call
        // serializes the full tree.
        return GsonHelper.getGson().toJson(this).hashCode();
    }

    /**
     * sex: 0 not set, 1 man, 2 woman.
     */
    public static class BasicInfo {
        /**
         * A missing sex key leaves 0, the not-set value.
         */
        @SerializedName("sex")
        private int sex;
        @SerializedName("industry_id")
        private String industryId;
        @SerializedName("town_province")
        private String townProvince;
        @SerializedName("town_city")
        private String townCity;
        @SerializedName("hometown_province")
        private String hometownProvince;
        @SerializedName("hometown_city")
        private String hometownCity;

        public int getSex() {
            return sex;
        }

        public String getIndustryId() {
            return industryId;
        }

        public String getTownProvince() {
            return townProvince;
        }

        public String getTownCity() {
            return townCity;
        }

        public String getHometownProvince() {
            return hometownProvince;
        }

        public String getHometownCity() {
            return hometownCity;
        }
    }

    public static class EducationInfo {
        @SerializedName("school")
        private String school;
        @SerializedName("major")
        private String major;
        @SerializedName("degree")
        private String degree;
        /**
         * Dates stay as the server's strings; nothing here parses or orders them.
         */
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public String getDegree() {
            return degree;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class WorkInfo {
        @SerializedName("company")
        private String company;
        @SerializedName("position")
        private String position;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;

        public String getCompany() {
            return company;
        }

        public String getPosition() {
            return position;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * What the user offers (supply) and looks for (demand).
     */
    public static class TagInfo {
        /**
         * Each list is null when its key is missing and is handed out as the list Gson built, so a
         * caller's edit changes this answer and its equality.
         */
        @SerializedName("demand_tag")
        private List<String> demandTag;
        @SerializedName("supply_tag")
        private List<String> supplyTag;

        public List<String> getDemandTag() {
            return demandTag;
        }

        public List<String> getSupplyTag() {
            return supplyTag;
        }
    }

    /**
     * The user's photo wall: image URLs.
     */
    public static class PersonShowInfo {
        /**
         * Entries keep the server's order, which equals treats as significant.
         */
        @SerializedName("list")
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }

    public static class ContactInfo {
        /**
         * Each channel is null when its key is missing, and a null channel is left out of the JSON
         * that equals compares.
         */
        @SerializedName("mobile")
        private ContactDetail mobile;
        @SerializedName("email")
        private ContactDetail email;
        @SerializedName("weixin")
        private ContactDetail weixin;
        @SerializedName("qq")
        private ContactDetail qq;

        public ContactDetail getMobile() {
            return mobile;
        }

        public ContactDetail getEmail() {
            return email;
        }

        public ContactDetail getWeixin() {
            return weixin;
        }

        public ContactDetail getQq() {
            return qq;
        }
    }

    /**
     * One contact value and who may see it (pri).
     */
    public static class ContactDetail {
        @SerializedName("data")
        private String data;
        /**
         * pri stays the string the server sent; no value of it is interpreted in this class.
         */
        @SerializedName("pri")
        private String pri;

        public String getData() {
            return data;
        }

        public String getPri() {
            return pri;
        }
    }
}
