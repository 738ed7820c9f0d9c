/*
 * Binds one web search result row. The title and snippet are passed through the base holder's
 * highlight with a red color and rendered as HTML, and the short URL is shown as plain text. Click
 * listeners are attached to the URL and to the whole row, and each is given this holder.
 */
package com.pelrofen.zdao.search.viewholder

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.search.entity.SearchResultEntity
import com.pelrofen.zdao.search.entity.WebResultItemEntity

class SearchWebHolder(
    private val rootView: View?,
    holderContext: Context?,
    searchKey: String,
    webQueryId: String
) :
    BaseSearchHolder(rootView, holderContext) {
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var urlView: TextView? = null

    init {
        titleView = rootView?.findViewById(R.id.tv_title)
        contentView = rootView?.findViewById(R.id.tv_content)
        urlView = rootView?.findViewById(R.id.tv_url)
    }

    override fun bind(data: Any?) {
        // Anything other than a SearchResultEntity, including null, returns without touching the
        // views.
        if (data == null || data !is SearchResultEntity) {
            return
        }
        // The wrapped data must be a WebResultItemEntity; the unchecked cast throws
        // ClassCastException otherwise.
        val webItemEntity = data.getData() as WebResultItemEntity
        webItemEntity.title?.let {
            titleView?.text =
                Html.fromHtml(
                    highlight(
                        it,
                        context.resources.getColor(R.color.color_FF2427)
                    )
                )
        }
        webItemEntity.text?.let {
            contentView?.text = Html.fromHtml(
                highlight(
                    it,
                    context.resources.getColor(R.color.color_FF2427)
                )
            )
        }
        // The URL view gets text and a click listener only when urlBrief is present.
        webItemEntity.urlBrief?.let {
            urlView?.text = it
            urlView?.setOnClickListener(UrlClickListener(it, this))
        }
        rootView?.setOnClickListener(
            EntityClickListener(
                webItemEntity, this
            )
        )
    }
}
