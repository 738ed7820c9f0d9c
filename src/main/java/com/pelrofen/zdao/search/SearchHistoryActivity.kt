/*
 * Lists the main search's saved keywords and starts a new search with the one tapped. onCreate
 * reads the MAIN history from DataCache, drops entries whose keyword is null or blank, and uses
 * that one filtered list both for the row texts and in the click handler, so a row's position
 * indexes the entry it shows.
 */
package com.pelrofen.zdao.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelrofen.zdao.cache.DataCache
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.search.entity.SearchCategory

/**
 * The whole local search history of the main search; a tap searches the keyword again.
 */
class SearchHistoryActivity : AppCompatActivity() {

    companion object {
        /**
         * Needs no extras, because onCreate reads the history itself.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchHistoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        findViewById<TextView>(R.id.tv_title).setText(R.string.search_history_title)
        val history = DataCache.getSearchHistory(SearchCategory.MAIN, null)
            .filter { !it.keyword.isNullOrBlank() }
        val listView = findViewById<ListView>(R.id.list_view)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, history.map { it.keyword })
        // The empty text shows only when no usable keyword remains after filtering.
        findViewById<View>(R.id.tv_empty).visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
        listView.setOnItemClickListener { _, _, position, _ ->
            // the search screen finished when this one opened: a new one runs the keyword
            SearchActivity.start(this, history[position])
            finish()
        }
    }
}
