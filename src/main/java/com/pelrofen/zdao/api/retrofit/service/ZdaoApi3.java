/*
 * Declares the HTTP contract for many backend endpoints, which Retrofit turns into request
 * objects. Each method maps its arguments to path segments, query parameters or a request body,
 * and returns an unexecuted Call. The response is decoded into a BaseEntity wrapper around a typed
 * payload or a Gson JsonObject or JsonElement, or it is left as a raw ResponseBody. No state is
 * held here: most calls take the session token as a query argument, and callers keep paging state
 * such as offsets, start indexes and last-seen times and send it back on each request. Several
 * paths are declared more than once, told apart by HTTP verb, by return type or by an op_type
 * value.
 */
package com.pelrofen.zdao.api.retrofit.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.AdvertisementBannerData;
import com.pelrofen.zdao.api.retrofit.entity.alipay.AlipayAuthInfoData;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.BouncedConfigData;
import com.pelrofen.zdao.api.retrofit.entity.acquaintance.CareAcquaintanceData;
import com.pelrofen.zdao.api.retrofit.entity.DeleteDocumentData;
import com.pelrofen.zdao.api.retrofit.entity.DiscoverConfigData;
import com.pelrofen.zdao.api.retrofit.entity.ExhibitorCompaniesData;
import com.pelrofen.zdao.api.retrofit.entity.ExhibitorInfoData;
import com.pelrofen.zdao.api.retrofit.entity.ExhibitorStaffData;
import com.pelrofen.zdao.api.retrofit.entity.GetPhraseResponseData;
import com.pelrofen.zdao.api.retrofit.entity.GroupTokenData;
import com.pelrofen.zdao.api.retrofit.entity.NavMiddlePageData;
import com.pelrofen.zdao.api.retrofit.entity.NearPersonData;
import com.pelrofen.zdao.api.retrofit.entity.PaySignData;
import com.pelrofen.zdao.api.retrofit.entity.QueryMemberStatusData;
import com.pelrofen.zdao.api.retrofit.entity.ServiceSummaryData;
import com.pelrofen.zdao.api.retrofit.entity.StaffBusinessOpptyData;
import com.pelrofen.zdao.api.retrofit.entity.TagLibraryData;
import com.pelrofen.zdao.api.retrofit.entity.UploadDocumentData;
import com.pelrofen.zdao.api.retrofit.entity.UploadPhraseResponseData;
import com.pelrofen.zdao.api.retrofit.entity.ViewUserPubGroupData;
import com.pelrofen.zdao.api.retrofit.entity.map.CompanyClusterList;
import com.pelrofen.zdao.api.retrofit.entity.map.CompanyList;
import com.pelrofen.zdao.api.retrofit.entity.map.SearchLocationData;
import com.pelrofen.zdao.api.retrofit.entity.map.SearchPlaceData;
import com.pelrofen.zdao.api.retrofit.entity.main.care.CareFieldCompanyData;
import com.pelrofen.zdao.api.retrofit.entity.main.care.CareFieldManageData;
import com.pelrofen.zdao.api.retrofit.entity.main.care.CareFieldPersonData;
import com.pelrofen.zdao.api.retrofit.entity.main.care.MonitorCompanyMemberData;
import com.pelrofen.zdao.api.retrofit.entity.main.care.MonitorCompanyStatisticsData;
import com.pelrofen.zdao.db.entity.TagDataItem;
import com.pelrofen.zdao.enterprise.entservice.entity.ServiceCategoryEntity;
import com.pelrofen.zdao.enterprise.jobs.DeliveryRecordEntity;
import com.pelrofen.zdao.eventbus.RadarOverViewEntity;
import com.pelrofen.zdao.home.contactbook.entity.AddressbookSyncData;
import com.pelrofen.zdao.home.contactbook.entity.FilterItemData;
import com.pelrofen.zdao.home.contactbook.entity.GroupInfoData;
import com.pelrofen.zdao.home.contactbook.entity.MyGroupListData;
import com.pelrofen.zdao.home.contactbook.entity.MyTagData;
import com.pelrofen.zdao.home.contactbook.entity.RecommendGroupListData;
import com.pelrofen.zdao.home.contactbook.entity.RenmaiTabData;
import com.pelrofen.zdao.home.contactbook.entity.ExhibitorListData;
import com.pelrofen.zdao.home.contactbook.exhibition.GroupMemberListData;
import com.pelrofen.zdao.home.main.adapter.FriendRecommendationData;
import com.pelrofen.zdao.home.main.entity.RecmdBusinessOpptyData;
import com.pelrofen.zdao.home.main.entity.RecommendEntity;
import com.pelrofen.zdao.home.main.entity.RelationEntity;
import com.pelrofen.zdao.home.main.entity.ReleaseBusinessListData;
import com.pelrofen.zdao.home.main.entity.ShortVideoPublishCodeEntity;
import com.pelrofen.zdao.home.main.entity.SubscribeBusinessSettingsEntity;
import com.pelrofen.zdao.home.main.entity.UpdateBusinessOpptyTagData;
import com.pelrofen.zdao.home.other.map.NeighbouringCompanyRequest;
import com.pelrofen.zdao.home.supercontact.entity.GetTagFilterPhoneList;
import com.pelrofen.zdao.home.supercontact.entity.GetTagLibraryData;
import com.pelrofen.zdao.im.entity.QueryAllowTelDirectData;
import com.pelrofen.zdao.im.entity.RedPacketConfigData;
import com.pelrofen.zdao.me.digital.entities.DocumentsEntity;
import com.pelrofen.zdao.me.digital.entities.KnowsCompanyEntity;
import com.pelrofen.zdao.me.digital.entities.SharePersonEntity;
import com.pelrofen.zdao.discover.LessonEntity;
import com.pelrofen.zdao.discover.GroupsData;
import com.pelrofen.zdao.account.agreement.entity.AgreementEntity;
import com.pelrofen.zdao.search.entity.GoodsInfoEntity;
import com.pelrofen.zdao.search.entity.HotKeywordsEntity;
import com.pelrofen.zdao.socket.channel.entity.msg.CommonEntity;
import com.pelrofen.zdao.socket.channel.entity.wallet.BillList;
import com.pelrofen.zdao.uploadcontact.entity.ServerSuperContactData;
import com.pelrofen.zdao.uploadcontact.entity.WechatShareEntity;
import com.pelrofen.zdao.vip.OrderManageEntity;
import com.pelrofen.zdao.vip.OneYuanVipData;
import com.pelrofen.zdao.wallet.entity.SupportBankListData;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations and resolves each relative
 * path against the base URL of the Retrofit instance that creates it. A returned Call can be
 * executed or enqueued only once; clone it to repeat a request. Query arguments passed as null
 * references are left out of the URL. Primitive int, long, double and float arguments are always
 * sent, so a caller cannot omit them and must pass a real value such as 0.
 */
