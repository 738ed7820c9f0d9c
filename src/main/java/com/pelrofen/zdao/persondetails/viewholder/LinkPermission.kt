/*
 * isMissing returns true when contact permission is lacking or no user is logged in.
 */
package com.pelrofen.zdao.persondetails.viewholder

import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.util.AppUtil

object LinkPermission {
    fun isMissing(): Boolean {
        return !AppUtil.hasContactPermission() || !AccountManager.getInstance().isUserLoggedIn()
    }
}
