/*
 * Gson model of the getSummary response: CompanyDetailData parses it, caches it per company id and
 * hands it to the page, where CompanyHeadViewHolder draws the header fields and the nested main
 * info carries visitors and honours. Two setters let the collected flag and follow count change
 * after parsing.
 */
package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The company page's record of one company: the header card, the user's collected flag, the
 * follow count, the counts of its contact types and the main-info block (visitors, honours).
 */
public class CompanySummary {
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("logo")
    private String logoUrl;
    @SerializedName("oper_name")
    private String operName;
    @SerializedName("reg_capi")
    private String regCapi;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("address")
    private String address;
    /**
     * Sent as an int; isCollected() treats only 1 as collected, so 0, a missing key or any other
     * value reads as not collected.
     */
    @SerializedName("is_collected")
    private int isCollected;
    /**
     * A string, not a number; CompanyHeadViewHolder shows "0" when it is null or empty and appends
     * its suffix otherwise, e.g. "12" becomes "12人收藏".
     */
    @SerializedName("follow_count")
    private String followCount;
    /**
     * The header reads only whether this is empty: a null or empty list hides the contacts entry.
     */
    @SerializedName("contact_mask_info")
    private List<CompanyContactMaskInfo> contactMaskInfo;
    /**
     * Null when the key is absent; CompanyDetailData.getMainInfo also returns null before any
     * summary is loaded.
     */
    @SerializedName("company_main_info")
    private CompanyMainInfo companyMainInfo;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOperName() {
        return operName;
    }

    public String getRegCapi() {
        return regCapi;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getAddress() {
        return address;
    }

    public boolean isCollected() {
        return isCollected == 1;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public List<CompanyContactMaskInfo> getContactMaskInfo() {
        return contactMaskInfo;
    }

    public CompanyMainInfo getCompanyMainInfo() {
        return companyMainInfo;
    }

    public static class CompanyMainInfo {
        @SerializedName("visit_count")
        private String visitCount;
        @SerializedName("recent_visitors")
        private List<Visitor> recentVisitors;
        @SerializedName("honorary_info")
        private CompanyHonoraryInfo companyHonoraryInfo;

        public String getVisitCount() {
            return visitCount;
        }

        public List<Visitor> getRecentVisitors() {
            return recentVisitors;
        }

        public CompanyHonoraryInfo getCompanyHonoraryInfo() {
            return companyHonoraryInfo;
        }
    }

    public static class Visitor {
        @SerializedName("cp_id")
        private String cpId;
        @SerializedName("avatar")
        private String avatar;

        public String getCpId() {
            return cpId;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
