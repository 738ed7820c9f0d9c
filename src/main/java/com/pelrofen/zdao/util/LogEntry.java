/*
 * Immutable record of one log post: who sent it, from which device and when. Gson writes each
 * field under the key in its SerializedName, so a Java field can be renamed without changing the
 * posted JSON, but changing an annotation value changes the JSON.
 */
package com.pelrofen.zdao.util;

import com.google.gson.annotations.SerializedName;

/**
 * One record posted to the log service, serialised with Gson.
 */
public class LogEntry {
    @SerializedName("log_name")
    private final String logName;
    @SerializedName("env")
    private final String env;
    @SerializedName("app_log_name")
    private final String appLogName;
    @SerializedName("device_id")
    private final String deviceId;
    @SerializedName("account")
    private final String account;
    @SerializedName("timestamp")
    private final String timestamp;
    /**
     * Serialised as a nested JSON object under device_info.
     */
    @SerializedName("device_info")
    private final DeviceInfo deviceInfo;

    /**
     * Stores the values as given, with no checks; the timestamp arrives already formatted as text.
     */
    public LogEntry(String logName, String env, String appLogName, String deviceId, String account, String timestamp, DeviceInfo deviceInfo) {
        this.logName = logName;
        this.env = env;
        this.appLogName = appLogName;
        this.deviceId = deviceId;
        this.account = account;
        this.timestamp = timestamp;
        this.deviceInfo = deviceInfo;
    }
}
