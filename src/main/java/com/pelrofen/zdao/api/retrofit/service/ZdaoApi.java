/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service. Retrofit turns each annotated
 * method into a request builder: it fills any path placeholder from its @Path argument, appends
 * each @Query argument to the URL and sends a @Body RequestBody unchanged. It then returns a Call
 * whose JSON reply is parsed into the declared type, most often a BaseEntity wrapper. The
 * interface holds no state, and nothing goes out until the caller runs execute or enqueue on the
 * returned Call. Each Call runs once, so a retry needs clone(). Relative paths resolve against the
 * base URL the Retrofit instance was built with.
 */
package com.pelrofen.zdao.api.retrofit.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.entity.SuggestCompanyEntity;
import com.pelrofen.zdao.api.retrofit.entity.AdvanceFilterEntity;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.CompanyInfo;
import com.pelrofen.zdao.api.retrofit.entity.ContactData;
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData;
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity;
import com.pelrofen.zdao.api.retrofit.entity.NewsData;
import com.pelrofen.zdao.api.retrofit.entity.ProductAllInfo;
import com.pelrofen.zdao.api.retrofit.entity.QuotedData;
import com.pelrofen.zdao.api.retrofit.entity.RemindStatusEntity;
import com.pelrofen.zdao.api.retrofit.entity.SchoolFellowData;
import com.pelrofen.zdao.api.retrofit.entity.SearchCompany;
import com.pelrofen.zdao.api.retrofit.entity.SearchJob;
import com.pelrofen.zdao.api.retrofit.entity.SearchProduct;
import com.pelrofen.zdao.api.retrofit.entity.SearchUser;
import com.pelrofen.zdao.api.retrofit.entity.SubscribeBusinessEntity;
import com.pelrofen.zdao.api.retrofit.entity.VipExportData;
import com.pelrofen.zdao.enterprise.boss.ExecutiveDetailsEntity;
import com.pelrofen.zdao.enterprise.company.entity.BusinessPartnerEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyDetailBottomEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyModuleInfo;
import com.pelrofen.zdao.enterprise.company.entity.CompanyNameEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyPartnerEntity;
import com.pelrofen.zdao.enterprise.company.entity.FansListEntity;
import com.pelrofen.zdao.enterprise.company.entity.FinanceHistory;
import com.pelrofen.zdao.enterprise.company.entity.FollowJudgeEntity;
import com.pelrofen.zdao.enterprise.company.entity.InterestData;
import com.pelrofen.zdao.enterprise.company.entity.JobsPagingEntity;
import com.pelrofen.zdao.enterprise.company.entity.LawsCase;
import com.pelrofen.zdao.enterprise.company.entity.LawsCustomers;
import com.pelrofen.zdao.enterprise.company.entity.LawsPatent;
import com.pelrofen.zdao.enterprise.company.entity.LawsTrademark;
import com.pelrofen.zdao.enterprise.company.entity.MonitorDetailEntity;
import com.pelrofen.zdao.enterprise.company.entity.MonitorSettingEntity;
import com.pelrofen.zdao.enterprise.company.entity.RelatedCompanyEntity;
import com.pelrofen.zdao.enterprise.company.entity.ServingBeneficiaryEntity;
import com.pelrofen.zdao.enterprise.company.near.NearCompanyEntity;
import com.pelrofen.zdao.enterprise.jobs.JobDetailEntity;
import com.pelrofen.zdao.enterprise.partner.PartnerEntityList;
import com.pelrofen.zdao.home.contactbook.model.RenmaiSearchEntity;
import com.pelrofen.zdao.home.main.entity.RecentEnterpriseEntity;
import com.pelrofen.zdao.home.main.entity.WebPageSearchEntity;
import com.pelrofen.zdao.im.entity.ProductListEntity;
import com.pelrofen.zdao.im.monitorreport.MonitorListFragment;
import com.pelrofen.zdao.me.digital.entities.FilterFollowingCompanyEntity;
import com.pelrofen.zdao.me.model.BrowsingHistoryEntity;
import com.pelrofen.zdao.persondetails.entity.LikeListEntity;
import com.pelrofen.zdao.persondetails.entity.MutualFeatureEntity;
import com.pelrofen.zdao.relationship.visitor.VisitorEntity;
import com.pelrofen.zdao.search.entity.BalanceCheckEntity;
import com.pelrofen.zdao.search.entity.CallRecordEntity;
import com.pelrofen.zdao.search.entity.ModuleMiddleEntity;
import com.pelrofen.zdao.search.entity.MultiSearchEntity;
import com.pelrofen.zdao.search.entity.RankSearchEntity;
import com.pelrofen.zdao.search.entity.SearchKeywordHistoryEntity;
import com.pelrofen.zdao.search.entity.WebSearchEntity;
import com.pelrofen.zdao.search.entity.WechatExportEntity;
import com.pelrofen.zdao.search.filterview2.entity.GetSearchFilter;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Nearly every method passes the session token as a query parameter, and paged endpoints take an
 * offset such as start or offset plus a page size. Retrofit drops a String query argument that is
 * null from the URL, but always writes int and long arguments, so a zero start still goes out as
 * start=0.
 */
