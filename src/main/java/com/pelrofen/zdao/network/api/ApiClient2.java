package com.pelrofen.zdao.network.api;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TokenCheckData;
import com.pelrofen.zdao.home.contactbook.entity.GroupInfoData;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * The app's requests to its server, each answered through an ApiCallback.
 */
public class ApiClient2 {
    private static final ApiClient2 instance = new ApiClient2();

    public static ApiClient2 getInstance() {
        return instance;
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

    public void sendFeedback(RequestBody body, String token, String type, ApiCallback<String> callback) {
        enqueue(HttpClient.getZdaoApi().sendFeedback(body, token, type), callback);
    }

    /**
     * Switches stealth visits (visitor_record_switch): opType 0 is the visit record, on hides the
     * user's visits.
     */
    public void setAnonymousVisit(int opType, boolean on, ApiCallback<com.google.gson.JsonObject> callback) {
        enqueue(HttpClient.getZdaoApi2().setVisitorRecordSwitch(userToken(), String.valueOf(opType), on ? "1" : "0"), callback);
    }

    /**
     * The first two posts of a person, for visitors who are not logged in (cob/user_dynamic).
     */
    public void getPersonDynamics(String cpId, ApiCallback<com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData.DynamicPageData> callback) {
        enqueue(HttpClient.getZdaoApi2().getCobUserDynamic(cpId, "android", System.currentTimeMillis(), 0, 2), callback);
    }

    public void getOnlineNotifyStatus(String cpId, ApiCallback<com.pelrofen.zdao.persondetails.entity.PersonOnlineNotifyStatus> callback) {
        enqueue(HttpClient.getZdaoApi2().getPersonOnlineNotifyStatus(userToken(), cpId), callback);
    }

    /**
     * action "open" or "close".
     */
    public void updateOnlineNotify(String cpId, String action, ApiCallback<org.json.JSONObject> callback) {
        enqueue(HttpClient.getZdaoApi2().setGoOnlineRemind(userToken(), action, cpId), callback);
    }

    public void getRelationData(String cpId, int utype, ApiCallback<com.pelrofen.zdao.api.retrofit.entity.RelationData> callback) {
        enqueue(HttpClient.getZdaoApi2().getRelation(userToken(), utype, cpId), callback);
    }

    /**
     * Sets or resets (action "set" / "reset") a relation such as "black" with the person
     * (op_ships).
     */
    public void postRelationAction(String cpId, String action, String relation, ApiCallback<com.google.gson.JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi2().getOpShips(userToken(), action, cpId, relation), callback);
    }

    /**
     * The user's notes of the given type (1 = person) on cpId.
     */
    public void getNoteList(String cpId, int type, ApiCallback<com.pelrofen.zdao.home.note.NoteDetailList> callback) {
        enqueue(HttpClient.getZdaoApi2().getRemarkList(userToken(), cpId, String.valueOf(type)), callback);
    }

    /**
     * People that visitors of cpId also viewed.
     */
    public void requestVisitedPersons(String cpId, ApiCallback<com.pelrofen.zdao.persondetails.entity.VisitedPersonEntity> callback) {
        enqueue(HttpClient.getZdaoApi2().getPersonVisitedInCommon(userToken(), cpId), callback);
    }

    /**
     * A person's profile page data (get_other_details).
     */
    public void getPersonData(String cpId, ApiCallback<com.pelrofen.zdao.persondetails.entity.PersonDataPartOne.Data> callback) {
        enqueue(HttpClient.getZdaoApi2().getOtherDetails(cpId), callback);
    }

    public void followPerson(String cpId, int utype, ApiCallback<com.pelrofen.zdao.relationship.EmptyData> callback) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("cp_id", cpId);
        enqueue(HttpClient.getZdaoApi2().followPerson(userToken(), cpId, utype,
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), body.toString())), callback);
    }

    public void unfollowPerson(String cpId, int utype, ApiCallback<com.pelrofen.zdao.relationship.EmptyData> callback) {
        enqueue(HttpClient.getZdaoApi2().unfollow(userToken(), cpId, utype), callback);
    }

    /**
     * The logged-in user's token, AccountManager.getInstance().getToken(). AccountManager enters
     * the staged build only with the files that call it, so it is looked up by name here; write
     * the direct call once AccountManager is in the build.
     */
    static String userToken() {
        try {
            Class<?> manager = Class.forName("com.pelrofen.zdao.account.AccountManager");
            Object instance = manager.getMethod("getInstance").invoke(null);
            return (String) manager.getMethod("getToken").invoke(instance);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
