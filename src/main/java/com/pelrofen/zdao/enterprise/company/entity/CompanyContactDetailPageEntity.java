package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of contacts of one type. The next page starts at nextId / nextIndex; a negative cursor
 * means there is no next page.
 */
public class CompanyContactDetailPageEntity {
    @SerializedName("data")
    private ContactPage data;

    public ContactPage getData() {
        return data;
    }

    public static class ContactPage {
        @SerializedName("next_id")
        private int nextId;
        @SerializedName("next_index")
        private int nextIndex;
        @SerializedName("contacts")
        private List<CompanyContactDetailItem> contacts;

        public int getNextId() {
            return nextId;
        }

        public int getNextIndex() {
            return nextIndex;
        }

        public List<CompanyContactDetailItem> getContacts() {
            return contacts;
        }
    }
}
