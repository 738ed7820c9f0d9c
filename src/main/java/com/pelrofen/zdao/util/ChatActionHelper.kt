package com.pelrofen.zdao.util

import android.app.Activity
import com.pelrofen.zdao.account.AccountManager

/**
 * Checks that must pass before a chat opens.
 */
object ChatActionHelper {

    /**
     * Runs action once the user is logged in; a logged-out user is sent to login and the action
     * does not run.
     */
    fun checkBeforeChat(activity: Activity?, cpId: String?, action: () -> Unit) {
        if (activity == null || activity.isFinishing || cpId.isNullOrEmpty()) {
            return
        }
        if (!AccountManager.getInstance().checkLogin(activity, "chat")) {
            return
        }
        action()
    }
}