public interface ZdaoApi {
    /**
     * Sends only the token and no id, so the follow state returned can depend on nothing else the
     * client supplies.
     */
    @GET("CCAppService/zdao/follow_judge")
    Call<BaseEntity<FollowJudgeEntity>> checkFollowStatus(@Query("token") String token);

    /**
     * Offset and num are typed as String here, unlike most paged calls, so a null value removes
     * the parameter entirely instead of sending zero.
     */
    @GET("CCAppService/executive/serving_enterprise_beneficiary")
    Call<BaseEntity<ServingBeneficiaryEntity>> getServingEnterpriseBeneficiary(@Query("token") String token, @Query("pid") String pid, @Query("offset") String offset, @Query("num") String num);

    @GET("CCAppService/relation/getContactList")
    Call<BaseEntity<ContactData>> getContactList(@Query("token") String token, @Query("id") String id);

    @GET("CCAppService/middleware/DetailNewJob")
    Call<BaseEntity<JobDetailEntity>> getJobDetail(@Query("id") String id, @Query("token") String token);

    /**
     * The type and from_type pairs are hard-coded into the relative URL, and Retrofit appends the
     * rest after them. For example, token T, company C, start 0 and pageSize 20 give
     * ...?type=get_user_by_company&from_type=zdao&token=T&company_id=C&start=0&pageSize=20.
     */
    @GET("CCAppService/enterprise/collect?type=get_user_by_company&from_type=zdao")
    Call<BaseEntity<FansListEntity>> getFansList(@Query("token") String token, @Query("company_id") String companyId, @Query("start") int start, @Query("pageSize") int pageSize);

    /**
     * The masked string and the name travel as query values, so Retrofit URL-encodes them and any
     * non-ASCII characters in name go out as percent-encoded UTF-8.
     */
    @GET("CCAppService/enterprise/getContactUnlocked")
    Call<BaseEntity<ContactDecodeData>> getContactUnlocked(@Query("id") String id, @Query("mask_str") String maskStr, @Query("token") String token, @Query("name") String name);

    /**
     * Takes the same company_id and token as getRelatedCompanies below but targets the path
     * without the _v2 suffix. Both parse the reply into the same list type.
     */
    @GET("CCAppService/enterprise/get_check_related_company")
    Call<BaseEntity<List<RelatedCompanyEntity>>> getCheckRelatedCompanies(@Query("company_id") String companyId, @Query("token") String token);

    @GET("CCAppService/enterprise/get_check_related_company_v2")
    Call<BaseEntity<List<RelatedCompanyEntity>>> getRelatedCompanies(@Query("company_id") String companyId, @Query("token") String token);

    @GET("CCAppService/relation/more_related_company")
    Call<BaseEntity<MoreRelatedCompanyEntity>> getMoreRelatedCompanies(@Query("token") String token, @Query("company_id") String companyId);

    /**
     * Pages by time: last_timestamp carries the cursor from the previous page and num the page
     * length. getCompanyVisitorV3 further down pages with an int start instead and takes type as
     * an int.
     */
    @GET("CCAppService/relation/getCompanyVisitor")
    Call<BaseEntity<VisitorEntity>> getCompanyVisitors(@Query("token") String token, @Query("id") String id, @Query("last_timestamp") long lastTimestamp, @Query("num") int num, @Query("type") String type);

    /**
     * The body is listed first, but Retrofit places parameters by their annotation, not their
     * position, so token and type still land in the query string.
     */
    @POST("CCAppService/relation/feedBack")
    Call<BaseEntity<String>> sendFeedback(@Body RequestBody body, @Query("token") String token, @Query("type") String type);

