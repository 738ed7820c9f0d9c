package com.pelrofen.zdao.eventbus;

import com.pelrofen.zdao.search.entity.SearchCategoryEntity;

/**
 * Asks the search screen to act; type 4 runs the search the data describes.
 */
public class SearchEventMessage {
    private final int type;
    private final SearchCategoryEntity data;

    public SearchEventMessage(int type, SearchCategoryEntity data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public SearchCategoryEntity getData() {
        return data;
    }
}
