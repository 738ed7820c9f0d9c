/*
 * Gson model of the getCompanyContact response that CompanyDetailData.loadContacts parses; only
 * the inner CompanyContactInfo reaches the page, and it is also what gets written to the file
 * cache.
 */
package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.api.retrofit.entity.CompanyContact;

/**
 * The company's employees the user can contact: the total and the first of them.
 */
public class CompanyContactInfoEntity {
    @SerializedName("contact_info")
    private CompanyContactInfo contactInfo;

    public CompanyContactInfo getContactInfo() {
        return contactInfo;
    }

    public static class CompanyContactInfo {
        /**
         * The total from the server, read apart from companyContact's length; Gson leaves it 0
         * when the key is missing.
         */
        @SerializedName("contact_list_count")
        private int contactListCount;
        @SerializedName("company_contact")
        private CompanyContact[] companyContact;

        public int getContactListCount() {
            return contactListCount;
        }

        public CompanyContact[] getCompanyContact() {
            return companyContact;
        }
    }
}
