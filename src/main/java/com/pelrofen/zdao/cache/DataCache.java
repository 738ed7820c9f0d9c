package com.pelrofen.zdao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.search.entity.SearchCategory;
import com.pelrofen.zdao.search.entity.SearchCategoryEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Local data of the screens, in SharedPreferences: the search history and small values. A
 * userScoped value is kept apart for each logged-in user.
 */
public class DataCache {
    private static final String PREFS_NAME = "zdao_data_cache";
    private static final int MAX_HISTORY = 20;

    private static SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String key, boolean userScoped) {
        return userScoped ? AccountManager.getInstance().getUserId() + "_" + key : key;
    }

    public static int getInt(String key, boolean userScoped) {
        return prefs().getInt(key(key, userScoped), 0);
    }

    public static void putInt(String key, int value, boolean userScoped) {
        prefs().edit().putInt(key(key, userScoped), value).apply();
    }

    private static String historyKey(SearchCategory category, String moduleType) {
        return "search_history_" + category + "_" + (moduleType == null ? "" : moduleType);
    }

    /**
     * The searches of the history list, newest first; a new list the caller may change.
     */
    public static List<SearchCategoryEntity> getSearchHistory(SearchCategory category, String moduleType) {
        String json = prefs().getString(historyKey(category, moduleType), null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<SearchCategoryEntity> list = GsonHelper.getGson().fromJson(json,
                new TypeToken<ArrayList<SearchCategoryEntity>>() {
                }.getType());
        return list == null ? new ArrayList<SearchCategoryEntity>() : list;
    }

    /**
     * Puts the search first in the list; an earlier search of the same keyword and category is
     * dropped, and only the newest 20 are kept.
     */
    public static void addSearchHistory(SearchCategory category, String moduleType, SearchCategoryEntity entity) {
        if (entity == null || entity.getKeyword() == null || entity.getKeyword().trim().isEmpty()) {
            return;
        }
        List<SearchCategoryEntity> list = getSearchHistory(category, moduleType);
        Iterator<SearchCategoryEntity> ite = list.iterator();
        while (ite.hasNext()) {
            SearchCategoryEntity old = ite.next();
            if (old == null || (entity.getKeyword().equals(old.getKeyword()) && entity.getCategory() == old.getCategory())) {
                ite.remove();
            }
        }
        list.add(0, entity);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(historyKey(category, moduleType), GsonHelper.getGson().toJson(list)).apply();
    }

    public static void clearSearchHistory(SearchCategory category, String moduleType) {
        prefs().edit().remove(historyKey(category, moduleType)).apply();
    }
}