public interface ZdaoApi3 {
    /**
     * The operation argument fills the path placeholder and is URL-encoded, so a slash inside it
     * becomes part of one escaped segment rather than a deeper path. The Java parameter named from
     * goes out under the query name channel. For example, operation "feed", limit 10 and a null
     * cid give homepage/feed?token=…&limit=10&… with no cid parameter at all.
     */
    @GET("homepage/{operation}")
    Call<BaseEntity<RecommendEntity>> getHomepage(@Path("operation") String operation,
                                                  @Query("token") String token, @Query("limit") int limit,
                                                  @Query("channel") String from, @Query("app_version") String version,
                                                  @Query("net") String net, @Query("device_id") String device_id,
                                                  @Query("cp_id") String cp_id, @Query("cid") String cid,
                                                  @Query("idx") String idx);

    @GET("homepage/friend_recommendation")
    Call<BaseEntity<FriendRecommendationData>> getFriendRecommendation(@Query("token") String token);

    @GET("zdim/group_token_verification")
    Call<BaseEntity<GroupTokenData>> verifyGroupToken(@Query("group_token") String groupToken);

    /**
     * Retrofit only attaches these three values as ordinary request headers. They change
     * connection, read or write timeouts only if the OkHttp client behind this interface acts on
     * them.
     */
    @GET("sync/agreement")
    @Headers({"CONNECT_TIMEOUT:1000", "READ_TIMEOUT:500", "WRITE_TIMEOUT:500"})
    Call<BaseEntity<AgreementEntity>> getAgreement();

    @GET("yunying/advertisement_banner_info")
    Call<BaseEntity<AdvertisementBannerData>> getAdvertisementBannerInfo(@Query("token") String token);

