package com.pelrofen.zdao.eventbus;

import android.view.View;

import com.pelrofen.zdao.search.entity.SearchCategory;

/**
 * A tap on a result list's export button; view is the (disabled) button, for the receiver to
 * enable again.
 */
public class SearchExportEvent {
    public View view;
    public SearchCategory category;
    public String id;
}
