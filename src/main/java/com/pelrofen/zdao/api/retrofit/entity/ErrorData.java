package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A failed request as its callback sees it: the server's error code (or the HTTP status), the
 * message and any data the server sent with it.
 */
public class ErrorData<T> {
    private final int errCode;
    private final String message;
    private final T data;

    public ErrorData(int errCode, String message, T data) {
        this.errCode = errCode;
        this.message = message;
        this.data = data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The sensitive words the server names with error 170, from the data it sent; null when it
     * sent none.
     */
    public String getKeywords() {
        if (!(data instanceof JsonObject) || !((JsonObject) data).has("keywords")) {
            return null;
        }
        JsonElement keywords = ((JsonObject) data).get("keywords");
        return keywords.isJsonPrimitive() ? keywords.getAsString() : keywords.toString();
    }
}
