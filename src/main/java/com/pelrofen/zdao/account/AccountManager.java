package com.pelrofen.zdao.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.pelrofen.logagent.JsonBuilder;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.activity.CompleteProfileActivity;
import com.pelrofen.zdao.account.activity.WritingOffAccountActivity;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.PrivilegeInfoEntity;
import com.pelrofen.zdao.api.retrofit.entity.QueryMemberStatusData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.QueryAccountInfoData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TokenCheckData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UpdateTokenData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.base.Callback;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.eventbus.LocalDataClearedEvent;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.eventbus.LoginStateChangeEvent;
import com.pelrofen.zdao.eventbus.TokenInvalidEvent;
import com.pelrofen.zdao.home.contactbook.manager.ContactBookManager;
import com.pelrofen.zdao.im.ImManager;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.network.token.TokenState;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.socket.channel.ChannelService;
import com.pelrofen.zdao.sync.upload.UploadManager;
import com.pelrofen.zdao.util.AppUtil;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.CrashReportUtil;
import com.pelrofen.zdao.util.ForegroundHelper;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.util.LoginStateHelper;
import com.pelrofen.zdao.util.PhoneCache;
import com.pelrofen.zdao.util.UserSyncUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {

    private static final String TAG = "AccountManager";
    private static AccountManager instance = null;
    private volatile boolean isRefreshing;
    private AccountInfo accountEntity;
    private List<AccountListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Restores the last saved account from the cache, so login state survives a restart.
     */
    private AccountManager() {
        accountEntity = CacheStore.loadAccount();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public static void uploadAvatar(String avatar) {
        JsonBuilder jsonBuilder = LogAgent.json()
                .add("avatar", avatar);
        ApiClient.getInstance().updateProfile(getInstance().getUserId(), jsonBuilder.get().toString(), new ApiCallback<com.google.gson.JsonElement>() {
            @Override
            public void onSuccess(BaseEntity<com.google.gson.JsonElement> result) {
                CommonUtil.showToast(R.string.save_success);
                // Re-fetches the profile so listeners get the new avatar as a type 0 change. The
                // user id is read once when the request is built.
                AccountManager.getInstance().refreshProfile();
            }

            @Override
            public void onFailure(int errCode, ErrorData errData) {
                CommonUtil.showToast(R.string.upload_fail);
            }
        });
    }

    private DataCallback<ProfileData> createProfileCallback() {
        return new DataCallback<ProfileData>() {
            @Override
            public void onResult(ProfileData profileData) {
                // A null result means the fetch failed, so no login broadcast is sent.
                if (profileData == null) {
                    return;
                }
                // 登录或者获取用户数据完善的广播
                EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE.LOGIN));
            }
        };
    }

    /**
     * Resets sync time to zero and disables sync before clearing the contact and upload stores.
     * The cleared event is posted last, so subscribers see empty stores.
     */
    public static void clearLocalData() {
        CacheStore.saveSyncTime(0L);
        CacheStore.clearSyncData();
        CacheStore.setSyncEnabled(false);
        ContactBookManager.Companion.getInstance().clear();
        UploadManager.getInstance().clear();
        EventBus.getDefault().post(new LocalDataClearedEvent());
    }

    public String getCpId() {
        String cpId = null;
        if (getProfile() != null) {
            cpId = getProfile().getCpId();
        }
        return cpId;
    }

    public void setCompanyId(String companyId) {
        if (accountEntity != null && accountEntity.getProfile() != null) {
            accountEntity.getProfile().setCompanyId(companyId);
        }
    }

    public UserAllDataEntity.EducationInfo[] getEducationInfo() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        UserAllDataEntity.EducationInfo[] educationInfo = null;
        if (userAllDataEntity != null && userAllDataEntity.getEducationInfo() != null) {
            educationInfo = userAllDataEntity.getEducationInfo();
        }
        return educationInfo;
    }

    /**
     * Does nothing while logged out. Otherwise it starts every server refresh in parallel, clears
     * the token failure flag, starts the channel, sync and uploads, and loads and checks contacts.
     */
    public void refreshAllData() {
        if (accountEntity == null) {
            return;
        }
        refreshProfile(createProfileCallback());
        refreshAccount();
        refreshUserAllData();
        refreshMemberStatus();
        refreshPrivilege();
        // Clears an earlier token update failure so requests proceed with the current session.
        TokenState.updateFailed = false;
        ChannelService.start(ZDaoApplicationLike.getAppContext());
        UserSyncUtils.sync();
        LoginStateHelper.onLogin();

        UploadManager.getInstance().startUpload("auto_upload");
        ContactBookManager.Companion.getInstance().loadContacts(ZDaoApplicationLike.getAppContext());
        ContactBookManager.Companion.getInstance().checkContacts(ZDaoApplicationLike.getAppContext());
    }

    public String getHometownCity() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        if (userAllDataEntity != null) {
            UserAllDataEntity.BasicInfo basicInfo = userAllDataEntity.getBasicInfo();
            if (basicInfo != null) {
                return basicInfo.getHometownCity();
            }
        }
        return null;
    }

    public void startLogin(Context context) {
        startLogin(context, null);
    }

    public String getIndustryId() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        if (userAllDataEntity != null) {
            UserAllDataEntity.BasicInfo basicInfo = userAllDataEntity.getBasicInfo();
            if (basicInfo != null) {
                return basicInfo.getIndustryId();
            }
        }
        return null;
    }

    public void startLogin(Context context, final LoginCallback callback) {
        startLoginAction(context, null, callback);
    }

    public void startLoginAction(Context context, String action, final LoginCallback callback) {
        LogUtil.info(TAG, "startLoginAction: " + getInstance().isUserLoggedIn() + "  " + Log.getStackTraceString(new Throwable()));
        // The callback is stored before the login check, so it runs right away when already logged
        // in, or after the login flow completes otherwise.
        LoginCallbackHolder.setCallback(callback);
        if (getInstance().isUserLoggedIn()) {
            LoginCallbackHolder.onLoggedIn(context);
        } else {
            // The analytics user id is cleared before the login screen opens, so events logged
            // during login are not attributed to the previous user.
            LogAgent.setUserId(null);
            Bundle bundle = new Bundle();
            bundle.putString("FROM", action);
            LoginRouter.getInstance().startLogin(context, bundle);
        }
    }

    public QueryMemberStatusData getMemberStatus() {
        return accountEntity == null ? null : accountEntity.getMemberStatus();
    }

    public synchronized void removeListener(AccountListener l) {
        // Null is ignored, and removing a listener that was never added has no effect.
        if (l == null) return;
        listeners.remove(l);
    }

    public String getName() {
        if (accountEntity == null)
            return null;
        if (accountEntity.getProfile() == null)
            return null;

        return accountEntity.getProfile().getName();
    }

    public void checkToken() {
        // Skipped without network or without a stored token, so no request is sent that could only
        // fail.
        if (!CommonUtil.isNetworkAvailable()) {
            return;
        }
        if (CommonUtil.isEmpty(getUserId())) {
            return;
        }
        ApiClient.getInstance().checkToken(getUserId(), new ApiCallback<TokenCheckData>() {
            @Override
            public void onSuccess(BaseEntity<TokenCheckData> result) {
                super.onSuccess(result);
                TokenCheckData data = result.getData();
                LogUtil.info(TAG, "tokenCheck-->" + data);
                if (data != null && !TextUtils.isEmpty(data.getUserid())) {
                    // The server's user id overwrites the local one and is persisted before all
                    // data is refreshed, so the refresh runs with the confirmed value.
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountEntity();
                    if (accountInfo != null) {
                        accountInfo.setUserId(data.getUserid());
                        AccountManager.getInstance().saveAccount(accountInfo);
                        AccountManager.this.refreshAllData();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, ErrorData<TokenCheckData> errData) {
                super.onFailure(errCode, errData);
                // Same handling as a failed updateToken: on error code 106 the sticky
                // invalid-token event is replaced and the user is logged out to the home screen
                // from the activity currently resumed.
                if (errData != null && errData.getErrCode() == 106) {
                    EventBus.getDefault().removeStickyEvent(TokenInvalidEvent.class);
                    EventBus.getDefault().postSticky(new TokenInvalidEvent());
                    AccountManager.getInstance().logoutToHome(ZDaoApplicationLike.getInstance().getResumedActivity());
                }
            }
        });
    }

    public List<String> getDemandTags() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        List<String> tags = null;
        if (userAllDataEntity != null && userAllDataEntity.getTagInfo() != null && userAllDataEntity.getTagInfo().getDemandTag() != null) {
            tags = userAllDataEntity.getTagInfo().getDemandTag();
        }
        return tags;
    }

    public void updateToken() {
        if (!CommonUtil.isNetworkAvailable()) {
            return;
        }
        if (accountEntity == null) {
            return;
        }
        ApiClient.getInstance().updateToken(accountEntity.getToken(), new ApiCallback<UpdateTokenData>() {
            @Override
            public void onStart() {
                TokenState.isUpdating = true;
                TokenState.updateFailed = false;
            }

            @Override
            public void onError(Throwable t) {
                synchronized (TokenState.lock) {
                    TokenState.isUpdating = false;
                    TokenState.updateFailed = false;
                    TokenState.lock.notifyAll();
                }
            }

            @Override
            public void onSuccess(BaseEntity<UpdateTokenData> result) {
                UpdateTokenData data = result.getData();
                if (data != null && accountEntity != null) {
                    accountEntity.setToken(data.getToken());
                    saveAccount(accountEntity);
                    CacheStore.saveApiList(data.getAPIList());
                    ChannelService.reconnect(ZDaoApplicationLike.getAppContext());
                }
                synchronized (TokenState.lock) {
                    TokenState.isUpdating = false;
                    TokenState.updateFailed = false;
                    TokenState.lock.notifyAll();
                }
            }

            @Override
            public void onFailure(int errCode, ErrorData errData) {
                // Error code 106 ends the session. The stale sticky TokenInvalidEvent is removed
                // before a new one is posted, so only one stays on the bus and subscribers that
                // register later still receive it.
                if (errData.getErrCode() == 106) {
                    EventBus.getDefault().removeStickyEvent(TokenInvalidEvent.class);
                    EventBus.getDefault().postSticky(new TokenInvalidEvent());
                    AccountManager.getInstance().logoutToHome(ZDaoApplicationLike.getInstance().getResumedActivity());
                }
                synchronized (TokenState.lock) {
                    TokenState.isUpdating = false;
                    TokenState.updateFailed = true;
                    TokenState.lock.notifyAll();
                }
            }
        });
    }

    public List<String> getSupplyTags() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        List<String> tags = null;
        if (userAllDataEntity != null && userAllDataEntity.getTagInfo() != null && userAllDataEntity.getTagInfo().getSupplyTag() != null) {
            tags = userAllDataEntity.getTagInfo().getSupplyTag();
        }
        return tags;
    }

    public List<String> getPersonShowList() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        List<String> list = null;
        if (userAllDataEntity != null && userAllDataEntity.getPersonShowInfo() != null && userAllDataEntity.getPersonShowInfo().getList() != null) {
            list = userAllDataEntity.getPersonShowInfo().getList();
        }
        return list;
    }

    public String getPosition() {
        if (getProfile() == null) {
            return null;
        }
        return getProfile().getPosition();
    }

    public PrivilegeInfoEntity getPrivilegeInfo() {
        if (accountEntity != null && accountEntity.getPrivilegeInfo() != null) {
            return accountEntity.getPrivilegeInfo();
        }
        return null;
    }

    public ProfileData getProfile() {
        return accountEntity == null ? null : accountEntity.getProfile();
    }

    /**
     * Returns the entity's token field. checkToken, refreshAccount and refreshProfile pass this
     * value as the user id to the server.
     */
    public String getUserId() {
        return accountEntity == null ? null : accountEntity.getToken();
    }

    public UserAllDataEntity.ContactInfo getContactInfo() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        UserAllDataEntity.ContactInfo contactInfo = null;
        if (userAllDataEntity != null && userAllDataEntity.getContactInfo() != null) {
            contactInfo = userAllDataEntity.getContactInfo();
        }
        return contactInfo;
    }

    /**
     * Returns the entity's token, the value the server's requests take as "token".
     */
    public String getToken() {
        return accountEntity == null ? null : accountEntity.getToken();
    }

    public UserAllDataEntity.WorkInfo[] getWorkInfo() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        UserAllDataEntity.WorkInfo[] workInfo = null;
        if (userAllDataEntity != null && userAllDataEntity.getWorkInfo() != null) {
            workInfo = userAllDataEntity.getWorkInfo();
        }
        return workInfo;
    }

    public boolean isCcBound() {
        if (accountEntity == null) {
            return false;
        }
        QueryAccountInfoData account = accountEntity.getAccountData();
        if (account != null) {
            QueryAccountInfoData.AccountInfo[] accountInfos = account.getAccounts();
            if (!CommonUtil.isEmptyArray(accountInfos)) {
                for (QueryAccountInfoData.AccountInfo accountInfo : accountInfos) {
                    // account type 4: CC
                    if (4 == accountInfo.getType()) {
                        // True only when a type 4 entry exists and the account-level CC OAuth flag
                        // is set.
                        if (account.isOauthedCC()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean hasCompany() {
        if (getProfile() == null) return false;
        return !TextUtils.isEmpty(getProfile().getCompany());
    }

    /**
     * A null token means logged out. An empty but non-null token still counts as logged in here.
     */
    public boolean isUserLoggedIn() {
        return accountEntity != null && accountEntity.getToken() != null;
    }

    public boolean isBusinessVip2() {
        if (getProfile() == null) return false;
        return getProfile().isBusinessVip();
    }

    public boolean isProfileComplete() {
        ProfileData profile = getProfile();
        if (profile == null) return false;

        // The profile is complete only when avatar, name, company and position are all non-empty.
        // An avatar equal to the fixed value below also counts as missing.
        return !TextUtils.isEmpty(getProfile().getAvatar())
                && !TextUtils.equals(getProfile().getAvatar(), "111111111_101010_3fd0328897675ec4475e3322055919b0_240_240")
                && !TextUtils.isEmpty(getProfile().getName())
                && !TextUtils.isEmpty(getProfile().getCompany())
                && !TextUtils.isEmpty(getProfile().getPosition());
    }

    public boolean hasDefaultAvatar() {
        if (getProfile() == null) {
            return false;
        }

        return getProfile().isDefaultAvatar();
    }

    public boolean hasDefaultName() {
        if (getProfile() == null) {
            return false;
        }

        return getProfile().isDefaultName();
    }

    public boolean hasEducation() {
        if (accountEntity == null) {
            return false;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        if (userAllDataEntity != null)
            return !CommonUtil.isEmptyArray(userAllDataEntity.getEducationInfo());
        return false;
    }

    public boolean hasHometown() {
        if (accountEntity == null) {
            return false;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        if (userAllDataEntity != null) {
            UserAllDataEntity.BasicInfo basicInfo = userAllDataEntity.getBasicInfo();
            if (basicInfo != null) {
                return (!TextUtils.isEmpty(basicInfo.getHometownCity()) || !TextUtils.isEmpty(basicInfo.getHometownProvince()));
            }
        }
        return false;
    }

    public boolean isMemberExpired() {
        if (getMemberStatus() == null) {
            return false;
        }
        // Status 2 is treated as expired. With no member status known, the user counts as not
        // expired.
        return 2 == getMemberStatus().getStatus();
    }

    public boolean isMemberActive() {
        QueryMemberStatusData memberStatus = getMemberStatus();
        if (memberStatus == null) {
            return false;
        }
        int mState = getMemberStatus().getStatus();
        // Statuses 1, 3 and 5 count as active. Unknown status is not active.
        return mState == 1 || mState == 3 || mState == 5;
    }

    public void requireCompanyProfile(Context context, LoginCallback callback) {
        // Checks the company id, whereas requireCompany checks the company name; either one
        // missing opens the profile screen.
        if (CommonUtil.isEmpty(getInstance().getCompanyId())) {
            CompleteProfileActivity.launch(context);
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public boolean hasIndustry() {
        return !TextUtils.isEmpty(getIndustryId());
    }

    public void requireCompany(Context context, LoginCallback callback) {
        if (CommonUtil.isEmpty(getInstance().getCompany())) {
            CompleteProfileActivity.launch(context);
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public boolean isMemberFree() {
        QueryMemberStatusData memberStatus = getMemberStatus();
        if (memberStatus == null) {
            return true;
        }
        int status = getMemberStatus().getStatus();
        // Statuses 0 and 4 count as free. Unknown status is also free, so a missing record never
        // grants member features.
        return status == 0 || status == 4;
    }

    public boolean checkLogin(Context context) {
        return checkLogin(context, null);
    }

    public boolean isVip2() {
        if (getProfile() == null) return false;
        return getProfile().isVip();
    }

    public boolean checkLogin(Context context, String action) {
        if (!getInstance().isUserLoggedIn()) {
            startLoginAction(context, action, null);
            return false;
        }
        return true;
    }

    public boolean hasWorkInfo() {
        if (accountEntity == null) {
            return false;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        if (userAllDataEntity != null)
            return !CommonUtil.isEmptyArray(userAllDataEntity.getWorkInfo());
        return false;
    }

    public void fetchAnonymousState(AnonymousStateCallback callback) {
        // Only VIP users query the server; everyone else gets false at once without a request.
        if (getInstance().isVip2()) {
            ApiClient.getInstance().queryRemindStatus(1, false, new ApiCallback<com.google.gson.JsonObject>() {
                @Override
                public void onSuccess(BaseEntity<com.google.gson.JsonObject> result) {
                    super.onSuccess(result);
                    com.google.gson.JsonObject data = result.getData();
                    // When the response lacks remind_status, the callback is never invoked. When
                    // the key is present, the result is also cached under KEY_ANONYMOUS_STATE.
                    if (data.has("remind_status")) {
                        if (TextUtils.equals(data.get("remind_status").toString(), "1")) {
                            callback.onResult(true);
                            CacheStore.putBoolean("KEY_ANONYMOUS_STATE", true, true);
                        } else {
                            callback.onResult(false);
                            CacheStore.putBoolean("KEY_ANONYMOUS_STATE", false, true);
                        }
                    }
                }
            });
        } else {
            callback.onResult(false);
        }
    }

    public boolean checkProfileLogin(Context context, String action) {
        // Returns true only with network, a logged-in user and a complete profile. Otherwise it
        // opens the login or profile screen and returns false.
        if (!CommonUtil.checkNetwork(context)) {
            return false;
        }
        if (!getInstance().isUserLoggedIn()) {
            startLoginAction(context, action, null);
        } else if (!getInstance().isProfileComplete()) {
            CompleteProfileActivity.launch(context);
        } else {
            return true;
        }
        return false;
    }

    public void loginWithCredentials(String oauthCredential, LoginApi.LoginListener<LoginData> callback) {
        LoginApi.getInstance().oauthLogin(oauthCredential, callback);
    }

    public boolean checkLoginWithDefault(Context context) {
        if (!CommonUtil.checkNetwork(context)) {
            return false;
        }
        if (!getInstance().isUserLoggedIn()) {
            startLogin(context, null);
        } else if (!getInstance().isProfileComplete()) {
            CompleteProfileActivity.launch(context);
        } else {
            return true;
        }
        return false;
    }

    public void logout() {
        if (accountEntity == null) {
            return;
        }

        // Web cookies, web databases, the cache dir and web storage are cleared inside one try
        // block. A failure there is only printed and does not stop the account from being logged
        // out below.
        try {
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();

            ZDaoApplicationLike.getAppContext().deleteDatabase("webview.db");
            ZDaoApplicationLike.getAppContext().deleteDatabase("webviewCache.db");

            //删除所有缓存
            CommonUtil.deleteFile(CacheFileManager.getInstance().getCacheDir(), true);
            WebStorage.getInstance().deleteAllData();

            PhoneCache.getInstance().remove("is_only_phone_login");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token must be read before saveAccount(null), because that call sets accountEntity to
        // null.
        LoginApi.getInstance().logout(accountEntity.getToken());
        this.saveAccount(null);
        // The LOGOUT event is posted after the account is cleared, so subscribers that query this
        // manager already see a logged-out state.
        EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE.LOGOUT));

        Context mContext = ZDaoApplicationLike.getAppContext();

        ChannelService.stop(mContext);

        ForegroundHelper.reset(mContext);

        ImManager.getInstance().logout();

        LoginStateHelper.onLogout();
    }

    public boolean hasPhoneBound() {
        if (accountEntity == null) {
            return true;
        }
        QueryAccountInfoData account = accountEntity.getAccountData();
        if (account != null) {
            QueryAccountInfoData.AccountInfo[] accountInfos = account.getAccounts();
            if (!CommonUtil.isEmptyArray(accountInfos)) {
                for (QueryAccountInfoData.AccountInfo accountInfo : accountInfos) {
                    // account type 1: phone
                    if (1 == accountInfo.getType()) {
                        // The first type 1 (phone) account decides the result: it needs a
                        // non-empty number and a password set. When there is no account data or no
                        // phone entry, the result is true.
                        return !CommonUtil.isEmpty(accountInfo.getAccount()) && accountInfo.isSetPwd();
                    }
                }
            }
        }
        return true;
    }

    public void runWhenLoggedIn(Context context, LoginCallback callback) {
        if (getInstance().isUserLoggedIn()) {
            LoginCallbackHolder.setCallback(callback);
            // LoginEvent is posted even when the profile is incomplete and the profile screen
            // opens instead of running the callback.
            if (!getInstance().isProfileComplete()) {
                CompleteProfileActivity.launch(context);
            } else {
                LoginCallbackHolder.onLoggedIn(context);
            }
            EventBus.getDefault().post(new LoginEvent());
        } else {
            startLoginAction(context, null, callback);
        }
    }

    /**
     * After the account data changed: an account the server wants bound to a phone number is
     * sent to the binding screen.
     */
    public void checkAccountStatus(Activity activity) {
        if (accountEntity != null && accountEntity.getAccountData() != null && needBindMobile()) {
            activity.startActivity(new android.content.Intent(activity, com.pelrofen.zdao.me.activity.settings.ChangeBindMobileActivity.class));
        }
    }

    public boolean needBindMobile() {
        // Without account data, binding is reported as needed; otherwise only the server flag
        // value 1 means needed.
        if (accountEntity == null || accountEntity.getAccountData() == null) {
            return true;
        }
        return accountEntity.getAccountData().getNeedBindMobile() == 1;
    }

    public void logoutToHome(Context context) {
        if (CommonUtil.checkNetwork(context)) {
            AccountManager2.getInstance().reset();
            // The token is passed to AppUtil before logout() runs, since logout() clears the
            // account. Nothing happens at all when there is no network.
            AppUtil.onLogout(getInstance().getToken());
            getInstance().logout();
            HomeActivity.launch(context, 4, null, null);
        }
    }

    public boolean needBindWeiXin() {
        // Same rule as needBindMobile: missing data means binding is needed, and otherwise only
        // flag value 1 means needed.
        if (accountEntity == null || accountEntity.getAccountData() == null) {
            return true;
        }
        return accountEntity.getAccountData().getNeedBindWeiXin() == 1;
    }

    public void startWritingOff(Context context, String action) {
        WritingOffAccountActivity.Companion.start(context, action);
    }

    public void refreshAccountInfo(final String userId, final Callback localAccountCallback) {
        if (CommonUtil.isEmpty(userId)) {
            return;
        }
        ApiClient.getInstance().queryAccountInfo(userId, new ApiCallback<QueryAccountInfoData>() {
            @Override
            public void onSuccess(BaseEntity<QueryAccountInfoData> result) {
                if (result == null || result.getData() == null) return;
                if (accountEntity == null) {
                    return;
                }

                // The old accounts array is captured before setAccountData replaces it. Listeners
                // are notified only when the arrays differ per Arrays.equals, which uses each
                // element's equals.
                QueryAccountInfoData.AccountInfo[] accountInfoOld = null;
                if (accountEntity.getAccountData() != null) {
                    accountInfoOld = accountEntity.getAccountData().getAccounts();
                }

                QueryAccountInfoData.AccountInfo[] accounts = result.getData().getAccounts();
                if (accounts != null) {
                    for (QueryAccountInfoData.AccountInfo info : accounts) {
                        // When several type 1 accounts have a non-empty value, the last one in the
                        // array becomes the login account.
                        if (info != null && info.getType() == 1 && !CommonUtil.isEmpty(info.getAccount())) {
                            accountEntity.setLoginAccount(info.getAccount());
                        }
                    }
                }

                accountEntity.setAccountData(result.getData());

                saveAccount(accountEntity);

                // The callback runs only after a successful response with data while an account
                // exists; errors never reach it.
                if (localAccountCallback != null)
                    localAccountCallback.call();

                if (!Arrays.equals(accountInfoOld, accounts)) {
                    for (Iterator<AccountListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                        AccountListener listener = iterator.next();
                        listener.onAccountUpdated(accountEntity, 2);
                    }
                }
            }
        });
    }

    public String getRongAccountId() {
        return CacheStore.getString("KEY_RONG_ACCOUNT_ID", true);
    }

    public void refreshPrivilege() {
        if (accountEntity == null) {
            return;
        }
        ApiClient.getInstance().queryPrivilege(new ApiCallback<PrivilegeInfoEntity>() {
            @Override
            public void onSuccess(BaseEntity<PrivilegeInfoEntity> result) {
                super.onSuccess(result);
                if (accountEntity == null) return;
                if (result.getData() == null) return;
                PrivilegeInfoEntity infoEntity = result.getData();
                accountEntity.setPrivilegeInfo(infoEntity);
                saveAccount(accountEntity);

                for (Iterator<AccountListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    AccountListener listener = iterator.next();
                    listener.onAccountUpdated(accountEntity, 4);
                }
                // Local sync data is wiped when the privilege response has searchData 0 and
                // haveDel 1. Listeners are told of the privilege change first (type 4), then the
                // wipe posts LocalDataClearedEvent.
                if (infoEntity.getSearchData() == 0 && infoEntity.getHaveDel() == 1) {
                    clearLocalData();
                }
            }
        });
    }

    public AccountInfo getAccountEntity() {
        return this.accountEntity;
    }

    public void reLogin(Context context) {
        reLogin(context, null);
    }

    public QueryAccountInfoData getAccountInfo() {
        if (accountEntity == null) {
            return null;
        }
        return accountEntity.getAccountData();
    }

    public void reLogin(final Context context, final LoginCallback loginCallback) {
        // A reentry guard: a second call while a re-login is pending returns at once. The flag is
        // cleared by a timer 10 seconds after the login starts, or immediately on an error or when
        // no stored credential exists.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // Silent re-login is only possible with a stored credential. Without one, the user is
        // logged out and sent to the login screen with a message.
        if (accountEntity != null && !TextUtils.isEmpty(accountEntity.getLoginCredential())) {
            LoginApi.getInstance().login(accountEntity.getLoginAccount(), accountEntity.getLoginCredential(), true, false, new LoginApi.LoginListener<LoginData>() {
                @Override
                public void onStart() {
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRefreshing = false;
                        }
                    }, 10000L);
                }

                @Override
                public void onSuccess(LoginData loginData) {
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                }

                @Override
                public void onError(ErrorData error) {
                    // A failed silent login drops the whole local session before the interactive
                    // login opens, so no stale token survives.
                    logout();
                    startLogin(context, loginCallback);
                    isRefreshing = false;
                }

                @Override
                public void onLoginRequired() {
                    startLogin(context, loginCallback);
                }
            });
        } else {
            logout();
            startLogin(context, loginCallback);
            isRefreshing = false;
            CommonUtil.showMessage("登录已失效，请重新登录");
        }
    }

    public String getSessionId() {
        return accountEntity == null ? null : accountEntity.getLoginAccount();
    }

    public void refreshAccount() {
        if (accountEntity == null) {
            return;
        }

        refreshAccountInfo(getUserId(), null);
    }

    public String getAvatar() {
        String avatar = null;
        if (getProfile() != null) {
            avatar = getProfile().getAvatar();
        }
        return avatar;
    }

    public void refreshMemberStatus() {
        if (accountEntity == null) {
            return;
        }

        ApiService.getInstance().queryMemberStatus(accountEntity.getToken(), new ApiCallback<QueryMemberStatusData>() {
            @Override
            public void onSuccess(BaseEntity<QueryMemberStatusData> result) {
                if (accountEntity == null) return;
                // Null or unchanged member status is ignored, so listeners see type 1 only on a
                // real change.
                if (result.getData() == null || result.getData().equals(accountEntity.getMemberStatus())) {
                    return;
                }
                accountEntity.setMemberStatus(result.getData());
                AccountManager.this.saveAccount(accountEntity);
                for (Iterator<AccountListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    AccountListener listener = iterator.next();
                    listener.onAccountUpdated(accountEntity, 1);
                }
            }
        });
    }

    public UserAllDataEntity.BasicInfo getBasicInfo() {
        if (accountEntity == null) {
            return null;
        }
        UserAllDataEntity userAllDataEntity = accountEntity.getUserAllData();
        UserAllDataEntity.BasicInfo basicInfo = null;
        if (userAllDataEntity != null && userAllDataEntity.getBasicInfo() != null) {
            basicInfo = userAllDataEntity.getBasicInfo();
        }
        return basicInfo;
    }

    public void refreshProfile() {
        refreshProfile(null);
    }

    public String getPhoneAccount() {
        if (getAccountInfo() != null && !CommonUtil.isEmptyArray(getAccountInfo().getAccounts())) {
            for (QueryAccountInfoData.AccountInfo accountInfo : getAccountInfo().getAccounts()) {
                if (1 == accountInfo.getType()) {
                    return accountInfo.getAccount();
                }
            }
        }
        return null;
    }

    public void refreshProfile(final DataCallback<ProfileData> callback) {
        if (accountEntity == null) {
            return;
        }
        String userId = accountEntity.getToken();
        LogUtil.error("VCODE:3", "" + !TextUtils.isEmpty(userId));
        ApiClient.getInstance().queryProfile(userId, new ApiCallback<ProfileData>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On network error or server failure the callback receives null. Callers such as
                // createProfileCallback treat null as "no profile" and skip the login broadcast.
                if (callback != null) callback.onResult(null);
            }

            @Override
            public void onSuccess(BaseEntity<ProfileData> result) {
                // The profile is replaced and listeners are notified (type 0) only when the
                // fetched profile differs by equals. The callback still gets the data even when
                // nothing changed.
                if (accountEntity != null && result.getData() != null && !result.getData().equals(accountEntity.getProfile())) {
                    accountEntity.setProfile(result.getData());
                    AccountManager.this.saveAccount(accountEntity);
                    for (Iterator<AccountListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                        AccountListener listener = iterator.next();
                        listener.onAccountUpdated(accountEntity, 0);
                    }
                }
                if (callback != null) callback.onResult(result.getData());
            }

            @Override
            public void onFailure(int errCode, ErrorData errData) {
                super.onFailure(errCode, errData);
                if (callback != null) callback.onResult(null);
            }
        });
    }

    public String getBusinessVipText2() {
        // Returns an empty string rather than null when no profile is loaded.
        if (getProfile() == null) return "";
        return getProfile().getBusinessVipText();
    }

    public void refreshUserAllData() {
        if (accountEntity == null) {
            return;
        }
        ApiClient.getInstance().queryUserAllData(new ApiCallback<UserAllDataEntity>() {
            @Override
            public void onSuccess(BaseEntity<UserAllDataEntity> result) {
                if (accountEntity == null) return;
                // Null or unchanged user data is ignored, so listeners see type 3 only on a real
                // change.
                if (result.getData() == null || result.getData().equals(accountEntity.getUserAllData())) {
                    return;
                }

                accountEntity.setUserAllData(result.getData());
                AccountManager.this.saveAccount(accountEntity);
                for (Iterator<AccountListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    AccountListener listener = iterator.next();
                    listener.onAccountUpdated(accountEntity, 3);
                }
            }
        });
    }

    public String getCompany() {
        if (accountEntity == null)
            return null;
        if (accountEntity.getProfile() == null)
            return null;
        return accountEntity.getProfile().getCompany();
    }

    public synchronized void addListener(AccountListener l) {
        if (l == null) return;
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public String getCompanyId() {
        if (accountEntity == null)
            return null;
        if (accountEntity.getProfile() == null)
            return null;
        return accountEntity.getProfile().getCompanyId();
    }

    public int getSearchData() {
        // Defaults to 0 while no privilege info is loaded.
        if (accountEntity != null && accountEntity.getPrivilegeInfo() != null) {
            return accountEntity.getPrivilegeInfo().getSearchData();
        }
        return 0;
    }

    /**
     * The single place that replaces the in-memory account. It also persists it and updates the
     * log and crash user. Passing null logs out locally and clears the LogAgent user id.
     */
    public void saveAccount(AccountInfo a) {
        accountEntity = a;
        CacheStore.saveAccount(a);
        LogAgent.setUserId(accountEntity == null ? null : accountEntity.getUserId());
        CrashReportUtil.setUserId();
    }

    public interface LoginCallback {
        void onSuccess();
    }

    /**
     * define listener
     */
    public interface AccountListener {

        /**
         * account information change listener
         *
         * @param accountInfo
         * @param changeType  the part that changed: 0 profile, 1 member status, 2 account, 3 user data, 4 privilege
         */
        void onAccountUpdated(AccountInfo accountInfo, int changeType);

    }

    public interface AnonymousStateCallback {
        void onResult(boolean state);
    }

    /**
     * How many address-book contacts (通讯录) the user has in the local super-contact table.
     */
    public int getTxlUserCount() {
        return com.pelrofen.zdao.contact.people.SuperContactDbManager.getInstance().getCount();
    }
}
