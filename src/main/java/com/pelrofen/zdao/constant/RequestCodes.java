package com.pelrofen.zdao.constant;

/**
 * Request codes of runtime permission requests.
 */
public class RequestCodes {
    /**
     * The contacts permission asked for by AppUtil.requestContactPermission.
     */
    public static final int PERMISSION = 1001;
}