    @GET("CCAppService/enterprise/getQuotedDetail")
    Call<BaseEntity<QuotedData>> getQuotedDetail(@Query("id") String id, @Query("token") String token);

    /**
     * These enterprise/... paths lack the CCAppService prefix used elsewhere, so they resolve to a
     * different location under the same base URL; adding the prefix would change the target.
     */
    @POST("enterprise/collect/add")
    Call<BaseEntity<JsonObject>> collectEnterprise(@Query("token") String token, @Query("eid") String eid, @Body RequestBody body);

    @POST("enterprise/collect/del")
    Call<BaseEntity<JsonObject>> delCollectEnterprise(@Query("token") String token, @Query("eid") String eid);

    /**
     * The status, add and cancel calls for this remind feature are all GET requests taking the
     * same eid and token. Add and cancel decode into a bare JsonElement, so callers read whatever
     * shape comes back.
     */
    @GET("enterprise/staff_remind/status")
    Call<BaseEntity<RemindStatusEntity>> isProductRemind(@Query("eid") String eid, @Query("token") String token);

    @GET("enterprise/staff_remind/add")
    Call<BaseEntity<JsonElement>> addProductRemind(@Query("eid") String eid, @Query("token") String token);

    @GET("enterprise/staff_remind/cancel")
    Call<BaseEntity<JsonElement>> cancelProductRemind(@Query("eid") String eid, @Query("token") String token);

    /**
     * This call and getEnterpriseMonitor both POST to enterprise/follow, and the type query
     * selects the operation. This variant also adds company filters, paging and two timestamps.
     * Both longs are always written, so 0 goes out as timestamp=0&push_timestamp=0 rather than
     * being left out.
     */
    @POST("CCAppService/enterprise/follow")
    Call<BaseEntity<MonitorDetailEntity>> getMonitorList(@Body RequestBody body, @Query("token") String token, @Query("type") String type, @Query("company_id") String companyId, @Query("company_name") String companyName, @Query("start") int start, @Query("pageSize") int pageSize, @Query("timestamp") long timestamp, @Query("push_timestamp") long pushTimestamp);

    /**
     * Although it is a POST, no body is declared, so Retrofit sends an empty body and every
     * argument rides in the query string.
     */
    @POST("CCAppService/enterprise/collect")
    Call<BaseEntity<FilterFollowingCompanyEntity>> getFollowCompanyList(@Query("token") String token, @Query("type") String type, @Query("tag_name") String tagName, @Query("start") int start, @Query("pageSize") int pageSize);

    /**
     * Hits the same follow endpoint as getMonitorList, but with type set in the URL, so this
     * method can only request get_monitor_by_time; the next method works the same way for
     * get_company_by_tag.
     */
    @GET("CCAppService/enterprise/follow?type=get_monitor_by_time")
    Call<BaseEntity<JsonObject>> getMonitorByDate(@Query("token") String token, @Query("timestamp") long timestamp, @Query("push_timestamp") long push_timestamp);

    @GET("CCAppService/enterprise/follow?type=get_company_by_tag")
    Call<BaseEntity<JsonObject>> getMonitorCompany(@Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize, @Query("tag_name") String tagName);

    /**
     * No company id is passed as a query, so apart from the token the body is the only place the
     * target can be given.
     */
    @POST("CCAppService/enterprise/follow?type=del_monitor")
    Call<BaseEntity<JsonObject>> delMonitorCompany(@Query("token") String token, @Body RequestBody body);

    /**
     * searchProduct and searchJob share one parameter list in the same order. export and filename
     * are Strings that vanish from the URL when null, while start, pageSize and cflag are always
     * sent.
     */
    @POST("CCAppService/zdao/productSearch")
    Call<BaseEntity<SearchProduct>> searchProduct(@Query("keyword") String keyword, @Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize, @Query("from_type") String from_type, @Query("query_id") String query_id, @Query("client_app") String client_app, @Query("cflag") int cflag, @Query("export") String export, @Query("filename") String filename, @Body RequestBody body);

    @POST("CCAppService/zdao/jobSearch")
    Call<BaseEntity<SearchJob>> searchJob(@Query("keyword") String keyword, @Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize, @Query("from_type") String from_type, @Query("query_id") String query_id, @Query("client_app") String client_app, @Query("cflag") int cflag, @Query("export") String export, @Query("filename") String filename, @Body RequestBody body);

