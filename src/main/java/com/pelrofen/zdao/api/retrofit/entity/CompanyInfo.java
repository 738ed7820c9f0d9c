/*
 * Gson fills one company of a search page from the keys named in SerializedName, with nested
 * ConnectRenmaiInfo, StockInfo and HighLight objects for the structured parts. After parsing, only
 * isCollect can change, through setIsCollect, so a follow toggle can update the item in place.
 */
package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A company as search results show it; name, addresses and the highlight values may hold the
 * server's highlight tags. isCollect 1 means the user follows it.
 */
public class CompanyInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("auth_status")
    private int authStatus;
    @SerializedName("is_collect")
    private int isCollect;
    /**
     * Like stockInfo and highLights, this stays null when the key is absent, so check it before
     * iterating.
     */
    @SerializedName("business")
    private List<String> business;
    @SerializedName("renmai_info")
    private ConnectRenmaiInfo renmaiInfo;
    @SerializedName("stock_info")
    private List<StockInfo> stockInfo;
    @SerializedName("latest_address")
    private String latestAddress;
    /**
     * The getter returns this array itself, not a copy, so changing its elements changes this
     * object.
     */
    @SerializedName("highlights")
    private HighLight[] highLights;
    @SerializedName("reg_capi")
    private String regCapi;
    @SerializedName("oper_name")
    private String operName;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("view_count")
    private int viewCount;
    @SerializedName("remark_count")
    private int remarkCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * Write 1 to mark the company followed; the class gives no meaning to any other value.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public List<String> getBusiness() {
        return business;
    }

    public ConnectRenmaiInfo getRenmaiInfo() {
        return renmaiInfo;
    }

    public List<StockInfo> getStockInfo() {
        return stockInfo;
    }

    public String getLatest_address() {
        return latestAddress;
    }

    public HighLight[] getHighLights() {
        return highLights;
    }

    public String getRegCapi() {
        return regCapi;
    }

    public String getOperName() {
        return operName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    /**
     * One element of stockInfo, carrying only the stock_code key; its getter keeps the key's
     * underscore form in its name.
     */
    public static class StockInfo {
        @SerializedName("stock_code")
        private String stockCode;

        public String getStock_code() {
            return stockCode;
        }
    }
}
