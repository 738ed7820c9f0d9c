package com.pelrofen.zdao.network.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.FriendListEntity;
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity;
import com.pelrofen.zdao.api.retrofit.entity.PrivilegeInfoEntity;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.QueryAccountInfoData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TokenCheckData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UpdateTokenData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyDetailBottomEntity;
import com.pelrofen.zdao.enterprise.company.entity.FollowJudgeEntity;
import com.pelrofen.zdao.enterprise.company.entity.RelatedCompanyEntity;
import com.pelrofen.zdao.home.contactbook.entity.GroupInfoData;
import com.pelrofen.zdao.im.entity.QueryAllowTelDirectData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's requests to its server, each answered through an ApiCallback.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private static final int PAGE_SIZE = 20;

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * One page (20 from offset) of the people search of the type ("same_university"...), with the
     * filter params as the body. queryId ties the pages of one list together; clientId and
     * callFrom may be null.
     */
    public void searchPeople(String keyword, int offset, String clientId, String queryId, String callFrom,
                             JsonObject params, String type, ApiCallback<JsonObject> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                params == null ? "{}" : params.toString());
        enqueue(HttpClient.getZdaoApi().getPersonSearch(keyword,
                AccountManager.getInstance().getToken(), clientId, type, offset, PAGE_SIZE, queryId, "zdao", 0,
                "zdao", callFrom, null, null, body), callback);
    }

    /**
     * How many companies the logged-in user monitors and follows.
     */
    public void queryFollowJudge(ApiCallback<FollowJudgeEntity> callback) {
        enqueue(HttpClient.getZdaoApi().checkFollowStatus(AccountManager.getInstance().getToken()), callback);
    }

    /**
     * The related-company modules of a company (branches, shareholders, investments...).
     */
    public void getRelatedCompanies(String companyId, ApiCallback<List<RelatedCompanyEntity>> callback) {
        enqueue(HttpClient.getZdaoApi().getRelatedCompanies(companyId, sessionToken()), callback);
    }

    /**
     * The user's own state on a company page, such as whether they collected it.
     */
    public void getCompanyBottomDetail(String companyId, String queryId, ApiCallback<CompanyDetailBottomEntity> callback) {
        enqueue(HttpClient.getZdaoApi().getUserTagData(sessionToken(), companyId, queryId), callback);
    }

    /**
     * Data of one company from a middleware api ("getSummary", "getCompanyContact"), as JSON.
     */
    public void getCompanyData(String apiName, String companyId, ApiCallback<JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi().getDataFromApiPath(apiName, sessionToken(), companyId, null, null), callback);
    }

    /**
     * Companies that people who viewed this company also viewed.
     */
    public void getMoreRelatedCompanies(String companyId, ApiCallback<MoreRelatedCompanyEntity> callback) {
        enqueue(HttpClient.getZdaoApi().getMoreRelatedCompanies(sessionToken(), companyId), callback);
    }

    public void collectCompany(String companyId, ApiCallback<JsonObject> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        enqueue(HttpClient.getZdaoApi().collectEnterprise(sessionToken(), companyId, body), callback);
    }

    public void cancelCollectCompany(String companyId, ApiCallback<JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi().delCollectEnterprise(sessionToken(), companyId), callback);
    }

    /**
     * The phone behind an employee's cipher, unlocked on the company's page.
     */
    public void getContactUnlocked(String companyId, String cipherText, String name, ApiCallback<ContactDecodeData> callback) {
        enqueue(HttpClient.getZdaoApi().getContactUnlocked(companyId, cipherText, sessionToken(), name), callback);
    }

    private static final int VISITOR_PAGE_SIZE = 10;

    /**
     * A page of 10 people who viewed the user's profile, older than lastTime (0: the newest).
     */
    public void getPersonVisitors(long lastTime, ApiCallback<com.pelrofen.zdao.relationship.visitor.VisitorEntity> callback) {
        enqueue(HttpClient.getZdaoApi().getPersonVisitor(sessionToken(), lastTime, VISITOR_PAGE_SIZE,
                null, null, null), callback);
    }

    /**
     * A page of 10 visitors of a company, from offset start; type 0 all, 1 product, 2 contact visitors.
     */
    public void getCompanyVisitors(String companyId, int start, int type, ApiCallback<com.pelrofen.zdao.relationship.visitor.VisitorEntity> callback) {
        enqueue(HttpClient.getZdaoApi().getCompanyVisitorV3(sessionToken(), companyId, start,
                VISITOR_PAGE_SIZE, type), callback);
    }

    /**
     * The groups recommended to the user; a first login has some.
     */
    public void getRecommendGroupList(ApiCallback<com.pelrofen.zdao.home.contactbook.entity.RecommendGroupListData> callback) {
        enqueue(HttpClient.getZdaoApi3().getRecommendGroupList(sessionToken()), callback);
    }

    public void checkToken(String token, ApiCallback<TokenCheckData> callback) {
        enqueue(HttpClient.getZdaoApi2().checkToken(token), callback);
    }

    /**
     * A null callback sends the request and ignores the answer.
     */
    <T> Call<BaseEntity<T>> enqueue(Call<BaseEntity<T>> call, final ApiCallback<T> callback) {
        final ApiCallback<T> cb = callback != null ? callback : new ApiCallback<T>();
        cb.onStart();
        call.enqueue(new Callback<BaseEntity<T>>() {
            @Override
            public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response) {
                BaseEntity<T> body = response.body();
                if (body == null) {
                    cb.onFailure(response.code(), new ErrorData<T>(response.code(), response.message(), null));
                } else if (body.getRet() != 0) {
                    cb.onFailure(body.getRet(), new ErrorData<T>(body.getRet(), body.getErrMsg(), body.getData()));
                } else {
                    cb.onSuccess(body);
                }
                cb.onFinish();
            }

            @Override
            public void onFailure(Call<BaseEntity<T>> call, Throwable t) {
                cb.onError(t);
                cb.onFinish();
            }
        });
        return call;
    }

    /**
     * A group chat's info; needs no token.
     */
    public void getGroupInfo(String groupId, ApiCallback<GroupInfoData> callback) {
        enqueue(HttpClient.getZdaoApi3().getGroupInfo(groupId), callback);
    }

    /**
     * The server's sensitive words (zdim/load_sensitive) when they changed since versionTime.
     */
    public void loadSensitiveWords(String versionTime, ApiCallback<JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi3().loadSensitive(versionTime), callback);
    }

    public void sendFeedback(RequestBody body, String token, String type, ApiCallback<String> callback) {
        enqueue(HttpClient.getZdaoApi().sendFeedback(body, token, type), callback);
    }

    /**
     * Switches stealth visits (visitor_record_switch): opType 0 is the visit record, on hides the
     * user's visits.
     */
    public void setAnonymousVisit(int opType, boolean on, ApiCallback<com.google.gson.JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi2().setVisitorRecordSwitch(sessionToken(), String.valueOf(opType), on ? "1" : "0"), callback);
    }

    /**
     * The first two posts of a person, for visitors who are not logged in (cob/user_dynamic).
     */
    public void getPersonDynamics(String cpId, ApiCallback<com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData.DynamicPageData> callback) {
        enqueue(HttpClient.getZdaoApi2().getCobUserDynamic(cpId, "android", System.currentTimeMillis(), 0, 2), callback);
    }

    public void getOnlineNotifyStatus(String cpId, ApiCallback<com.pelrofen.zdao.persondetails.entity.PersonOnlineNotifyStatus> callback) {
        enqueue(HttpClient.getZdaoApi2().getPersonOnlineNotifyStatus(sessionToken(), cpId), callback);
    }

    /**
     * action "open" or "close".
     */
    public void updateOnlineNotify(String cpId, String action, ApiCallback<JSONObject> callback) {
        enqueue(HttpClient.getZdaoApi2().setGoOnlineRemind(sessionToken(), action, cpId), callback);
    }

    public void getRelationData(String cpId, int utype, ApiCallback<com.pelrofen.zdao.api.retrofit.entity.RelationData> callback) {
        enqueue(HttpClient.getZdaoApi2().getRelation(sessionToken(), utype, cpId), callback);
    }

    /**
     * Sets or resets (action "set" / "reset") a relation such as "black" with the person
     * (op_ships).
     */
    public void postRelationAction(String cpId, String action, String relation, ApiCallback<JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi2().getOpShips(sessionToken(), action, cpId, relation), callback);
    }

    /**
     * The user's notes of the given type (1 = person) on cpId.
     */
    public void getNoteList(String cpId, int type, ApiCallback<com.pelrofen.zdao.home.note.NoteDetailList> callback) {
        enqueue(HttpClient.getZdaoApi2().getRemarkList(sessionToken(), cpId, String.valueOf(type)), callback);
    }

    /**
     * People that visitors of cpId also viewed.
     */
    public void requestVisitedPersons(String cpId, ApiCallback<com.pelrofen.zdao.persondetails.entity.VisitedPersonEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getPersonVisitedInCommon(sessionToken(), cpId), callback);
    }

    /**
     * A person's profile page data (get_other_details).
     */
    public void getPersonData(String cpId, ApiCallback<com.pelrofen.zdao.persondetails.entity.PersonDataPartOne.Data> callback) {
        enqueue(HttpClient.getZdaoApi2().getOtherDetails(cpId), callback);
    }

    public void followPerson(String cpId, int utype, ApiCallback<com.pelrofen.zdao.relationship.EmptyData> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("cp_id", cpId);
        enqueue(HttpClient.getZdaoApi2().followPerson(sessionToken(), cpId, utype,
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())), callback);
    }

    public void unfollowPerson(String cpId, int utype, ApiCallback<com.pelrofen.zdao.relationship.EmptyData> callback) {
        enqueue(HttpClient.getZdaoApi2().unfollow(sessionToken(), cpId, utype), callback);
    }


    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * The logged-in user's token, sent by the requests that take no token argument.
     */
    static String sessionToken() {
        return AccountManager.getInstance().getToken();
    }

    /**
     * modify_profile: json holds the changed card fields (name, company, company_id, position,
     * avatar).
     */
    public void updateProfile(String token, String json, ApiCallback<JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi2().modifyProfile(token, "android", RequestBody.create(JSON, json)), callback);
    }

    public void updateToken(String token, ApiCallback<UpdateTokenData> callback) {
        enqueue(HttpClient.getZdaoApi2().updateToken(token), callback);
    }

    /**
     * visitor_record_switch: type is the switch's set_type; set false only reads its state
     * (remind_status).
     */
    public void queryRemindStatus(int type, boolean set, ApiCallback<JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi2().setVisitorRecordSwitch(sessionToken(), set ? "set" : "query", String.valueOf(type)), callback);
    }

    public void queryAccountInfo(String token, ApiCallback<QueryAccountInfoData> callback) {
        enqueue(HttpClient.getZdaoApi2().queryAccountInfo(token), callback);
    }

    public void queryPrivilege(ApiCallback<PrivilegeInfoEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getPrivilegeInfo(sessionToken()), callback);
    }

    public void queryProfile(String token, ApiCallback<ProfileData> callback) {
        enqueue(HttpClient.getZdaoApi2().queryProfile(token, null), callback);
    }

    /**
     * user_specific_info without a type: all of the user's data.
     */
    public void queryUserAllData(ApiCallback<UserAllDataEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getUserAllData(sessionToken(), null), callback);
    }

    /**
     * Who may see each contact field: {"mobile": {"private": 0|2|4}, ...}.
     */
    public void getVisibleSettings(ApiCallback<JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi2().queryContactPrivacy(sessionToken()), callback);
    }

    public void saveVisibleSettings(JSONObject settings, ApiCallback<JSONObject> callback) {
        enqueue(HttpClient.getZdaoApi2().setContactPrivacy(sessionToken(), RequestBody.create(JSON, settings.toString())), callback);
    }

    public void updateHometown(String province, String city, ApiCallback<JSONObject> callback) {
        updateBasicInfo(new String[]{"hometown_province", province, "hometown_city", city}, callback);
    }

    public void updateTown(String province, String city, ApiCallback<JSONObject> callback) {
        updateBasicInfo(new String[]{"town_province", province, "town_city", city}, callback);
    }

    public void updateIndustry(String jobId, ApiCallback<JSONObject> callback) {
        updateBasicInfo(new String[]{"industry_id", jobId}, callback);
    }

    /**
     * Sets fields of the user's basic_info; keyValues alternates field names and values.
     */
    private void updateBasicInfo(String[] keyValues, ApiCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        modifySpecificInfo("basic_info", body, callback);
    }

    /**
     * Sets fields of one part (dataKey: basic_info, contact_info...) of the user's specific info.
     */
    public void modifySpecificInfo(String dataKey, JSONObject body, ApiCallback<JSONObject> callback) {
        enqueue(HttpClient.getZdaoApi2().modifySpecificInfo(sessionToken(), dataKey, RequestBody.create(JSON, body.toString())), callback);
    }

    /**
     * Adds an entry (type: add_work_info, add_education_info, ...) to the user's specific info.
     */
    public void addSpecificInfo(String type, JSONObject body, ApiCallback<JSONObject> callback) {
        enqueue(HttpClient.getZdaoApi2().updateUserSpecificInfo(sessionToken(), type, RequestBody.create(JSON, body.toString())), callback);
    }

    /**
     * Replaces the user's photo wall with urls.
     */
    public void setPersonShows(List<String> urls, ApiCallback<JSONObject> callback) {
        updateMyShow("set", urls, callback);
    }

    /**
     * Adds photo URLs to the user's photo wall.
     */
    public void addPersonShows(List<String> urls, ApiCallback<JSONObject> callback) {
        updateMyShow("add", urls, callback);
    }

    private void updateMyShow(String opType, List<String> urls, ApiCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("list", new JSONArray(urls));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        enqueue(HttpClient.getZdaoApi2().updateMyShow(sessionToken(), opType, RequestBody.create(JSON, body.toString())), callback);
    }

    /**
     * login: params are the login endpoint's query (account and password or credential).
     */
    public void login(Map<String, String> params, ApiCallback<LoginData> callback) {
        enqueue(HttpClient.getZdaoApi2().login(params), callback);
    }

    public void logout(String token, ApiCallback<JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi2().logout(token), callback);
    }

    /**
     * phone_contacts: the user's contact book as the server keeps it, from the first entry.
     */
    public void queryPhoneContacts(ApiCallback<FriendListEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getPhoneContacts(sessionToken(), null, null, "0", null, null, null,
                null, null, null, null, null), callback);
    }

    /**
     * upload_phone_contacts_v2: contactsJson is the JSON of the contacts to add to the contact book.
     */
    public void uploadPhoneContacts(String contactsJson, ApiCallback<JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi2().uploadPhoneContacts(sessionToken(), RequestBody.create(JSON, contactsJson)), callback);
    }

    /**
     * modify_mobile: binds the account to another phone number.
     */
    public void modifyMobile(String mobile, ApiCallback<JsonElement> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", android.net.Uri.encode(sessionToken()));
        params.put("mobile", android.net.Uri.encode(mobile));
        enqueue(HttpClient.getZdaoApi2().modifyMobile(params), callback);
    }

    /** Joins a group; a null channel leaves the parameter out. */
    public void joinGroup(String token, String groupId, Integer channel, ApiCallback<JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi3().joinGroup(token, groupId, channel), callback);
    }

    /** operation names what the user wants to do ("call"). */
    public void queryIsAllowTelDirect(String token, String cpId, String operation,
            ApiCallback<QueryAllowTelDirectData> callback) {
        enqueue(HttpClient.getZdaoApi3().queryIsAllowTelDirect(token, cpId, operation), callback);
    }

    /**
     * The server's feature switches for this client, channel and user.
     */
    public void getTestConfig(ApiCallback<com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData> callback) {
        String token = sessionToken();
        enqueue(HttpClient.getZdaoApi2().getTestConfig(token, System.getProperty("http.agent"),
                com.pelrofen.zdao.ZDaoApplicationLike.mVenderId, token), callback);
    }

    /**
     * Totals of notes, follows and visitors; the new followers and visitors are those since the
     * three times given (ms).
     */
    public void queryRecentDynamic(long followerTm, long visitorTm, long companyVisitorTm,
                                   ApiCallback<com.pelrofen.zdao.im.entity.RecentDynaticEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getRecentDynamic(sessionToken(), followerTm, visitorTm, companyVisitorTm), callback);
    }

    /**
     * What the server knows of a phone number (login screen); needs no token.
     */
    public void queryAccount(String phone, ApiCallback<com.pelrofen.zdao.account.entity.QueryAccountEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().queryAccount(phone, "android"), callback);
    }

    /**
     * params: mobile, type ("login" or "register"); values already encoded.
     */
    public void sendSmsCode(Map<String, String> params, ApiCallback<com.pelrofen.zdao.api.retrofit.entity.userapientity.SendSmsData> callback) {
        enqueue(HttpClient.getZdaoApi2().sendSmsCode(params), callback);
    }

    /**
     * params: mobile, vcode; values already encoded.
     */
    public void registerByMobile(Map<String, String> params, ApiCallback<LoginData> callback) {
        enqueue(HttpClient.getZdaoApi2().registByMobile(params), callback);
    }

    /**
     * The texts the server configures for the app's screens (default_config); needs no token.
     */
    public void getDefaultConfig(ApiCallback<com.pelrofen.zdao.api.retrofit.entity.main.PositionConfigEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getDefaultConfig(), callback);
    }

    /**
     * The follow relation between the user and cpId (follow/get_relation).
     */
    public void getRelation(String cpId, int utype, ApiCallback<com.pelrofen.zdao.persondetails.entity.PersonDataPartOne.Relation> callback) {
        enqueue(HttpClient.getZdaoApi2().getFollowRelation(sessionToken(), utype, cpId), callback);
    }

    /**
     * Orders a red packet of amount (yuan, as text) split into size parts; packetType 1 is a
     * private chat's packet (toCpId), 2 a group's (groupId).
     */
    public void createRedPacketOrder(String token, String amount, int size, int packetType, String toCpId, String wishes,
            String groupId, String toName, ApiCallback<JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi3().createRedPacketOrder(token, amount, size,
                packetType, toCpId, wishes, groupId, toName), callback);
    }

    /**
     * One page (from start) of the company search for the keyword; the body carries the filter
     * (the search screen's filter JSON, "{}" when none). export "1" also exports the list under
     * the filename; null searches only.
     */
    public Call<BaseEntity<com.pelrofen.zdao.api.retrofit.entity.SearchCompany>> companySearch(String token, String keyword, int start,
            String filterJson, String queryId, String export, String filename, ApiCallback<com.pelrofen.zdao.api.retrofit.entity.SearchCompany> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                filterJson == null || filterJson.isEmpty() ? "{}" : filterJson);
        return enqueue(HttpClient.getZdaoApi().companySearch(body, token, keyword, start, "zdao", 0, null, null,
                "zdao", export, queryId, filename), callback);
    }

    /**
     * The user's export allowance for the search type ("company"...).
     */
    public void getCompanyExportInfo(String token, String searchType, ApiCallback<com.pelrofen.zdao.api.retrofit.entity.VipExportData> callback) {
        enqueue(HttpClient.getZdaoApi().getCompanyExportInfo(token, "zdao", searchType, null), callback);
    }

    /**
     * One page of the web pages found for the keyword.
     */
    public Call<BaseEntity<com.pelrofen.zdao.search.entity.WebSearchEntity>> webSearch(String token, String keyword, int start, int pageSize,
            ApiCallback<com.pelrofen.zdao.search.entity.WebSearchEntity> callback) {
        return enqueue(HttpClient.getZdaoApi().webSearch(token, keyword, "zdao", null, start, pageSize), callback);
    }

    /**
     * The theme ranking lists matching the keyword.
     */
    public Call<BaseEntity<com.pelrofen.zdao.search.entity.RankSearchEntity>> rankSearch(String token, String keyword, int start, int pageSize,
            ApiCallback<com.pelrofen.zdao.search.entity.RankSearchEntity> callback) {
        return enqueue(HttpClient.getZdaoApi().rankSearch(token, start, pageSize, keyword), callback);
    }

    /** The tags the user follows, empty ones included. */
    public void getFollowTags(ApiCallback<com.pelrofen.zdao.me.digital.entities.FollowTagListEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getFollowTagListHideEmpty("list", sessionToken(), null, "0"), callback);
    }

    /** Stops following the tag. */
    public void deleteFollowTag(String tagName, ApiCallback<com.pelrofen.zdao.relationship.PersonTagEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().followTagManage(sessionToken(), "delete", null, tagName, null), callback);
    }
}