    /**
     * Four methods POST to personSearch. This one and searchUserByName decode into SearchUser,
     * while searchUserById and getPersonSearch keep the raw JsonObject, so the same endpoint is
     * parsed differently depending on which method the caller picks.
     */
    @POST("CCAppService/zdao/personSearch")
    Call<BaseEntity<SearchUser>> searchUser(@Body RequestBody body, @Query("token") String token, @Query("keyword") String keyword, @Query("post") String post, @Query("start") int start, @Query("pageSize") int pageSize, @Query("client_id") String client_id, @Query("client_app") String client_app, @Query("cflag") int cflag, @Query("from_type") String from_type, @Query("call_from") String call_from, @Query("export") String export, @Query("query_id") String query_id, @Query("filename") String filename);

    /**
     * Only token, start and call_from go in the query; no keyword or pageSize parameter is sent,
     * so anything else the search needs is in the body.
     */
    @POST("CCAppService/zdao/personSearch")
    Call<BaseEntity<SearchUser>> searchUserByName(@Query("token") String token, @Query("start") int start, @Query("call_from") String callFrom, @Body RequestBody requestBody);

    /**
     * Takes sixteen parameters, many of them adjacent Strings, so swapping two of them, such as
     * domain and parentDomain, still compiles and sends the values under the wrong keys. The reply
     * stays a JsonObject, so callers read its fields by name.
     */
    @POST("CCAppService/zdao/commonSearch")
    Call<BaseEntity<JsonObject>> commonSearch(@Query("keyword") String keyword, @Query("token") String token, @Query("type") String type, @Query("start") int start, @Query("pageSize") int pageSize, @Query("cflag") int cflag, @Query("from_type") String from_type, @Query("device_id") String device_id, @Query("client_id") String client_id, @Query("export") String export, @Query("filename") String filename, @Query("domain") String domain, @Query("parentDomain") String parentDomain, @Query("query_id") String query_id, @Query("client_app") String client_app, @Body RequestBody requestBody);

    @POST("CCAppService/zdao/renmaiSearch")
    Call<BaseEntity<RenmaiSearchEntity>> renmaiSearch(@Query("token") String token, @Query("keyword") String keyword, @Query("post") String post, @Query("start") int start, @Query("pageSize") int pageSize, @Query("query_id") String queryId, @Query("from_type") String fromType, @Query("cflag") int cflag, @Body RequestBody requestBody);

    /**
     * The current and history partner lists share the parameters and the result type; they differ
     * only in the path.
     */
    @GET("CCAppService/zdao/business_associate_list")
    Call<BaseEntity<BusinessPartnerEntity>> getBusinessPartnerList(@Query("token") String token, @Query("pid") String pid);

    @GET("CCAppService/zdao/history_business_associate_list")
    Call<BaseEntity<BusinessPartnerEntity>> getBusinessPartnerHistoryList(@Query("token") String token, @Query("pid") String pid);

    @GET("CCAppService/relation/getSchoolfellow")
    Call<BaseEntity<SchoolFellowData>> getSchoolFellow(@Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize, @Query("id") String id);

    /**
     * from_type comes from the caller here, while getLikeList on the same companyLike path sets
     * from_type=zdao and type=list in its URL.
     */
    @GET("CCAppService/relation/companyLike")
    Call<BaseEntity<JsonObject>> companyLike(@Query("token") String token, @Query("type") String type, @Query("id") String id, @Query("from_type") String source);

    @GET("CCAppService/relation/companyLike?from_type=zdao&type=list")
    Call<BaseEntity<LikeListEntity>> getLikeList(@Query("token") String token, @Query("id") String id, @Query("offset") int offset, @Query("num") int num);

    /**
     * The page size key is lowercase pagesize here and in getCompanyCommon, unlike the pageSize
     * used elsewhere. Query names are sent exactly as written, so the spelling has to match what
     * the server reads.
     */
    @GET("CCAppService/relation/getFinanceInfo")
    Call<BaseEntity<FinanceHistory>> getFinanceInfo(@Query("token") String token, @Query("id") String id, @Query("start") int start, @Query("pagesize") int pageSize);

    /**
     * No token is sent; the two company ids go as cid_a and cid_b, alongside type and paging.
     */
    @GET("CCAppService/relation/getCompanyCommon")
    Call<BaseEntity<MutualFeatureEntity>> getCompanyCommon(@Query("type") String type, @Query("cid_a") String cidA, @Query("cid_b") String cidB, @Query("start") int start, @Query("pagesize") int pageSize);

