/*
 * Holds the multi-search answer as Gson fills it: one section per category, each with a total, and
 * the company section also carries its item list. Callers reach each part through the getters. A
 * section absent from the JSON reads null, and an absent total reads 0.
 */
package com.pelrofen.zdao.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the live multi-search (CCAppService/zdao/multiSearch): the result count of each
 * category for the typed keyword, and the first companies as suggestions.
 */
public class MultiSearchEntity {
    /**
     * Each field maps to the JSON key in its annotation, so renaming the Java field leaves parsing
     * unchanged, but changing the key does not.
     */
    @SerializedName("company")
    private CompanySection company;
    @SerializedName("person")
    private Section person;
    @SerializedName("job")
    private Section job;
    @SerializedName("business")
    private Section business;
    @SerializedName("webPage")
    private Section webPage;

    public CompanySection getCompany() {
        return company;
    }

    public Section getPerson() {
        return person;
    }

    public Section getJob() {
        return job;
    }

    public Section getBusiness() {
        return business;
    }

    public Section getWebPage() {
        return webPage;
    }

    public static class Section {
        @SerializedName("total")
        private int total;

        public int getTotal() {
            return total;
        }
    }

    /**
     * Extends Section so the company part keeps the same total as the others, plus the list of
     * suggested companies.
     */
    public static class CompanySection extends Section {
        @SerializedName("itemList")
        private List<CompanyItem> itemList;

        public List<CompanyItem> getItemList() {
            return itemList;
        }
    }

    /**
     * A suggested company; name may hold the server's highlight tags.
     */
    public static class CompanyItem {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("logo")
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
