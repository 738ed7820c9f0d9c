package com.pelrofen.zdao.socket.channel.request;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactDetailEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactDetailPageEntity;

/**
 * Channel requests of a company's contacts (phones, WeChat, QQ, email...), by contact type.
 */
public class ContactChannelApi {

    /**
     * Every contact of one type of a company.
     */
    public static ChannelRequest<CompanyContactDetailEntity> getContactDetail(int type, String companyId) {
        JsonObject params = new JsonObject();
        params.addProperty("type", type);
        params.addProperty("company_id", companyId);
        return new ChannelRequest<>("contact/get_contact_detail", params, CompanyContactDetailEntity.class);
    }

    /**
     * One page of limit contacts of one type, from the cursor (startId, startIndex) the previous
     * page returned; 0 and 0 for the first page.
     */
    public static ChannelRequest<CompanyContactDetailPageEntity> getContactDetailPage(int type, String companyId, int startId, int startIndex, int limit) {
        JsonObject params = new JsonObject();
        params.addProperty("type", type);
        params.addProperty("company_id", companyId);
        params.addProperty("start_id", startId);
        params.addProperty("start_index", startIndex);
        params.addProperty("limit", limit);
        return new ChannelRequest<>("contact/get_contact_detail_page", params, CompanyContactDetailPageEntity.class);
    }
}
