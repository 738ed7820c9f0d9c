package com.pelrofen.zdao.search;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiManager;
import com.pelrofen.zdao.search.entity.HotKeywordsEntity;

/**
 * The hot search keywords last loaded, kept for the keyword screen.
 */
public class HotKeywordManager {
    private static final HotKeywordManager instance = new HotKeywordManager();
    private HotKeywordsEntity hotKeywords;

    public static HotKeywordManager getInstance() {
        return instance;
    }

    /**
     * Null until a batch has been loaded.
     */
    public HotKeywordsEntity getHotKeywords() {
        return hotKeywords;
    }

    /**
     * Loads batch index (0..9) and keeps it; the callback gets it once it arrives, and is not
     * called when the request fails.
     */
    public void loadHotKeywords(int index, final DataCallback<HotKeywordsEntity> callback) {
        ApiManager.getInstance().getSearchWord(index, new ApiCallback<HotKeywordsEntity>() {
            @Override
            public void onSuccess(BaseEntity<HotKeywordsEntity> result) {
                if (result.getData() != null) {
                    hotKeywords = result.getData();
                }
                if (callback != null) {
                    callback.onResult(hotKeywords);
                }
            }
        });
    }
}
