package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of upload_multimedia: where the uploaded file can be read.
 */
public class UploadMultimediaData {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
