package com.pelrofen.zdao.search.entity;

/**
 * One row of the keyword screen's list: the data and the view type that binds it.
 */
public class SearchItem {
    public int type;
    public Object data;

    public SearchItem(Object data, int type) {
        this.data = data;
        this.type = type;
    }
}
