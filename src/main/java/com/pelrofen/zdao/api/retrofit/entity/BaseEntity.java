package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's response envelope: ret 0 is success, any other value an error code with its
 * message; data is the payload.
 */
public class BaseEntity<T> {
    @SerializedName("ret")
    private int ret;
    @SerializedName("err_msg")
    private String errMsg;
    @SerializedName("data")
    private T data;

    public int getRet() {
        return ret;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }

    /**
     * True when the server answered ret 0.
     */
    public boolean isSuccess() {
        return ret == 0;
    }

    public BaseEntity() {
    }

    /**
     * An envelope built on the client, e.g. when one answer is converted into another type.
     */
    public BaseEntity(int ret, String errMsg, T data) {
        this.ret = ret;
        this.errMsg = errMsg;
        this.data = data;
    }
}
