package com.pelrofen.zdao.search.entity;

import android.os.Bundle;

/**
 * A search to run: its category, keyword and known result count, plus the filter extras
 * (EXTRA_* keys) that go with it. Also the element of the local search history, where the extras
 * are not kept.
 */
public class SearchCategoryEntity {
    private SearchCategory category;
    private String keyword;
    private int count;
    private transient Bundle extras;

    public SearchCategoryEntity(SearchCategory category) {
        this.category = category;
    }

    public SearchCategoryEntity(SearchCategory category, String keyword) {
        this.category = category;
        this.keyword = keyword;
    }

    public SearchCategoryEntity(SearchCategory category, String keyword, int count) {
        this.category = category;
        this.keyword = keyword;
        this.count = count;
    }

    public SearchCategory getCategory() {
        return category;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCount() {
        return count;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
