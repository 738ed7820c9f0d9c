/*
 * Holds six device fields as final strings that the constructor sets once in a fixed argument
 * order; Gson reads the private fields directly and writes each under its SerializedName key, so
 * renaming a Java field leaves the JSON unchanged.
 */
package com.pelrofen.zdao.util;

import com.google.gson.annotations.SerializedName;

/**
 * The device part of a LogEntry, serialised with Gson.
 */
public class DeviceInfo {
    @SerializedName("app_version")
    private final String appVersion;
    @SerializedName("os_version")
    private final String osVersion;
    @SerializedName("os")
    private final String os;
    @SerializedName("log_url")
    private final String logUrl;
    @SerializedName("hardware")
    private final String hardware;
    @SerializedName("product")
    private final String product;

    /**
     * All arguments are strings taken by position, so swapping two, such as hardware and product,
     * still compiles but sends each value under the other's key.
     */
    public DeviceInfo(String appVersion, String osVersion, String os, String logUrl, String hardware, String product) {
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.os = os;
        this.logUrl = logUrl;
        this.hardware = hardware;
        this.product = product;
    }
}
