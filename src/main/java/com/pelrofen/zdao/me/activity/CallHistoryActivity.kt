/*
 * Opens a page on the shared simple-page layout that holds just a toolbar title and a back arrow;
 * start launches it from any activity.
 */
package com.pelrofen.zdao.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.StatusBarUtil

/**
 * The calls the user made from the app.
 */
class CallHistoryActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CallHistoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_page)
        StatusBarUtil.setStatusBar(this, false, true)
        // The title resource is the one difference from the other pages built on
        // activity_simple_page.
        findViewById<TextView>(R.id.tv_toolbar_center).setText(R.string.page_title_call_history)
        // The back arrow closes the page with finish, as the system back key does.
        findViewById<View>(R.id.btn_back_arrow).setOnClickListener { finish() }
    }
}
