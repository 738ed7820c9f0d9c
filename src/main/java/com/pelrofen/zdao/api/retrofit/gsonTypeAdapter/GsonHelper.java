package com.pelrofen.zdao.api.retrofit.gsonTypeAdapter;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app, used by Retrofit and by the caches.
 */
public class GsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
