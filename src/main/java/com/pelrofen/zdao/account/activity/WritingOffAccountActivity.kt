/*
 * Shows the account-deletion notice. The toolbar's back button and the confirm button both just
 * close the screen.
 */
package com.pelrofen.zdao.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelrofen.zdao.pro.R

/**
 * Tells the user what deleting the account means and how to ask for it. FROM: where it was opened.
 */
class WritingOffAccountActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, action: String?) {
            val intent = Intent(context, WritingOffAccountActivity::class.java)
            intent.putExtra("FROM", action)
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context, since there is no task to join. An Activity caller opens the screen in its
            // own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_off_account)
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_center).setText(R.string.writing_off_title)
        // Confirming sends no request; it only closes the screen, like the back button.
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { finish() }
    }
}
