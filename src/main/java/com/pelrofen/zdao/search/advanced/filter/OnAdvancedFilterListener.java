package com.pelrofen.zdao.search.advanced.filter;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.SearchOption;

import java.util.List;

/**
 * The advanced filter chosen: the request's filter object and the options it holds (empty for
 * none).
 */
public interface OnAdvancedFilterListener {
    void onFilterSelected(JsonObject json, List<SearchOption> options);
}
