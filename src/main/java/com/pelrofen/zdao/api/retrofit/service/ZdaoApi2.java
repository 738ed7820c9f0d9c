/*
 * Declares the HTTP endpoints that the app's Retrofit client calls for accounts and login, profile
 * settings, friends and follows, tags and remarks, distribution teams and activity feeds. No
 * method has a body: Retrofit builds a proxy from the annotations, and each call turns its
 * arguments into a relative path, query string, form fields, headers and an optional request body.
 * The interface holds no state. Most methods take the session token as a plain query argument, so
 * callers must fetch it and pass it on every call. Nearly all responses arrive wrapped in
 * BaseEntity, and each method's generic argument picks the type that the payload is converted
 * into.
 */
package com.pelrofen.zdao.api.retrofit.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.activity.splash.StartPicData;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.FriendListEntity;
import com.pelrofen.zdao.api.retrofit.entity.FriendLimitEntity;
import com.pelrofen.zdao.api.retrofit.entity.PrivilegeInfoEntity;
import com.pelrofen.zdao.api.retrofit.entity.RelationData;
import com.pelrofen.zdao.api.retrofit.entity.SpreadTeamData;
import com.pelrofen.zdao.api.retrofit.entity.VersionEntity;
import com.pelrofen.zdao.api.retrofit.entity.main.PositionConfigEntity;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.BusinessCardInfoData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginConfigData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.PushPermissionListData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.QueryAccountInfoData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.SendSmsData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TokenCheckData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UpdateTokenData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserPermissionData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.VerifySmsData;
import com.pelrofen.zdao.home.contactbook.model.FriendsListData;
import com.pelrofen.zdao.home.contactbook.model.TagNameCountEntity;
import com.pelrofen.zdao.home.friend.model.FriendApplyListEntity;
import com.pelrofen.zdao.home.friend.model.ToAddFriendEntity;
import com.pelrofen.zdao.home.label.UserTagData;
import com.pelrofen.zdao.home.note.NewestNoteEntity;
import com.pelrofen.zdao.home.note.NoteDetailList;
import com.pelrofen.zdao.im.entity.RecentDynaticEntity;
import com.pelrofen.zdao.me.digital.entities.FilterFollowingCompanyEntity;
import com.pelrofen.zdao.me.digital.entities.FilterFollowingPeopleEntity;
import com.pelrofen.zdao.me.digital.entities.FollowTagListEntity;
import com.pelrofen.zdao.persondetails.entity.LikeListEntity;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.persondetails.entity.PersonOnlineNotifyStatus;
import com.pelrofen.zdao.persondetails.entity.VisitedPersonEntity;
import com.pelrofen.zdao.relationship.EmptyData;
import com.pelrofen.zdao.relationship.PersonBasicEntity;
import com.pelrofen.zdao.relationship.PersonLikeEntity;
import com.pelrofen.zdao.relationship.PersonTagEntity;
import com.pelrofen.zdao.share.TeamShareLinkData;
import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;
import com.pelrofen.zdao.zxing.entity.CardTemplateEntity;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ZdaoApi2 {

    /**
     * API/权益模块接口
     *
     * @param token token
     * @return 接口的响应结果
     */
    @GET("get_privilege_info")
    Call<BaseEntity<PrivilegeInfoEntity>> getPrivilegeInfo(@Query("token") String token);

    /**
     * API/上报广告统计结果
     *
     * @param os      os
     * @param imei    imei
     * @param type    type
     * @param mac     mac
     * @param account account
     * @return 接口的网络请求结果
     */
    @GET("ad/stat_ad_result")
    Call<JsonElement> statAdResult(@Query("os") String os,
                         @Query("imei") String imei,
                         @Query("type") String type,
                         @Query("mac") String mac,
                         @Query("account") String account);

    /**
     * Only the token goes in the query string. The search term travels as a caller-built
     * RequestBody, so its encoding and media type are whatever the caller chose. The payload is
     * converted into a String array, one entry per returned name.
     */
    @POST("search_academy")
    Call<BaseEntity<String[]>> searchAcademy(@Query("token") String token, @Body RequestBody name);

    /**
     * API/获取用户所有相关数据
     *
     * @param token token
     * @param type  数据类型
     * @return 接口的网络请求结果
     */
    @GET("user_specific_info")
    Call<BaseEntity<UserAllDataEntity>> getUserAllData(@Query("token") String token, @Query("type") String type);

    /**
     * POSTs to the same path that getUserAllData reads with GET. The type argument chooses the
     * operation and the body carries the data. updateUserSpecificInfoBody declares this same path,
     * parameters and return type.
     */
    @POST("user_specific_info")
    Call<BaseEntity<JSONObject>> updateUserSpecificInfo(@Query("token") String token,
                                                        @Query("type") String type,
                                                        @Body RequestBody body);

    /**
     * The relative URL already contains type=modify_specific_info, and Retrofit appends data_key
     * to that query string. With a key of "k1", the URL is
     * user_specific_info?type=modify_specific_info&token=...&data_key=k1.
     */
    @POST("user_specific_info?type=modify_specific_info")
    Call<BaseEntity<JSONObject>> modifySpecificInfo(@Query("token") String token,
                                                    @Query("data_key") String dataKey,
                                                    @Body RequestBody body);

    @POST("user_specific_info?type=delete_specific_info")
    Call<BaseEntity<JSONObject>> deleteSpecificInfo(@Query("token") String token,
                                                    @Query("data_key") String dataKey);

    /**
     * from=1 is fixed in the relative URL, so every WeChat bind request carries it. Only the token
     * and the authorization code vary per call.
     */
    @GET("bind_wx?from=1")
    Call<BaseEntity<JsonElement>> bindWx(@Query("token") String token,
                               @Query("code") String code);

    /**
     * If redirectUrl or reason is null, Retrofit drops that key, so callers that lack them can
     * pass null and the request still carries token and code.
     */
    @GET("bind_cc")
    Call<BaseEntity<JsonElement>> bindCc(@Query("token") String token,
                               @Query("code") String code,
                               @Query("redirect_url") String redirectUrl,
                               @Query("reason") String reason);

    /**
     * One method covers several ways of binding a mobile number. Each String argument that is null
     * is left out of the query. The caller fills vcode, process_id, one_key_token or authcode as
     * its flow needs, and leaves the rest null. areaCode is a primitive int, so area_code is
     * always sent, even as 0.
     */
    @GET("bind_mobile")
    Call<BaseEntity<JsonElement>> bindMobile(@Query("token") String token,
                                   @Query("op_type") String opType,
                                   @Query("vcode") String vcode,
                                   @Query("account") String account,
                                   @Query("area_code") int areaCode,
                                   @Query("process_id") String processId,
                                   @Query("one_key_token") String oneKeyToken,
                                   @Query("authcode") String authcode);

    /**
     * Sends only the token. The result is converted into QueryAccountInfoData inside BaseEntity.
     */
    @GET("query_account_info")
    Call<BaseEntity<QueryAccountInfoData>> queryAccountInfo(@Query("token") String token);

    /**
     * API/发送短信验证码接口
     *
     * @param userEntity user
     * @return SendSmsData
     */
    @GET("send_sms_vcode")
    Call<BaseEntity<SendSmsData>> sendSmsCode(@QueryMap(encoded = true) Map<String, String> userEntity);

    /**
     * API/校验短信验证码接口
     *
     * @param userEntity user
     * @return 接口的网络请求结果
     */
    @GET("verify_sms_vcode")
    Call<BaseEntity<VerifySmsData>> verifySmsCode(@QueryMap(encoded = true) Map<String, String> userEntity);

    /**
     * API/登录
     *
     * @param userEntity 用户请求参数
     * @return 接口的网络请求结果
     */
    @GET("login")
    Call<BaseEntity<LoginData>> login(@QueryMap(encoded = true) Map<String, String> userEntity);

    /**
     * API/获取默认配置
     *
     * @return 接口的网络请求结果
     */
    @GET("default_config")
    Call<BaseEntity<PositionConfigEntity>> getDefaultConfig();

    /**
     * API/校验token接口
     *
     * @param token 用户token
     * @return 接口的网络请求结果
     */
    @GET("token_check")
    Call<BaseEntity<TokenCheckData>> checkToken(@Query("token") String token);

    /**
     * API/更新token接口
     *
     * @param token 用户token
     * @return 接口的网络请求结果
     */
    @GET("update_token")
    Call<BaseEntity<UpdateTokenData>> updateToken(@Query("token") String token);

    /**
     * API/退出登录
     *
     * @param query query
     * @return 接口的网络请求结果
     */
    @GET("logout")
    Call<BaseEntity<JsonElement>> logout(@Query("token") String query);

    /**
     * 微信登录接口
     *
     * @param token     token
     * @param code      code
     * @param scene     scene
     * @param client_id client_id
     * @return 接口的网络请求结果
     */
    @GET("wechat_login")
    Call<BaseEntity<LoginData>> wechatLogin(@Query("token") String token,
                                            @Query("code") String code,
                                            @Query("scene") String scene,
                                            @Query("client_id") String client_id);

    /**
     * API/手机快捷注册接口
     *
     * @param userEntity 请求参数
     * @return 接口的网络请求结果
     */
    @POST("regist_by_mobile")
    Call<BaseEntity<LoginData>> registByMobile(@QueryMap(encoded = true) Map<String, String> userEntity);

    /**
     * 账号安全过程中使用
     *
     * @param sms_token 短信token
     * @param new_pass  新密码
     * @return 接口的网络请求结果
     */
    @FormUrlEncoded
    @POST("set_password")
    Call<BaseEntity<JsonElement>> setPassword(@Field("sms_token") String sms_token,
                                    @Field("new_pass") String new_pass);

    /**
     * With encoded = true, Retrofit puts the map's keys and values into the URL as given and does
     * not percent-encode them, so the caller must escape them beforehand. A null key or value in
     * the map makes Retrofit throw IllegalArgumentException when it builds the request.
     */
    @GET("modify_mobile")
    Call<BaseEntity<JsonElement>> modifyMobile(@QueryMap(encoded = true) Map<String, String> param);

    /**
     * The fixed headers state that the body is gzip-compressed JSON. Neither Retrofit nor OkHttp
     * compresses a request body by itself, so the caller must gzip the bytes before wrapping them
     * in the RequestBody. The Content-Type given here replaces the media type the RequestBody
     * itself carries.
     */
    @POST("upload_phone_contacts_v2")
    @Headers({"Content-Encoding: gzip", "Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Call<BaseEntity<JsonElement>> uploadPhoneContacts(@Query("token") String token,
                                            @Body RequestBody body);

    /**
     * type is a primitive int, so it is always part of the query, while user_id or account is
     * omitted when null. The response is left as a raw JsonElement for the caller to inspect.
     */
    @GET("unbind_account")
    Call<BaseEntity<JsonElement>> unbindAccount(@Query("token") String token,
                                      @Query("user_id") String user_id,
                                      @Query("account") String account,
                                      @Query("type") int type);

    /**
     * 被访问过的人
     *
     * @param uuid  token
     * @param cp_id 选填
     * @return 接口的网络请求结果
     */
    @GET("personVisitedInCommon")
    Call<BaseEntity<VisitedPersonEntity>> getPersonVisitedInCommon(@Query("token") String uuid,
                                                                   @Query("cp_id") String cp_id);

    @FormUrlEncoded
    @POST("modify_password")
    Call<BaseEntity<JsonElement>> modifyPassword(@Query("token") String query,
                                       @Query("account") String account,
                                       @Field("old_pass") String oldPass,
                                       @Field("new_pass1") String newPass1,
                                       @Field("new_pass2") String newPass2);

    /**
     * last_time is a String, so a null value drops it from the query. page_size is a primitive int
     * and is always sent. Each call returns one FriendsListData page.
     */
    @GET("friends/friends_list")
    Call<BaseEntity<FriendsListData>> getFriendsList(@Query("token") String query,
                                                     @Query("last_time") String lastTime,
                                                     @Query("page_size") int page_size);

    /**
     * A POST with only the token in the query, so Retrofit sends an empty body. It returns the
     * tag-name counts as TagNameCountEntity.
     */
    @POST("tag/tagname_count_list")
    Call<BaseEntity<TagNameCountEntity>> getTagNameCountList(@Query("token") String token);

    /**
     * API/手机通讯录好友列表
     *
     * @param token          token
     * @param ttype          ttype
     * @param last_time      last_time
     * @param offset         offset
     * @param num            num
     * @param phone          phone
     * @param comment        comment
     * @param ver            版本号
     * @param entry          entry
     * @param comment_id     comment_id
     * @param from_page      from_page
     * @param only_notify_no only_notify_flag
     * @return 接口的网络请求结果
     */
    @GET("phone_contacts")
    Call<BaseEntity<FriendListEntity>> getPhoneContacts(@Query("token") String token,
                                                        @Query("ttype") String ttype,
                                                        @Query("last_time") String last_time,
                                                        @Query("offset") String offset,
                                                        @Query("num") String num,
                                                        @Query("phone") String phone,
                                                        @Query("comment") String comment,
                                                        @Query("ver") String ver,
                                                        @Query("entry") String entry,
                                                        @Query("comment_id") String comment_id,
                                                        @Query("from_page") String from_page,
                                                        @Query("only_notify_flag") String only_notify_no);

    /**
     * API/取cc与我有关的名片
     *
     * @param token          鉴权
     * @param type           名片类型
     * @param op_type        操作类型
     * @param mobile         手机号
     * @param offset         开始偏移量
     * @param count          条数
     * @param ver            版本号
     * @param only_notify_no only_notify_flag
     * @return 接口的网络请求结果
     */
    @GET("load_cc_card")
    Call<BaseEntity<FriendListEntity>> loadCcCard(@Query("token") String token,
                                                  @Query("type") String type,
                                                  @Query("op_type") String op_type,
                                                  @Query("mobile") String mobile,
                                                  @Query("offset") String offset,
                                                  @Query("count") String count,
                                                  @Query("ver") String ver,
                                                  @Query("only_notify_flag") String only_notify_no);

    /**
     * 修改个人信息接口
     *
     * @param token     token
     * @param clientApp client_app
     * @param body      修改内容
     * @return 接口的网络请求结果
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("modify_profile")
    Call<BaseEntity<JsonElement>> modifyProfile(@Query("token") String token, @Query("client_app") String clientApp,
                                      @Body RequestBody body);

    /**
     * 获取个人资料接口
     *
     * @param userId     token
     * @param userAgent  头部UA
     * @return 接口的网络请求结果
     */
    @GET("query_profile")
    Call<BaseEntity<ProfileData>> queryProfile(@Query("token") String userId,
                                               @Header("User-Agent") String userAgent);

    /**
     * 获取配置信息
     *
     * @param token     client_id
     * @param userAgent 头部UA
     * @param channel   channel
     * @param userId    user_id
     * @return 接口请求的结果
     */
    @GET("test_config")
    Call<BaseEntity<TestConfigData>> getTestConfig(@Query("client_id") String token,
                                                   @Header("User-Agent") String userAgent,
                                                   @Query("channel") String channel,
                                                   @Query("user_id") String userId);

    /**
     * CC 名片设为名全
     *
     * @param token token
     * @param body  请求参数
     * @return 接口的网络请求结果
     */
    @POST("set_camcard_template")
    Call<BaseEntity<JSONObject>> setCamcardTemplate(@Query("token") String token, @Body RequestBody body);

    /**
     * 删除通讯录
     *
     * @param token     token
     * @param sms_token 短信token
     * @return 接口的网络请求结果
     */
    @DELETE("addressbook")
    Call<BaseEntity<JSONObject>> deleteAddressbook(@Query("token") String token,
                                                   @Query("sms_token") String sms_token);

    @GET("CC_API/operating/app/get_startpic/v2")
    Call<BaseEntity<StartPicData>> getStartPic(@QueryMap Map<String, String> params);

    /**
     * The api_path argument replaces the {api_path} segment and is percent-encoded by default. A
     * "/" inside it therefore becomes %2F and does not add a path level. last_time and num are
     * primitives, so both are always sent, and 0 is sent as "0".
     */
    @GET("follow/{api_path}")
    Call<BaseEntity<PersonBasicEntity>> getFollowData(@Path("api_path") String path,
                                                      @Query("token") String token,
                                                      @Query("last_time") long last_time,
                                                      @Query("num") int num);


    /**
     * 删除好友
     *
     * @param token       鉴权
     * @param friend_cpid 好友cpid
     * @return 接口的网络请求结果
     */
    @GET("friends/del_friend")
    Call<BaseEntity<JsonElement>> deleteFriendCCCard(@Query("token") String token,
                                           @Query("friend_cpid") String friend_cpid);


    /**
     * API/查询名全信息
     *
     * @return 接口的网络请求结果
     */
    @GET("query_camcard_template")
    Call<BaseEntity<CardTemplateEntity>> getCamcardTemplateSignLang(@Query("cp_id") String cp_id);


    /**
     * 添加好友
     *
     * @param token       鉴权
     * @param friend_cpid 好友cpid
     * @param apply_text  申请文本
     * @return 接口的网络请求结果
     */
    @GET("friends/add_friend")
    Call<BaseEntity<FriendLimitEntity>> addFriendCCCard(@Query("token") String token,
                                                        @Query("friend_cpid") String friend_cpid,
                                                        @Query("apply_text") String apply_text);

    /**
     * Sends only the token and returns a FriendLimitEntity, the same type that addFriendCCCard
     * returns. Callers can read the limit data before or after trying to add a friend.
     */
    @GET("friends/limit_query")
    Call<BaseEntity<FriendLimitEntity>> queryFriendLimit(@Query("token") String token);


    /**
     * 获取已删除标签数据
     *
     * @return 接口的网络请求结果
     */
    @GET("tag/my_tag_delete_list")
    Call<BaseEntity<FollowTagListEntity>> getMyTagDeleteList(@Query("token") String token);


    /**
     * 通过好友cpid获取用户关系数据
     *
     * @param token 鉴权
     * @param type  utype
     * @param cp_id 查看关系的对象
     * @return 接口的网络请求结果
     */
    @GET("get_relation")
    Call<BaseEntity<RelationData>> getRelation(@Query("token") String token, @Query("utype") int type,
                                               @Query("cp_id") String cp_id);

    /**
     * 获取用户的分享链接
     *
     * @return 接口的网络请求结果
     */
    @GET("distribution/team_share_link")
    Call<BaseEntity<TeamShareLinkData>> getTeamShareLink(@Query("token") String token);

    /**
     * 绑定团队
     *
     * @return 接口的网络请求结果
     */
    @GET("distribution/bind_team")
    Call<BaseEntity<JsonElement>> bindTeam(@Query("token") String token,
                                 @Query("invite_code") String invite_code,
                                 @Query("store_id") String store_id);


    /**
     * 同意好友申请
     *
     * @param token       鉴权
     * @param friend_cpid 好友cpid
     * @return 接口的网络请求结果
     */
    @GET("friends/agree")
    Call<BaseEntity<JsonElement>> agreeFriendApply(@Query("token") String token,
                                         @Query("friend_cpid") String friend_cpid);

    /**
     * 取消好友申请
     *
     * @param token       鉴权
     * @param friend_cpid 好友cpid
     * @return 接口的网络请求结果
     */
    @GET("friends/del_apply")
    Call<BaseEntity<JsonElement>> cancelFriendApply(@Query("token") String token,
                                          @Query("friend_cpid") String friend_cpid);

    /**
     * Takes the same token, utype and cp_id as getRelation but calls the follow/ variant. It
     * converts the payload into the nested PersonDataPartOne.Relation type, not RelationData.
     */
    @GET("follow/get_relation")
    Call<BaseEntity<PersonDataPartOne.Relation>> getFollowRelation(@Query("token") String token, @Query("utype") int type,
                                                                   @Query("cp_id") String cp_id);


    /**
     * 关注一个用户
     *
     * @param token       鉴权
     * @param body        cp_id
     * @param utype       用户类型
     * @param requestBody 请求参数
     * @return 接口的网络请求结果
     */
    @POST("follow/follow")
    Call<BaseEntity<EmptyData>> followPerson(@Query("token") String token,
                                             @Query("cp_id") String body,
                                             @Query("utype") int utype,
                                             @Body() RequestBody requestBody);

    /**
     * last_time is a boxed Long, so passing null leaves it out of the query, for example to ask
     * for the first page. getToAddFriend instead takes a primitive long that is always sent.
     */
    @GET("friends/send_apply_list")
    Call<BaseEntity<FriendApplyListEntity>> getSentFriendApplyList(@Query("token") String token,
                                                                   @Query("last_time") Long last_time,
                                                                   @Query("num") int num);

    /**
     * 获取好友申请列表
     *
     * @param token     鉴权
     * @param last_time last_time
     * @param num       条数
     * @return 接口的网络请求结果
     */
    @GET("friends/apply_list")
    Call<BaseEntity<FriendApplyListEntity>> getFriendApplyList(@Query("token") String token,
                                                               @Query("last_time") Long last_time,
                                                               @Query("num") int num);

    /**
     * API/取消对一个用户的关注接口
     *
     * @param token 鉴权
     * @param body  cp_id
     * @param utype 用户类型
     * @return 接口的网络请求结果
     */
    @GET("follow/unfollow")
    Call<BaseEntity<EmptyData>> unfollow(@Query("token") String token,
                                         @Query("cp_id") String body,
                                         @Query("utype") int utype);

    /**
     * Shares its path and parameters with getMyRemarkCompanies. Only the declared result type
     * differs, so the converter reads the same endpoint's payload as FilterFollowingPeopleEntity.
     * The caller must pair this method with a remark_type whose response has that shape.
     */
    @GET("remark/my_remark")
    Call<BaseEntity<FilterFollowingPeopleEntity>> getMyRemarkPeople(@Query("token") String token,
                                                                    @Query("remark_type") String remark_type,
                                                                    @Query("offset") int offset,
                                                                    @Query("num") int num);


    /**
     * Same request shape as getMyRemarkPeople, but the payload is converted into
     * FilterFollowingCompanyEntity. offset and num are primitive ints and are always sent.
     */
    @GET("remark/my_remark")
    Call<BaseEntity<FilterFollowingCompanyEntity>> getMyRemarkCompanies(@Query("token") String token,
                                                                        @Query("remark_type") String remark_type,
                                                                        @Query("offset") int offset,
                                                                        @Query("num") int num);

    /**
     * 关系操作
     *
     * @param token            鉴权
     * @param ttime            ttype
     * @param cp_id            cp_id
     * @param distributor_code relation
     * @return 接口的网络请求结果
     */
    @GET("op_ships")
    Call<BaseEntity<JsonElement>> getOpShips(@Query("token") String token,
                                   @Query("ttype") String ttime, @Query("cp_id") String cp_id,
                                   @Query("relation") String distributor_code);

    /**
     * API/标签相关操作
     *
     * @param token   鉴权
     * @param op_type 操作类型
     * @return 接口的网络请求结果
     */
    @GET("tag_manage")
    Call<BaseEntity<UserTagData>> getTagManage(@Query("token") String token, @Query("op_type") String op_type);

    /**
     * API/修改标签
     *
     * @param token token
     * @return 接口的网络请求结果
     */
    @POST("tag/update")
    Call<BaseEntity<EmptyData>> updateTag(@Query("token") String token,
                                          @Query("object_id") String objectId,
                                          @Query("tag_type") String tag_type,
                                          @Body RequestBody body);

    /**
     * 备注操作
     *
     * @param token       鉴权
     * @param aim_id      aim_id
     * @param remark_type 备注类型
     * @param op_type     操作类型
     * @param body        请求参数
     * @return 接口的网络请求结果
     */
    @POST("remark/remark_operation")
    Call<BaseEntity<JsonObject>> operateRemark(@Query("token") String token,
                                      @Query("aim_id") String aim_id,
                                      @Query("remark_type") String remark_type,
                                      @Query("op_type") String op_type,
                                      @Body RequestBody body);

    /**
     * 标签管理
     *
     * @param token      鉴权
     * @param restful_op 操作类型
     * @param tag_type   标签类型
     * @param body       请求参数
     * @return 接口的网络请求结果
     */
    @POST("tag_manage")
    Call<BaseEntity<JSONObject>> updatePersonTag(@Query("token") String token,
                                                 @Query("op_type") String restful_op,
                                                 @Query("tag_type") String tag_type,
                                                 @Body RequestBody body);

    /**
     * API 关注关系标签操作
     *
     * @param token        鉴权
     * @param restful_op   操作类型
     * @param tag_type     标签类型
     * @param tag_name     标签名称
     * @param following_id 关注对象id
     * @return 接口的网络请求结果
     */
    @GET("tag/follow_tag_manage")
    Call<BaseEntity<PersonTagEntity>> followTagManage(@Query("token") String token,
                                                      @Query("op_type") String restful_op,
                                                      @Query("tag_type") String tag_type,
                                                      @Query("tag_name") String tag_name,
                                                      @Query("following_id") String following_id);

    /**
     * API 我的标签管理中的修改标签名称
     *
     * @param uid      token
     * @param new_name 请求参数
     * @return 接口的网络请求结果
     */
    @POST("tag/rename_tag")
    Call<BaseEntity<JSONObject>> renameTag(@Query("token") String uid,
                                           @Body() RequestBody new_name);


    /**
     * An overload of the earlier followTagManage with no tag_name argument. Java picks between the
     * two by argument count. This one never sends tag_name and passes following_id straight after
     * tag_type.
     */
    @GET("tag/follow_tag_manage")
    Call<BaseEntity<PersonTagEntity>> followTagManage(@Query("token") String token,
                                                      @Query("op_type") String restful_op,
                                                      @Query("tag_type") String tag_type,
                                                      @Query("following_id") String following_id);

    /**
     * 关注标签管理列表
     *
     * @return 接口的网络请求结果
     */
    @GET("tag/follow_tag_manage")
    Call<BaseEntity<FollowTagListEntity>> getFollowTagListHideEmpty(@Query("op_type") String op_type,
                                                                    @Query("token") String token,
                                                                    @Query("tag_type") String tag_type,
                                                                    @Query("is_hide_empty") String is_hide_empty);

    /**
     * 取消标签
     *
     * @return 接口的网络请求结果
     */
    @GET("tag/untag")
    Call<BaseEntity<EmptyData>> untag(@Query("token") String token,
                                      @Query("tag_type") String tag_type,
                                      @Query("tag_name") String tag_name,
                                      @Query("object_id") String uuid);

    /**
     * 查询备注列表
     *
     * @param token       token
     * @param aim_id      aim_id
     * @param remark_type 备注类型
     * @return 接口的网络请求结果
     */
    @GET("remark/remark_list")
    Call<BaseEntity<NoteDetailList>> getRemarkList(@Query("token") String token,
                                                   @Query("aim_id") String aim_id,
                                                   @Query("remark_type") String remark_type);

    /**
     * 查询最新备注
     *
     * @param token       token
     * @param aim_id      aim_id
     * @param remark_type 备注类型
     * @return 接口的网络请求结果
     */
    @GET("remark/remark_show")
    Call<BaseEntity<NewestNoteEntity>> getRemarkShow(@Query("token") String token,
                                                     @Query("aim_id") String aim_id,
                                                     @Query("remark_type") String remark_type);

    /**
     * 获取他人详情
     *
     * @param query cp_id
     * @return 接口的网络请求结果
     */
    @GET("get_other_details")
    Call<BaseEntity<PersonDataPartOne.Data>> getOtherDetails(@Query("cp_id") String query);


    /**
     * 获取版本信息接口
     *
     * @param query    token
     * @param fromPage cp_id
     * @return 接口的网络请求结果
     */
    @GET("get_version")
    Call<BaseEntity<VersionEntity>> getVersion(@Query("token") String query,
                                               @Query("cp_id") String fromPage);

    /**
     * API/查询用户的config
     *
     * @param token       当前用户的token
     * @param launchTimes 启动次数
     * @return 接口的网络请求结果
     */
    @GET("user_config")
    Call<BaseEntity<UserPermissionData>> getUserConfig(@Query("token") String token,
                                                       @Query("launch_times") String launchTimes);


    /**
     * Builds the same request as updateUserSpecificInfo: a POST to user_specific_info with token
     * and type in the query and the given body. Both return a JSONObject payload.
     */
    @POST("user_specific_info")
    Call<BaseEntity<JSONObject>> updateUserSpecificInfoBody(@Query("token") String token,
                                                            @Query("type") String type,
                                                            @Body RequestBody body);

    /**
     * Sends only the token and returns the list of push permissions as PushPermissionListData.
     */
    @GET("profile/push_permission/list")
    Call<BaseEntity<PushPermissionListData>> getPushPermissionList(
            @Query("token") String token
    );

    /**
     * A POST with no body, so Retrofit sends an empty one. permission_type names the setting, and
     * set_type is a primitive int that is always sent. The raw JsonElement response is left to the
     * caller.
     */
    @POST("profile/push_permission/set")
    Call<BaseEntity<JsonElement>> setPushPermissionList(
            @Query("token") String token,
            @Query("permission_type") String permission_type,
            @Query("set_type") int set_type
    );

    /**
     * The caller passes op_type itself here. The person-level endpoints below fix it in the URL
     * instead.
     */
    @GET("go_online_remind")
    Call<BaseEntity<JsonObject>> getGoOnlineRemind(
            @Query("token") String token,
            @Query("op_type") String op_type
    );

    /**
     * The path carries op_type=get, and cp_id selects the person whose go-online reminder state
     * comes back as PersonOnlineNotifyStatus.
     */
    @GET("person_go_online_remind_manage?op_type=get")
    Call<BaseEntity<PersonOnlineNotifyStatus>> getPersonOnlineNotifyStatus(
            @Query("token") String token,
            @Query("cp_id") String cp_id
    );

    /**
     * Same path as getPersonOnlineNotifyStatus, but with op_type=set fixed in the URL. The Java
     * argument named op_type is sent under the key set_type, so the query reads
     * op_type=set&token=...&set_type=<value>&cp_id=....
     */
    @GET("person_go_online_remind_manage?op_type=set")
    Call<BaseEntity<JSONObject>> setGoOnlineRemind(
            @Query("token") String token,
            @Query("set_type") String op_type,
            @Query("cp_id") String cp_id
    );


    /**
     * API/设置联系方式隐私
     *
     * @param token token
     * @param body  请求参数
     * @return 接口的网络请求结果
     */
    @POST("profile/contact_pri_set?op_type=set")
    Call<BaseEntity<JSONObject>> setContactPrivacy(@Query("token") String token, @Body RequestBody body);


    /**
     * API/查询联系方式隐私设置
     *
     * @param token token
     * @return 接口的网络请求结果
     */
    @GET("profile/contact_pri_set?op_type=query")
    Call<BaseEntity<JsonObject>> queryContactPrivacy(@Query("token") String token);

    /**
     * 获取待添加好友
     *
     * @return 接口的网络请求结果
     */
    @GET("friends/to_add_friend")
    Call<BaseEntity<ToAddFriendEntity>> getToAddFriend(@Query("token") String token,
                                                       @Query("last_time") long last_time);

    /**
     * All three timestamps are primitive longs, so follower_tm, visitor_tm and company_visitor_tm
     * are always present. A caller with no earlier value sends 0 for that key.
     */
    @GET("profile/get_recent_dynamic")
    Call<BaseEntity<RecentDynaticEntity>> getRecentDynamic(@Query("token") String token,
                                                           @Query("follower_tm") long followerTm,
                                                           @Query("visitor_tm") long visitorTm,
                                                           @Query("company_visitor_tm") long companyVisitorTm);

    //*******************动态信息*******************
    @POST("profile/operation_account")
    Call<BaseEntity<JsonObject>> operatePersonalDynamics(@Body RequestBody body,
                                                @Query("op_type") String op_type,
                                                @Query("token") String token,
                                                @Query("cp_id") String cp_id,
                                                @Query("id") String id,
                                                @Query("offset") int offset,
                                                @Query("num") int num);

    /**
     * from_type=zdao and type=list are fixed in the URL, so this always asks for the list form.
     * getPersonLike calls the same personLike path with those values passed in by the caller.
     */
    @GET("personLike?from_type=zdao&type=list")
    Call<BaseEntity<LikeListEntity>> getLikeList(@Query("token") String token,
                                                 @Query("id") String id,
                                                 @Query("offset") int offset,
                                                 @Query("num") int num);

    /**
     * 获取黑名单
     *
     * @param last_time last_time
     * @param num       num
     * @return get_blacks接口数据
     */
    @GET("get_blacks")
    Call<BaseEntity<JsonArray>> getBlackList(@Query("token") String token,
                                       @Query("last_time") long last_time,
                                       @Query("num") String num);

    /**
     * API/获取潜在求职者
     *
     * @param token 当前用户的token
     * @return 接口的网络请求结果
     */
    @GET("recruit/potential_jobhunter?source=1")
    Call<BaseEntity<JsonElement>> getPotentialJobhunter(@Query("token") String token);

    /**
     * Calls the same path as getLikeList, but type and from_type are arguments and so can differ
     * per call. A null for any String argument omits that key. The payload is converted into
     * PersonLikeEntity.
     */
    @GET("personLike")
    Call<BaseEntity<PersonLikeEntity>> getPersonLike(@Query("token") String token,
                                                     @Query("user_id") String user_id,
                                                     @Query("type") String type,
                                                     @Query("id") String id,
                                                     @Query("from_type") String from_type);

    /**
     * Sends only the token and returns the distribution business-card data as
     * BusinessCardInfoData.
     */
    @GET("distribution/business_card_info")
    Call<BaseEntity<BusinessCardInfoData>> getBusinessCardInfo(
            @Query("token") String token);

    /**
     * Combines the token with invitation_code to fetch SpreadTeamData. A null invitation_code
     * leaves that key out of the query.
     */
    @GET("distribution/me_invitation_code_store_list")
    Call<BaseEntity<SpreadTeamData>> getInvitationCodeStoreList(
            @Query("token") String token,
            @Query("invitation_code") String invitation_code);

    /**
     * The withdrawal details travel in the caller-built body, and only the token goes in the
     * query. The raw JsonElement response is left for the caller to interpret.
     */
    @POST("distribution/withdraw")
    Call<BaseEntity<JsonElement>> withdrawDistribution(
            @Query("token") String token,
            @Body RequestBody body);

    /**
     * 获取登录配置
     */
    @GET("login_config")
    Call<BaseEntity<LoginConfigData>> getLoginConfig(
            @Query("token") String token,
            @Query("startup") int startup);

    /**
     * Sends only the token and returns the claim status as an untyped Gson JsonObject.
     */
    @GET("certification/get_claim_status")
    Call<BaseEntity<JsonObject>> getClaimStatus(@Query("token") String token);

    /**
     * A GET carrying only the token. Its result is an untyped JsonObject that the caller reads
     * directly.
     */
    @GET("c_cancel_delete_account")
    Call<BaseEntity<JsonObject>> cancelDeleteAccount(@Query("token") String token);

    //删除标签
    @POST("tag/delete_tag")
    Call<BaseEntity<JSONObject>> deleteTag(@Body RequestBody body);

    /**
     * Uses the same POST tag_manage endpoint as updatePersonTag but converts the payload into a
     * raw JsonElement. The argument named msg is sent as tag_type and type is sent as op_type.
     */
    @POST("tag_manage")
    Call<BaseEntity<JsonElement>> manageTag(@Query("token") String token,
                                  @Query("op_type") String type,
                                  @Query("tag_type") String msg,
                                  @Body RequestBody body);

    //标签管理
    @GET("follow/filter_following")
    Call<BaseEntity<FilterFollowingPeopleEntity>> getTagPeopleList(@Query("token") String token,
                                                                   @Query("tag_name") String tag_name,
                                                                   @Query("offset") String offset,
                                                                   @Query("num") String num);

    /**
     * API/推送扫一扫结果接口
     *
     * @param token 鉴权
     * @param uuid  uuid
     * @return 接口的网络请求结果
     */
    @GET("qr/push_status")
    Call<BaseEntity<JsonObject>> getPushStatus(@Query("token") String token,
                                      @Query("uuid") String uuid);

    /**
     * API/访客记录开关
     *
     * @param token       鉴权
     * @param opType      操作类型
     * @param privacyType set_type
     * @return 接口的网络请求结果
     */
    @GET("visitor_record_switch")
    Call<BaseEntity<JsonObject>> setVisitorRecordSwitch(@Query("token") String token,
                                               @Query("op_type") String opType,
                                               @Query("set_type") String privacyType);

    /**
     * The only token-free account lookup here: it sends just account and channel and returns a
     * QueryAccountEntity. A null channel drops that key from the query.
     */
    @GET("query_account")
    Call<BaseEntity<QueryAccountEntity>> queryAccount(@Query("account") String account, @Query("channel") String channel);

    //动态
    @GET("cob/dynamic")
    Call<BaseEntity<GetDynamicData.DynamicPageData>> getCobDynamic(@Query("timeline_index") long timeline_index,
                                                                   @Query("platform_index") int platform_index,
                                                                   @Query("influencer_index") int influencer_index,
                                                                   @Query("first_page") int first_page,
                                                                   @Query("limit") int limit);

    //个人 + 公司动态
    @GET("cob/user_dynamic")
    Call<BaseEntity<GetDynamicData.DynamicPageData>> getCobUserDynamic(@Query("to_cp_id") String to_cp_id, @Query(
            "client_app") String client_app,
                                                                       @Query("request_time") long request_time,
                                                                       @Query("offset") int offset,
                                                                       @Query("limit") int limit);

    /**
     * API/修改自己展示内容
     *
     * @param token    鉴权
     * @param act_type 操作类型
     * @param content  请求参数
     * @return 接口的网络请求结果
     */
    @POST("profile/my_show")
    Call<BaseEntity<JSONObject>> updateMyShow(@Query("token") String token, @Query("op_type") String act_type,
                                              @Body RequestBody content);
}