    @GET("CCAppService/relation/rankSearch?from_type=zdao")
    Call<BaseEntity<RankSearchEntity>> rankSearch(@Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    @POST("CCAppService/zdao/personSearch")
    Call<BaseEntity<JsonObject>> searchUserById(@Query("token") String token, @Query("keyword") String keyword, @Query("id") String id, @Query("start") int start, @Query("call_from") String callFrom, @Body RequestBody requestBody);

    /**
     * No person id is passed, so the visitor list is chosen by the token alone and paged by
     * last_timestamp and num.
     */
    @GET("CCAppService/relation/getPersonVisitor")
    Call<BaseEntity<VisitorEntity>> getPersonVisitor(@Query("token") String token, @Query("last_timestamp") long lastTimestamp, @Query("num") int num, @Query("from_type") String from_type, @Query("client_id") String client_id, @Query("client_app") String client_app);

    /**
     * Takes no arguments, not even a token, so the request is the bare path.
     */
    @GET("CCAppService/enterprise/get_module_middle")
    Call<BaseEntity<List<ModuleMiddleEntity>>> getModuleMiddle();

    /**
     * Returns the raw ResponseBody with no parsing. OkHttp needs that body closed after the call,
     * or its connection is not released.
     */
    @GET("CCAppService/log_statistics")
    Call<ResponseBody> logEvent(@Query("url") String url, @Query("token") String token, @Query("id") String id);

    @GET("CCAppService/enterprise/getCompanyInstantList?from_type=zdao_app")
    Call<BaseEntity<SuggestCompanyEntity>> searchFormKeyword(@Query("token") String token, @Query("keyword") String keyword, @Query("highlight") String highlight);

    /**
     * logo and check_monitor are ints, so they are always sent, for example
     * logo=0&check_monitor=1, while any null String among keyword, deviceId, highlight and filter
     * is dropped.
     */
    @GET("CCAppService/enterprise/getAutoComplete")
    Call<BaseEntity<SuggestCompanyEntity>> getSuggestCompanyList(@Query("token") String token, @Query("keyword") String keyword, @Query("device_id") String deviceId, @Query("highlight") String highlight, @Query("filter") String filter, @Query("logo") int logo, @Query("check_monitor") int check_monitor);

    @GET("CCAppService/enterprise/getNews")
    Call<BaseEntity<NewsData>> getNewsData(@Query("id") String id, @Query("start") int start, @Query("pageSize") int pageSize, @Query("token") String token);

    @GET("CCAppService/enterprise/getJobsV2")
    Call<BaseEntity<JobsPagingEntity>> getJobsData(@Query("id") String id, @Query("start") int start, @Query("pageSize") int pageSize, @Query("token") String token, @Query("client_app") String clientApp);

    /**
     * The search criteria travel in the POST body; only the token is in the query.
     */
    @POST("CCAppService/enterprise/get_neighbouring_industry")
    Call<BaseEntity<NearCompanyEntity>> getNearCompanyData(@Body RequestBody body, @Query("token") String token);

    @GET("CCAppService/enterprise/getProducts?type=list")
    Call<BaseEntity<ProductListEntity>> getProductData(@Query("id") String id, @Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize);

    @GET("CCAppService/enterprise/getPartnerList")
    Call<BaseEntity<CompanyPartnerEntity>> getCompanyPartnerData(@Query("token") String token, @Query("id") String id, @Query("client_app") String clientApp);

    /**
     * Although this is an enterprise endpoint, the reply decodes into SearchUser, the same type as
     * the person search calls.
     */
    @GET("CCAppService/enterprise/getJobFunctionFilter")
    Call<BaseEntity<SearchUser>> getJobFunctionData(@Query("id") String id, @Query("token") String token);

    @GET("CCAppService/enterprise/ProductInfo")
    Call<BaseEntity<ProductAllInfo>> getProductInfo(@Query("token") String token, @Query("id") String id, @Query("pid") String pid);

    @GET("CCAppService/middleware/ModuleAccessCheck")
    Call<BaseEntity<JsonObject>> checkDataModule(@Query("token") String token, @Query("id") String id, @Query("type") String type, @Query("device_id") String deviceId, @Query("from_type") String fromType, @Query("client_app") String clientApp);

    /**
     * Retrofit URL-encodes apiPath, so it should name one segment under middleware. For example,
     * apiPath CountHistory yields CCAppService/middleware/CountHistory, the same path
     * getModuleInfo uses.
     */
    @GET("CCAppService/middleware/{api_path}")
    Call<BaseEntity<JsonObject>> getDataFromApiPath(@Path("api_path") String apiPath, @Query("token") String token, @Query("id") String id, @Query("oid") String oid, @Query("source") String source);

    /**
     * The POST variant also sends type, paging and history. history is a String, so null drops it,
     * while start and pageSize always go out.
     */
    @POST("CCAppService/middleware/{api_path}")
    Call<BaseEntity<JsonObject>> postDataFromApiPath(@Path("api_path") String apiPath, @Query("type") String type, @Query("token") String token, @Query("id") String id, @Body RequestBody requestBody, @Query("start") int start, @Query("pageSize") int pageSize, @Query("history") String history);

    @GET("CCAppService/user/getCallRecord")
    Call<BaseEntity<List<CallRecordEntity>>> getCallRecord(@Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize);

    @GET("CCAppService/middleware/CountHistory")
    Call<BaseEntity<CompanyModuleInfo>> getModuleInfo(@Query("id") String id, @Query("token") String token);

    /**
     * This call, browsing_history and get_enterprise_recent all page by last_time, a String
     * cursor, plus num; a null last_time leaves the cursor out of the URL.
     */
    @GET("CCAppService/zdao/get_search_keyword_history")
    Call<BaseEntity<SearchKeywordHistoryEntity>> getSearchKeywordHistory(@Query("token") String token, @Query("last_time") String last_time, @Query("num") int num);

    @GET("CCAppService/zdao/add_search_keyword_history")
    Call<BaseEntity<JsonObject>> addSearchKeywordHistory(@Query("token") String token, @Query("keyword") String keyword);

    @GET("CCAppService/zdao/browsing_history")
    Call<BaseEntity<BrowsingHistoryEntity>> getBrowsingHistoryList(@Query("token") String token, @Query("last_time") String last_time, @Query("num") int num);

    @GET("CCAppService/zdao/get_enterprise_recent")
    Call<BaseEntity<RecentEnterpriseEntity>> getRecentEnterprise(@Query("token") String token, @Query("last_time") String last_time, @Query("num") int num);

    /**
     * The page size key is spelled page_size here, different from the pageSize used by the other
     * searches.
     */
    @GET("CCAppService/zdao/webSearch")
    Call<BaseEntity<WebSearchEntity>> webSearch(@Query("token") String token, @Query("keyword") String keyword, @Query("client_app") String clientApp, @Query("device_id") String deviceId, @Query("start") int start, @Query("page_size") int pageSize);

    /**
     * switchValue is sent under the query key switch. mobile and sms_token are Strings, so they
     * drop out of the URL when null.
     */
    @POST("CCAppService/zdao/followSetting")
    Call<BaseEntity<MonitorSettingEntity>> followSetting(@Query("type") String type, @Query("token") String token, @Query("mobile") String mobile, @Query("sms_token") String smsToken, @Query("switch") int switchValue, @Body RequestBody requestBody);

    @GET("CCAppService/zdao/webPageSearch")
    Call<BaseEntity<WebPageSearchEntity>> webPageSearch(@Query("token") String token, @Query("keyword") String keyword);

    @GET("CCAppService/zdao/multiSearch")
    Call<BaseEntity<MultiSearchEntity>> multiSearch(@Query("keyword") String keyword, @Query("token") String token, @Query("from_type") String from_type);

    /**
     * Sends start but no pageSize parameter; the filters travel in the body.
     */
    @POST("CCAppService/zdao/companySearch")
    Call<BaseEntity<SearchCompany>> companySearch(@Body RequestBody body, @Query("token") String token, @Query("keyword") String keyword, @Query("start") int start, @Query("from_type") String fromType, @Query("cflag") int cflag, @Query("device_id") String device_id, @Query("client_id") String client_id, @Query("client_app") String client_app, @Query("export") String export, @Query("query_id") String query_id, @Query("filename") String filename);

    /**
     * Returns an array rather than a List. idlist is a single String, so any set of ids goes out
     * as one query value, alongside timestamp and sign, which are also Strings.
     */
    @GET("CCAppService/enterprise/getMultiCompany")
    Call<BaseEntity<CompanyInfo[]>> getMultiCompany(@Query("idlist") String idlist, @Query("token") String token, @Query("client_app") String clientApp, @Query("user_id") String userId, @Query("from_type") String fromType, @Query("timestamp") String timestamp, @Query("sign") String sign, @Query("callback") String callback);

    @GET("CCAppService/relation/getCompanyVisitor/v3")
    Call<BaseEntity<VisitorEntity>> getCompanyVisitorV3(@Query("token") String token, @Query("id") String id, @Query("start") int start, @Query("num") int num, @Query("type") int type);

    /**
     * The four law endpoints set from_type=zdao in the URL. Trademark and customer lookups are
     * GETs, while patent and case lookups are POSTs that also carry a body, and getLawsCase adds
     * related_id.
     */
    @GET("CCAppService/enterprise/getLawsTrademark?from_type=zdao")
    Call<BaseEntity<LawsTrademark>> getLawsTrademark(@Query("token") String token, @Query("id") String id, @Query("start") int start, @Query("pageSize") int pageSize);

    @POST("CCAppService/enterprise/getLawsPatent?from_type=zdao")
    Call<BaseEntity<LawsPatent>> getLawsPatent(@Query("token") String token, @Query("id") String id, @Query("start") int start, @Query("pageSize") int pageSize, @Body RequestBody body);

    @POST("CCAppService/enterprise/getLawsCase?from_type=zdao")
    Call<BaseEntity<LawsCase>> getLawsCase(@Query("token") String token, @Query("id") String id, @Query("related_id") String relatedId, @Query("start") int start, @Query("pageSize") int pageSize, @Body RequestBody body);

    @GET("CCAppService/enterprise/getLawsCustomer?from_type=zdao")
    Call<BaseEntity<LawsCustomers>> getLawsCustomers(@Query("token") String token, @Query("id") String id, @Query("start") int start, @Query("pageSize") int pageSize);

    /**
     * Carries the same endpoint and much the same parameters as searchUser but adds type and keeps
     * the reply as a JsonObject.
     */
    @POST("CCAppService/zdao/personSearch")
    Call<BaseEntity<JsonObject>> getPersonSearch(@Query("keyword") String keyword, @Query("token") String token, @Query("client_id") String client_id, @Query("type") String type, @Query("start") int start, @Query("pageSize") int pageSize, @Query("query_id") String query_id, @Query("client_app") String client_app, @Query("cflag") int cflag, @Query("from_type") String from_type, @Query("call_from") String callFrom, @Query("export") String export, @Query("filename") String filename, @Body RequestBody requestBody);

    @GET("CCAppService/enterprise/getCompanyExportInfo")
    Call<BaseEntity<VipExportData>> getCompanyExportInfo(@Query("token") String token, @Query("client_app") String clientApp, @Query("search_type") String searchType, @Query("scene") String scene);

    /**
     * Takes no arguments, not even a token.
     */
    @GET("CCAppService/zdao/getSearchFilter")
    Call<BaseEntity<GetSearchFilter>> getSearchFilter();

    /**
     * zdaoApi and postZdaoApi carry identical annotations and parameters, so both produce the same
     * POST to CCAppService/zdao/{api} with a JsonObject reply.
     */
    @POST("CCAppService/zdao/{api}")
    Call<BaseEntity<JsonObject>> zdaoApi(@Path("api") String api, @Body RequestBody requestBody, @Query("type") String type, @Query("token") String token);

    @POST("CCAppService/zdao/{api}")
    Call<BaseEntity<JsonObject>> postZdaoApi(@Path("api") String api, @Body RequestBody requestBody, @Query("type") String type, @Query("token") String token);

    /**
     * Both balance calls are GETs on sibling paths under bulk_add_wechat/balance. deduct also
     * sends op and leaves its reply as a bare JsonElement, while check returns a
     * BalanceCheckEntity.
     */
    @GET("CCAppService/zdao/bulk_add_wechat/balance/deduct")
    Call<BaseEntity<JsonElement>> deductExportFreeCount(@Query("token") String token, @Query("num") int num, @Query("op") String op);

    @GET("CCAppService/zdao/bulk_add_wechat/balance/check")
    Call<BaseEntity<BalanceCheckEntity>> checkExportFreeCount(@Query("token") String token, @Query("num") int num);

    /**
     * Both export calls page with an int page rather than start. The company variant also takes
     * count and a body, while the web variant sends only token, keyword and page.
     */
    @POST("CCAppService/zdao/bulk_add_wechat/company_search_export_wechat")
    Call<BaseEntity<WechatExportEntity>> companyExportToWechat(@Body RequestBody requestBody, @Query("count") int count, @Query("token") String token, @Query("keyword") String keyword, @Query("from_type") String fromType, @Query("cflag") int cflag, @Query("device_id") String deviceId, @Query("client_id") String clientId, @Query("client_app") String clientApp, @Query("query_id") String queryId, @Query("page") int page);

    @GET("CCAppService/zdao/bulk_add_wechat/webpage_search_export_wechat")
    Call<BaseEntity<WechatExportEntity>> webExportToWechat(@Query("token") String token, @Query("keyword") String keyword, @Query("page") int page);

    /**
     * request_id and operation are Strings and vanish from the URL when null, while start,
     * pageSize and cflag are always sent.
     */
    @POST("CCAppService/zdao/businessSubscribe")
    Call<BaseEntity<SubscribeBusinessEntity>> businessSubscribe(@Body RequestBody body, @Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize, @Query("from_type") String fromType, @Query("request_id") String requestId, @Query("client_app") String clientApp, @Query("cflag") int cflag, @Query("device_id") String deviceId, @Query("operation") String operation, @Query("query_id") String queryId);

    @POST("CCAppService/enterprise/follow")
    Call<BaseEntity<JsonObject>> getEnterpriseMonitor(@Query("token") String token, @Query("type") String type, @Query("company_id") String companyId, @Body RequestBody requestBody);

    /**
     * Sends no token, only id and the body; api_path is URL-encoded and picks the endpoint under
     * CCAppService/enterprise.
     */
    @POST("CCAppService/enterprise/{api_path}")
    Call<BaseEntity<JsonObject>> enterpriseDetailCustomApi(@Path("api_path") String api_path, @Body RequestBody requestBody, @Query("id") String id);

    @GET("CCAppService/enterprise/corp_RecmdrMonitorCompany")
    Call<BaseEntity<InterestData>> getRecommendMonitorCompany(@Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize);

    /**
     * Mirrors getMonitorList with a keyword instead of company fields; both timestamps are longs
     * and always written.
     */
    @POST("CCAppService/zdao/followCompanyWords")
    Call<BaseEntity<JsonObject>> followCompanyWords(@Body RequestBody body, @Query("token") String token, @Query("type") String type, @Query("keyword") String keyword, @Query("start") int start, @Query("pageSize") int pageSize, @Query("timestamp") long timestamp, @Query("push_timestamp") long pushTimestamp);

    /**
     * Sends only the id, with no token.
     */
    @GET("CCAppService/enterprise/getNameById")
    Call<BaseEntity<CompanyNameEntity>> getNameById(@Query("id") String id);

    @GET("CCAppService/enterprise/userTagData")
    Call<BaseEntity<CompanyDetailBottomEntity>> getUserTagData(@Query("token") String token, @Query("eid") String eid, @Query("query_id") String queryId);

    @GET("CCAppService/enterprise/getPartnerList_v2")
    Call<BaseEntity<PartnerEntityList>> getPartnerListV2(@Query("token") String token, @Query("id") String id, @Query("client_app") String clientApp);

    @GET("CCAppService/zdao/executiveDetails")
    Call<BaseEntity<ExecutiveDetailsEntity>> getExecutiveDetails(@Query("token") String token, @Query("pid") String pid);

    /**
     * {api} fills the path while type=get_monitor_words stays set in the URL. For example, api
     * followCompanyWords gives
     * CCAppService/zdao/followCompanyWords?type=get_monitor_words&token=...&start=0&pageSize=20.
     * The result type is declared inside MonitorListFragment.
     */
    @GET("CCAppService/zdao/{api}?type=get_monitor_words")
    Call<BaseEntity<MonitorListFragment.MonitorKeywordData>> getMonitorKeywords(@Path("api") String api, @Query("token") String token, @Query("start") int start, @Query("pageSize") int pageSize);

    /**
     * The User-Agent passed here overrides the default that OkHttp would add, for this request
     * only, and Retrofit omits the header when the value is null. filter_version is an int, so it
     * is always sent.
     */
    @GET("CCAppService/enterprise/getAdvanceFilter")
    Call<BaseEntity<AdvanceFilterEntity>> getAdvanceFilter(@Header("User-Agent") String userAgent, @Query("filter_version") int filterVersion, @Query("token") String token);
}
