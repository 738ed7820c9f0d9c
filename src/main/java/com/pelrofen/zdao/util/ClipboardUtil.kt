/*
 * Copies text to the system clipboard and reads back recent clips, both through the application
 * context. Each call looks up the ClipboardManager afresh. Any exception is printed and swallowed,
 * so a failure reaches callers only as a missing message or a null result.
 */
package com.pelrofen.zdao.util

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.pro.R

object ClipboardUtil {
    private val context: Context
        get() {
            return ZDaoApplicationLike.getAppContext()
        }

    private val appName: String
        get() {
            return UiUtil.getString(R.string.app_name)
        }

    fun copyToClipboard(text: String?) {
        // A null text does nothing and shows no message.
        if (text == null) {
            return
        }

        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText(appName, text)
            clipboard.setPrimaryClip(clip)
            CommonUtil.showMessage(UiUtil.getString(R.string.copy_sucess))
            // Removing before adding keeps the shared listener registered at most once across
            // repeated copies.
            clipboard.removePrimaryClipChangedListener(EmptyClipListener)
            clipboard.addPrimaryClipChangedListener(EmptyClipListener)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getClipboardText(validDt: Int = 5, mimeType: String = ClipDescription.MIMETYPE_TEXT_PLAIN): String? {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            // All checks must pass: API 26 or later, since the clip timestamp exists only there; a
            // clip younger than validDt seconds; the MIME type; and at least one item. With the
            // default of 5, a clip copied 6 seconds ago gives null.
            if (clip != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && System.currentTimeMillis() - clip.description.timestamp < validDt * 1000 && clip.description.hasMimeType(mimeType) && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                return item.coerceToText(context).toString()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    object EmptyClipListener : ClipboardManager.OnPrimaryClipChangedListener {
        override fun onPrimaryClipChanged() {
        }
    }
}
