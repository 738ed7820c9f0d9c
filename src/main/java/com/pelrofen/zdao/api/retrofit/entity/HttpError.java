package com.pelrofen.zdao.api.retrofit.entity;

/**
 * An answer a BaseCallback could not use: the server's code and a message.
 */
public class HttpError {
    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
