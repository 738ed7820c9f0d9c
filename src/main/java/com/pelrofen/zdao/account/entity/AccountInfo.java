/*
 * Holds the logged-in user's session: the token, the user id, and the account and credential used
 * to log in. It also holds the profile, the full user data, the member status, the privilege info
 * and the account data fetched for that user. It only stores values, and every field is null until
 * its setter runs. Nothing here checks that the parts belong to the same user, so whoever fills it
 * must set them from one login.
 */
package com.pelrofen.zdao.account.entity;

import com.pelrofen.zdao.api.retrofit.entity.PrivilegeInfoEntity;
import com.pelrofen.zdao.api.retrofit.entity.QueryMemberStatusData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.QueryAccountInfoData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;

/**
 * The logged-in session and everything fetched for it, kept by AccountManager and saved whole by
 * CacheStore. loginAccount and loginCredential let the session be renewed without the user.
 */
public class AccountInfo {
    /**
     * Null until setToken runs; the getter returns whatever was last set, with no check.
     */
    private String token;
    private String userId;
    private String loginAccount;
    private String loginCredential;
    /**
     * Each fetched record is replaced whole by its setter, never merged with the previous one.
     */
    private ProfileData profile;
    private UserAllDataEntity userAllData;
    private QueryMemberStatusData memberStatus;
    private PrivilegeInfoEntity privilegeInfo;
    private QueryAccountInfoData accountData;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public ProfileData getProfile() {
        return profile;
    }

    public void setProfile(ProfileData profile) {
        this.profile = profile;
    }

    public UserAllDataEntity getUserAllData() {
        return userAllData;
    }

    public void setUserAllData(UserAllDataEntity userAllData) {
        this.userAllData = userAllData;
    }

    public QueryMemberStatusData getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(QueryMemberStatusData memberStatus) {
        this.memberStatus = memberStatus;
    }

    public PrivilegeInfoEntity getPrivilegeInfo() {
        return privilegeInfo;
    }

    public void setPrivilegeInfo(PrivilegeInfoEntity privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
    }

    public QueryAccountInfoData getAccountData() {
        return accountData;
    }

    public void setAccountData(QueryAccountInfoData accountData) {
        this.accountData = accountData;
    }
}