    /**
     * Pages by offset and limit. request_time is a long, so it is always present in the query.
     */
    @GET("homepage/monitor_company_statistics")
    Call<BaseEntity<MonitorCompanyStatisticsData>> getMonitorCompanyStatistics(@Query("token") String token,
                                                                               @Query("request_time") long requestTime,
                                                                               @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Uses the same request_time, offset and limit paging as getMonitorCompanyStatistics, narrowed
     * to a single company_id.
     */
    @GET("homepage/monitor_company_member")
    Call<BaseEntity<MonitorCompanyMemberData>> getMonitorCompanyMember(@Query("token") String token, @Query("company_id") String companyId,
                                                                       @Query("request_time") long requestTime,
                                                                       @Query("offset") int offset, @Query("limit") int limit);

    @GET("discover/config")
    Call<BaseEntity<DiscoverConfigData>> getDiscoverConfig(@Query("token") String token);

    /**
     * Pages by cursor, sending last_time and num instead of an offset. tag_filter, is_client and
     * is_return_tag are ints, so each one appears in every request URL.
     */
    @GET("busoppty/c_release_business_list")
    Call<BaseEntity<ReleaseBusinessListData>> getReleaseBusinessList(@Query("token") String token, @Query("btype") int bizType, @Query("last_time") long timestamp, @Query("num") int limit, @Query("tag_filter") int tagFilter, @Query("is_client") int isClient, @Query("is_return_tag") int isReturnTag);

    @GET("busoppty/c_recmd_business_oppty")
    Call<BaseEntity<RecmdBusinessOpptyData>> getRecommendedBusinessOppty(@Query("token") String token, @Query("num") int limit, @Query("is_client") int isClient, @Query("is_return_tag") int isReturnTag);

    /**
     * Shares its path with getAgreement and differs only by verb. The RequestBody is sent exactly
     * as the caller built it, so the caller chooses both its content and its media type.
     */
    @POST("sync/agreement")
    Call<BaseEntity<Object>> postAgreement(@Body RequestBody agreementEntity);

    /**
     * A JsonObject payload is not mapped to a model class, so callers read its fields by name. The
     * btype value plays the same role as in getReleaseBusinessList.
     */
    @GET("busoppty/business_oppty_detail")
    Call<BaseEntity<JsonObject>> getBusinessOpptyDetail(@Query("token") String token, @Query("id") String id, @Query("btype") int btype);

    /**
     * A GET that changes server-side state, with op_type choosing which operation is applied to
     * the item given by uuid and btype.
     */
    @GET("busoppty/business_oppty_collection_op")
    Call<BaseEntity<JsonObject>> setBusinessOpptyCollection(@Query("token") String token, @Query("uuid") String uuid, @Query("btype") int bizType, @Query("op_type") String opType);

    @GET("busoppty/c_get_sub_business_oppty")
    Call<BaseEntity<SubscribeBusinessSettingsEntity>> getSubBusinessOppty(@Query("token") String token);

    /**
     * lastTime is a boxed Long, so a caller can pass null for the first page; Retrofit then drops
     * last_time from the query.
     */
    @GET("busoppty/company_staff_business_oppty_list")
    Call<BaseEntity<StaffBusinessOpptyData>> getCompanyStaffBusinessOpptyList(@Query("token") String token, @Query("company_id") String companyId,
                                                                              @Query("last_time") Long lastTime, @Query("num") int num);

    @GET("busoppty/update_business_oppty_tag")
    Call<BaseEntity<UpdateBusinessOpptyTagData>> updateBusinessOpptyTag(@Query("token") String token, @Query("last_version") String version);

    /**
     * Shares its path with getCareFieldManage. The POST carries a caller-built body, and op_type
     * and type are sent in the query on both verbs.
     */
    @POST("care_field_manage")
    Call<BaseEntity<JsonObject>> postCareFieldManage(@Query("token") String token, @Query("op_type") String opType,
                                            @Query("type") String type, @Body RequestBody data);

    @GET("care_field_manage")
    Call<BaseEntity<CareFieldManageData>> getCareFieldManage(@Query("token") String token, @Query("op_type") String opType,
                                                             @Query("type") String type);

    @POST("homepage/care_field_company")
    Call<BaseEntity<CareFieldCompanyData>> getCareFieldCompany(@Query("token") String token, @Query("request_time") long requestTime,
                                                               @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Like getCareFieldCompany, this sends an empty POST body and pages by offset and limit, but
     * it takes no request_time.
     */
    @POST("homepage/care_field_person")
    Call<BaseEntity<CareFieldPersonData>> getCareFieldPerson(@Query("token") String token, @Query("offset") int offset,
                                                             @Query("limit") int limit);

    /**
     * latest_time and book_permission are primitives, so both are always sent.
     */
    @GET("radar/renmai_tab")
    Call<BaseEntity<RenmaiTabData>> getRenmaiTab(@Query("token") String token,
                                                 @Query("latest_time") long latestTime,
                                                 @Query("book_permission") int bookPermission);

    /**
     * Takes no token. The payload decodes straight into a list inside the wrapper, which
     * getDateFilter also does.
     */
    @GET("exhibition/industry_filter")
    Call<BaseEntity<List<FilterItemData>>> getIndustryFilter();

    @GET("exhibition/date_filter")
    Call<BaseEntity<List<FilterItemData>>> getDateFilter();

    /**
     * Pages by start index and page_size. Filter arguments that are null are dropped, so an
     * unfiltered list can be requested by passing null for the industry, keyword and date fields.
     */
    @GET("exhibition/exhibitor_list")
    Call<BaseEntity<ExhibitorListData>> getExhibitorList(@Query("primary_industry") String primaryIndustry,
                                                         @Query("secondary_industry") String secondaryIndustry,
                                                         @Query("keyword") String keyword, @Query("date") String date,
                                                         @Query("token") String token, @Query("start") int start,
                                                         @Query("page_size") int pageSize);

    @GET("exhibition/exhibitor_info")
    Call<BaseEntity<ExhibitorInfoData>> getExhibitorInfo(@Query("exhibition_id") String exhibitionId,
                                                         @Query("token") String token);

    /**
     * channel is a boxed Integer, so passing null leaves it out of the request.
     */
    @GET("exhibition_group/join_group")
    Call<BaseEntity<JsonElement>> joinGroup(@Query("token") String token, @Query("group_id") String groupId, @Query("channel") Integer channel);

    @GET("exhibition_group/recommend_group_list")
    Call<BaseEntity<RecommendGroupListData>> getRecommendGroupList(@Query("token") String token);

    /**
     * Takes no token, unlike the other exhibition_group calls.
     */
    @GET("exhibition_group/group_info")
    Call<BaseEntity<GroupInfoData>> getGroupInfo(@Query("group_id") String groupId);

    /**
     * Pages by start index and page_size, as getExhibitorList does.
     */
    @GET("exhibition_group/group_member_list")
    Call<BaseEntity<GroupMemberListData>> getGroupMemberList(@Query("token") String token,
                                                             @Query("group_id") String groupId,
                                                             @Query("start") int start,
                                                             @Query("page_size") int pageSize);

    /**
     * Pages by count and a nullable boxed last_time, as getCompanyStaffBusinessOpptyList does.
     */
    @GET("exhibition_group/my_group_list")
    Call<BaseEntity<MyGroupListData>> getMyGroupList(@Query("token") String token, @Query("num") int limit,
                                                     @Query("last_time") Long lastTime);

    @GET("exhibition_group/exit_group")
    Call<BaseEntity<JsonElement>> exitGroup(@Query("token") String token, @Query("group_id") String groupId);

    /**
     * Pages with num and an opaque String cursor sent as last. getExhibitorCompanies pages the
     * same way for the same exhibition_id.
     */
    @GET("exhibition/exhibitor_staff")
    Call<BaseEntity<ExhibitorStaffData>> getExhibitorStaff(@Query("token") String token,
                                                           @Query("exhibition_id") String exhibitionId,
                                                           @Query("num") int limit, @Query("last") String last);

    @GET("exhibition/exhibitor_companies")
    Call<BaseEntity<ExhibitorCompaniesData>> getExhibitorCompanies(@Query("token") String token,
                                                                   @Query("exhibition_id") String exhibitionId,
                                                                   @Query("num") int limit, @Query("last") String last);

    /**
     * The token goes in the query while the lookup details travel as a caller-built RequestBody.
     */
    @POST("zdim/c_view_user_pub_group")
    Call<BaseEntity<ViewUserPubGroupData>> viewUserPubGroup(@Query("token") String token, @Body RequestBody body);

    @GET("homepage/search_word")
    Call<BaseEntity<HotKeywordsEntity>> getSearchWord(@Query("token") String token, @Query("index") int index);

    /**
     * last_time and syn_offset are Strings and can be omitted as null, but syn_time is a long and
     * is always sent.
     */
    @GET("addressbook/get_acquaintances_latest_info")
    Call<BaseEntity<AddressbookSyncData>> getAcquaintancesLatestInfo(@Query("token") String token,
                                                                     @Query("last_time") String lastTime,
                                                                     @Query("syn_time") long synAcquaTs,
                                                                     @Query("syn_offset") String synAcquaOffset);

    /**
     * Returns the same AddressbookSyncData type as getAcquaintancesLatestInfo, so one parser can
     * handle both sync responses. The same rule applies here: only the long syn_time is always
     * present.
     */
    @GET("addressbook/sync")
    Call<BaseEntity<AddressbookSyncData>> syncAddressbook(@Query("token") String token,
                                                          @Query("last_time") String lastTime,
                                                          @Query("channel") String channel,
                                                          @Query("syn_offset") String synOffset,
                                                          @Query("syn_time") long ts);

    /**
     * Pages by start and num. A null keyword is dropped, which lists groups without a search
     * filter.
     */
    @GET("zdim/groups")
    Call<BaseEntity<GroupsData>> getGroups(@Query("token") String token, @Query("start") int start,
                                           @Query("num") int num, @Query("keyword") String keyword);

    /**
     * Takes no token. The int start and limit are always sent, while null keywords or city are
     * omitted.
     */
    @GET("nearby_location/search_place")
    Call<BaseEntity<SearchPlaceData>> searchPlace(@Query("start") int start, @Query("limit") int limit,
                                                  @Query("keywords") String keywords, @Query("city") String city);

    /**
     * The coordinates and radius are primitives and are always sent. Only keywords and city can be
     * left out by passing null.
     */
    @GET("nearby_location/serach_location")
    Call<BaseEntity<SearchLocationData>> searchLocation(@Query("lng") double lng, @Query("lat") double lat,
                                                        @Query("keywords") String keywords, @Query("radius") int radius,
                                                        @Query("city") String city, @Query("start") int start,
                                                        @Query("limit") int limit);

    /**
     * Unlike the RequestBody parameters elsewhere, this body is a plain object, which the Retrofit
     * instance's converter serializes.
     */
    @POST("vip/get_neighbouring_company")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseEntity<CompanyClusterList>> getNeighbouringCompany(@Query("token") String token,
                                                                @Body NeighbouringCompanyRequest neighbouringCompanyRequest);

    @GET("wallet/support_bank_list")
    Call<BaseEntity<SupportBankListData>> getSupportBankList(@Query("request_id") String requestId, @Query("token") String token);

    @GET("vip/get_gather_apoint_info")
    Call<BaseEntity<CompanyList>> getGatherAppointInfo(@Query("id") String id, @Query("client_id") String clientId, @Query("token") String token);

    /**
     * Every argument is a String, so any one of them can be omitted by passing null.
     */
    @GET("pay/get_goods_info")
    Call<BaseEntity<GoodsInfoEntity>> getGoodsInfo(@Query("business_type") String business_type, @Query("version") String version, @Query("token") String token);

    /**
     * Takes no token. The platform value is sent as given.
     */
    @GET("enterprise_service/category")
    Call<BaseEntity<ServiceCategoryEntity>> getServiceCategory(@Query("op_type") String opType, @Query("platform") String platform);

    @GET("member/query_member_status")
    Call<BaseEntity<QueryMemberStatusData>> queryMemberStatus(@Query("token") String token);

    /**
     * The same path is declared three times. This variant decodes the response into
     * ServiceSummaryData, and it sends no subcategory_id.
     */
    @GET("enterprise_service/they_finding_detail")
    Call<BaseEntity<ServiceSummaryData>> getTheyFindingDetail(@Query("op_type") String op_type, @Query("token") String token);

    @GET("enterprise_service/they_finding_detail")
    Call<ResponseBody> downloadTheyFindingDetail(@Query("op_type") String op_type, @Query("token") String token, @Query("subcategory_id") String subcategory_id);

    /**
     * This variant sends subcategory_id as an int and an oldest_time cursor, both always present.
     * It leaves the payload as an undecoded JsonElement.
     */
    @GET("enterprise_service/they_finding_detail")
    Call<BaseEntity<JsonElement>> getTheyFindingDetailPaged(@Query("op_type") String op_type, @Query("token") String token, @Query("subcategory_id") int subcategory_id, @Query("oldest_time") long oldest_time);

    /**
     * Takes no token argument, so the whole request content is the caller-built RequestBody.
     */
    @POST("pay/get_pay_sign")
    Call<BaseEntity<PaySignData>> getPaySign(@Body RequestBody paySign);

    @GET("pay/alipay/auth_info")
    Call<BaseEntity<AlipayAuthInfoData>> getAlipayAuthInfo(@Query("token") String token);

    /**
     * The token goes in the query, and the binding details go in the RequestBody.
     */
    @POST("pay/alipay/binding")
    Call<BaseEntity<JsonElement>> bindAlipay(@Query("token") String token, @Body RequestBody bindInfo);

    /**
     * op_type chooses the order operation. order_id is dropped when null, while the body is always
     * sent.
     */
    @POST("pay/order_manage")
    Call<BaseEntity<OrderManageEntity>> manageOrder(@Query("op_type") String op_type, @Query("token") String token, @Query("order_id") String orderId, @Body RequestBody order);

    /**
     * The payload is the nested Bill type inside BillList.Data, so a single bill decodes into the
     * same class used inside bill lists.
     */
    @GET("wallet/bill_detail")
    Call<BaseEntity<BillList.Data.Bill>> getBillDetail(@Query("token") String token, @Query("id") String id);

    /**
     * Returns the raw ResponseBody, so the caller parses the reply itself. func is sent in the
     * query beside the token.
     */
    @POST("vip/upload_product_info_v1")
    Call<ResponseBody> uploadProductInfo(@Body RequestBody body, @Query("token") String token, @Query("func") String func);

    /**
     * Everything, including any identity, travels in the RequestBody, because no query arguments
     * are declared.
     */
    @POST("radar/get_radar_overview")
    Call<BaseEntity<RadarOverViewEntity>> getRadarOverview(@Body RequestBody radarOverview);

    @GET("red_packet/config")
    Call<BaseEntity<RedPacketConfigData>> getRedPacketConfig();

    @GET("zdim/group_avatar")
    Call<BaseEntity<JsonObject>> getGroupAvatar(@Query("token") String token, @Query("group_id") String groupId);

    @GET("share/gen_share_url?")
    Call<BaseEntity<JsonObject>> genShareUrl(@Query("token") String token, @Query("business") String business, @Query("doc_id") String doc_id);

    /**
     * cp_id and operation are Strings, so either can be omitted as null.
     */
    @GET("tel_direct/query_is_allow_tel_direct")
    Call<BaseEntity<QueryAllowTelDirectData>> queryIsAllowTelDirect(@Query("token") String token, @Query("cp_id") String cpId, @Query("operation") String operation);

    @GET("vip/update_ecard_location")
    Call<BaseEntity<Object>> updateEcardLocation(@Query("token") String token);

    /**
     * total_amount is a String, so the caller fixes its formatting; "0.01" is sent unchanged. size
     * and red_packet_type are ints and always present, while any String argument left null is
     * dropped from the URL.
     */
    @GET("pay/create_red_packet_order")
    Call<BaseEntity<JsonObject>> createRedPacketOrder(@Query("token") String token, @Query("total_amount") String amount,
                                             @Query("size") int size, @Query("red_packet_type") int packetType,
                                             @Query("to_cpid") String to_cpid, @Query("wishes") String wishes,
                                             @Query("group_id") String group_id, @Query("to_name") String to_name);

    /**
     * prevent_fee is a float primitive, so it is always sent, even when the operation value does
     * not need it.
     */
    @GET("tel_direct/redpacket_prevent_set")
    Call<BaseEntity<JsonObject>> setRedPacketPreventSet(@Query("token") String token, @Query("operation") String operation,
                                               @Query("prevent_fee") float preventFee);

    @GET("busoppty/business_oppty_detail_check")
    Call<BaseEntity<JsonObject>> checkBusinessOpptyDetail(@Query("token") String token);

    /**
     * Takes no token; the only input is version_time.
     */
    @GET("zdim/load_sensitive")
    Call<BaseEntity<JsonObject>> loadSensitive(@Query("version_time") String version_time);

    /**
     * start is a String cursor here rather than an int index. A null keyword is omitted.
     */
    @GET("personal_property/document/get_doc")
    Call<BaseEntity<DocumentsEntity>> getDocument(@Query("token") String token, @Query("type") String type,
                                                  @Query("start") String start, @Query("keyword") String keyword);

    @GET("personal_property/document/download")
    Call<ResponseBody> downloadDocument(@Query("token") String token, @Query("doc_id") String docId);

    /**
     * The file's metadata travels as query parameters and its bytes as the RequestBody. count is
     * an int, so it is always sent.
     */
    @POST("personal_property/document/upload")
    Call<BaseEntity<UploadDocumentData>> uploadDocument(@Query("client_id") String clientId,
                                                        @Query("token") String token,
                                                        @Query("type") String type,
                                                        @Query("detail_type") String detailType,
                                                        @Query("filename") String filename,
                                                        @Query("file_type") String fileType,
                                                        @Query("count") int count,
                                                        @Body RequestBody file);

    /**
     * The document ids go in the body rather than the query, with type choosing which set of
     * documents they belong to.
     */
    @POST("personal_property/document/delete")
    Call<BaseEntity<DeleteDocumentData>> deleteDocument(@Query("token") String token, @Query("type") String type, @Body RequestBody doc_ids);

    /**
     * Pages with a String start cursor for one document's share list.
     */
    @GET("personal_property/document/share_person_list")
    Call<BaseEntity<SharePersonEntity>> getSharePersonList(@Query("token") String token, @Query("start") String start, @Query("doc_id") String doc_id);

    /**
     * start and timestamp are both Strings, so either can be left out by passing null.
     */
    @GET("personal_property/reachable_company")
    Call<BaseEntity<KnowsCompanyEntity>> getReachableCompany(@Query("token") String token, @Query("start") String start, @Query("timestamp") String timestamp);

    /**
     * Tags the upload with client_id. getPhrase reads phrases back by offset and limit.
     */
    @POST("personal_property/phrase/upload_phrase")
    Call<BaseEntity<UploadPhraseResponseData>> uploadPhrase(@Query("token") String token, @Query("client_id") String clientId, @Body RequestBody phrase_list);

    @GET("personal_property/phrase/get_phrase")
    Call<BaseEntity<GetPhraseResponseData>> getPhrase(@Query("token") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * offset and limit are ints and always sent. The Strings phone and label can each be omitted.
     */
    @GET("super_addressbook/tag_company")
    Call<BaseEntity<JsonObject>> getTagCompany(@Query("token") String token, @Query("phone") String phone, @Query("label") String label, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Shares its path with postAddressbookTag, which writes tags through a body while this GET
     * reads them page by page.
     */
    @GET("super_addressbook/addressbook_tag")
    Call<BaseEntity<GetTagFilterPhoneList>> getAddressbookTag(@Query("token") String token, @Query("tag_id") String tag_id, @Query("tag_name") String tag_name, @Query("offset") int offset, @Query("limit") int limit);

    @POST("super_addressbook/addressbook_tag")
    Call<BaseEntity<CommonEntity>> postAddressbookTag(@Query("token") String token, @Body RequestBody tags);

    @GET("super_addressbook/all_addressbook_tag")
    Call<BaseEntity<GetTagLibraryData>> getAllAddressbookTag(@Query("token") String token);

    /**
     * A POST without a body, so Retrofit sends an empty body and the only content is tag_name in
     * the query.
     */
    @POST("super_addressbook/all_addressbook_tag")
    Call<BaseEntity<CommonEntity>> postAllAddressbookTag(@Query("token") String token, @Query("tag_name") String tag_name);

    /**
     * Pages with an int limit and a String index cursor.
     */
    @GET("contacts/relation_user_list")
    Call<BaseEntity<RelationEntity>> getRelationUserList(@Query("token") String token, @Query("limit") int limit, @Query("index") String index, @Query("business_type") String business_type);

    /**
     * The fixed op_type=set in the path is kept, and Retrofit adds token after it.
     * getCareAcquaintanceManage reaches the same path with op_type=get.
     */
    @POST("c_care_acquaintance_manage?op_type=set")
    Call<BaseEntity<JsonObject>> setCareAcquaintanceManage(@Query("token") String token, @Body RequestBody requestBody);

    @GET("tag_library")
    Call<BaseEntity<TagLibraryData>> getTagLibrary(@Query("token") String token);

    /**
     * update_time is a long and always sent. The lesson data travels in the body.
     */
    @POST("personal_property/my_lession")
    Call<BaseEntity<JsonObject>> postMyLession(@Query("token") String token, @Query("op_type") String op_type, @Query("client_id") String client_id, @Query("update_time") long update_time, @Body RequestBody lessions);

    /**
     * The fixed type=bounced_config stays in the URL, and the five String arguments are appended
     * after it, each dropped when null.
     */
    @GET("member/user_recommend?type=bounced_config")
    Call<BaseEntity<BouncedConfigData>> getBouncedConfig(@Query("from_channel") String from_channel,
                                                         @Query("token") String token,
                                                         @Query("platform") String platform,
                                                         @Query("version") String version,
                                                         @Query("device_id") String device_id);

    @GET("c_care_acquaintance_manage?op_type=get")
    Call<BaseEntity<CareAcquaintanceData>> getCareAcquaintanceManage(@Query("token") String token);

    /**
     * A POST with no body, so Retrofit sends an empty one. The parameter named lessionId goes out
     * as lesson_id.
     */
    @POST("lesson/c_zdao_lesson")
    Call<BaseEntity<LessonEntity>> postLesson(@Query("op_type") String type, @Query("token") String token, @Query("lesson_id") String lessionId);

    @GET("pay/create_toll_group_order")
    Call<BaseEntity<JsonObject>> createTollGroupOrder(@Query("token") String token, @Query("group_id") String group_id, @Query("op_id") String op_id, @Query("cpid") String cpid);

    @GET("homepage/tool_config")
    Call<BaseEntity<NavMiddlePageData>> getToolConfig(@Query("token") String token, @Query("key") String key);

    /**
     * Combines query parameters and a body in one POST. Coordinates, timestamp, start_num and num
     * are primitives and always sent, while post can be omitted as null.
     */
    @POST("vip/get_nearby_ecards")
    Call<BaseEntity<NearPersonData>> getNearbyEcards(@Query("token") String token,
                                                     @Query("lng") double lng,
                                                     @Query("lat") double lat,
                                                     @Query("timestamp") long timestamp,
                                                     @Query("start_num") int start_num,
                                                     @Query("num") int num,
                                                     @Query("post") String post,
                                                     @Body RequestBody requestBody);

    @GET("recruit/check_resume")
    Call<BaseEntity<JsonObject>> checkResume(@Query("token") String token);

    /**
     * A GET that submits a resume, keyed by job_id.
     */
    @GET("recruit/submit_resume2job")
    Call<BaseEntity<JsonObject>> submitResumeToJob(@Query("token") String token, @Query("job_id") String jobId);

    /**
     * start and limit are Strings here, so the caller formats them and either can be omitted.
     */
    @GET("recruit/submit_list")
    Call<BaseEntity<DeliveryRecordEntity>> getSubmitList(@Query("token") String token, @Query("start") String start, @Query("limit") String limit);

    @GET("super_addressbook/my_tag")
    Call<BaseEntity<MyTagData>> getMyTag(@Query("token") String token, @Query("from") String from);

    /**
     * The payload decodes straight into a List of TagDataItem inside the wrapper.
     */
    @GET("super_addressbook/tag_data_list")
    Call<BaseEntity<List<TagDataItem>>> getTagDataList(@Query("token") String token, @Query("from") String from, @Query("tag_name") String tag_name, @Query("tag_type") String tag_type);

    /**
     * The query names videoId and codeType are camelCase, unlike the snake_case names elsewhere,
     * and must match the server exactly.
     */
    @GET("short_video/getPublishCode")
    Call<BaseEntity<ShortVideoPublishCodeEntity>> getPublishCode(@Query("token") String token, @Query("videoId") String videoId, @Query("codeType") int codeType);

    /**
     * Two independent long timestamps are always sent. The payload is the nested Data type of
     * ServerSuperContactData.
     */
    @GET("super_addressbook/addressbook")
    Call<BaseEntity<ServerSuperContactData.Data>> getAddressbook(@Query("token") String token, @Query("address_last_time") long address_last_time, @Query("label_last_time") long label_last_time);

    /**
     * company_id and ttype are Strings, so either can be omitted as null.
     */
    @GET("vip/find_cmp_renmai_help")
    Call<BaseEntity<WechatShareEntity>> findCmpRenmaiHelp(@Query("token") String token, @Query("company_id") String company_id, @Query("ttype") String ttype);

    /**
     * Takes only the token.
     */
    @GET("campaign/one_yuan_vip")
    Call<BaseEntity<OneYuanVipData>> getOneYuanVip(@Query("token") String token);
}
