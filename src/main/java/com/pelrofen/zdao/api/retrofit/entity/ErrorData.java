package com.pelrofen.zdao.api.retrofit.entity;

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
}
