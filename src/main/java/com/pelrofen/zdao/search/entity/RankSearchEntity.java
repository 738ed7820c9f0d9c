/*
 * Carries the rank-search answer as Gson fills it: two counts, then a list of themes, each with an
 * id, name, logo, url and a list of name/value tags. An absent count reads 0 and an absent list
 * reads null, so lists need a null check before iterating.
 */
package com.pelrofen.zdao.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Theme ranking lists matching a keyword (CCAppService/relation/rankSearch).
 */
public class RankSearchEntity {
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("themeCount")
    private int themeCount;
    @SerializedName("themeList")
    private List<ThemeItem> themeList;

    public int getTotalCount() {
        return totalCount;
    }

    public int getThemeCount() {
        return themeCount;
    }

    public List<ThemeItem> getThemeList() {
        return themeList;
    }

    /**
     * Every field is a string or a list read straight from the key in its annotation, with no
     * parsing of its own.
     */
    public static class ThemeItem {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("logo")
        private String logo;
        @SerializedName("url")
        private String url;
        @SerializedName("tags")
        private List<ThemeTag> tags;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUrl() {
            return url;
        }

        public List<ThemeTag> getTags() {
            return tags;
        }
    }

    /**
     * A tag is a plain name/value pair of strings attached to a theme.
     */
    public static class ThemeTag {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
