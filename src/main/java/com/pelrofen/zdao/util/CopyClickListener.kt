/*
 * Copies the fixed text whenever any dialog button is clicked, ignoring which one.
 */
package com.pelrofen.zdao.util

import android.content.DialogInterface

class CopyClickListener(
    private val text: String,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ClipboardUtil.copyToClipboard(text)
    }
}
