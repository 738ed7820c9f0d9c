/*
 * Holds the account-binding answer as Gson parses it: an array of bound accounts plus int flags.
 * isOauthedCC turns its flag into a boolean that is true only for 1, while the two need_bind
 * values are passed on as raw ints. AccountInfo compares by value.
 */
package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of query_account_info: the accounts bound to the user (type 1 phone, 4 CC) and what the
 * server still asks the user to bind.
 */
public class QueryAccountInfoData {
    /**
     * Null when the answer has no accounts key; the getter hands out this array itself.
     */
    @SerializedName("accounts")
    private AccountInfo[] accounts;
    @SerializedName("is_oauthed_cc")
    private int oauthedCC;
    @SerializedName("need_bind_mobile")
    private int needBindMobile;
    @SerializedName("need_bind_weixin")
    private int needBindWeiXin;

    public AccountInfo[] getAccounts() {
        return accounts;
    }

    public boolean isOauthedCC() {
        return oauthedCC == 1;
    }

    public int getNeedBindMobile() {
        return needBindMobile;
    }

    public int getNeedBindWeiXin() {
        return needBindWeiXin;
    }

    public static class AccountInfo {
        @SerializedName("type")
        private int type;
        @SerializedName("account")
        private String account;
        @SerializedName("is_set_pwd")
        private int setPwd;

        public int getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public boolean isSetPwd() {
            return setPwd == 1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AccountInfo)) return false;
            AccountInfo other = (AccountInfo) o;
            // TextUtils.equals counts two null accounts as equal, so no null check is needed here.
            return type == other.type && setPwd == other.setPwd && TextUtils.equals(account, other.account);
        }

        @Override
        public int hashCode() {
            // setPwd is left out of the hash, which still agrees with equals because equal objects
            // share type and account; type 1 with a null account hashes to 31.
            return 31 * type + (account == null ? 0 : account.hashCode());
        }
    }
}
