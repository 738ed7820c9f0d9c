/*
 * Binds a search-list row of hot keywords: each bind clears the flow layout and refills it with
 * one padded TextView chip per keyword, and wires the refresh row back to the fragment's adapter.
 * A chip click does not go through the adapter. It wraps the chip's text as a company-category
 * search entity, attaches the recoId from the same bind, and posts it on the default EventBus for
 * whichever subscriber handles search events.
 */
package com.pelrofen.zdao.search.viewholder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.zdao.eventbus.SearchEventMessage
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.search.entity.HotKeywordsEntity
import com.pelrofen.zdao.search.entity.SearchCategory
import com.pelrofen.zdao.search.entity.SearchCategoryEntity
import com.pelrofen.zdao.search.fragment.SearchFragment
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.view.FlowLayout
import org.greenrobot.eventbus.EventBus

class SearchHotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are looked up once in init and stay null if the layout lacks those ids, in which
     * case the safe calls in bind skip them.
     */
    private var refreshLayout: LinearLayout? = null
    private var hotLabelLayout: FlowLayout? = null

    init {
        refreshLayout = itemView.findViewById(R.id.ll_refresh)
        hotLabelLayout = itemView.findViewById(R.id.flow_hot_label)
    }

    /**
     * Builds one keyword chip: 15dp side and 6dp vertical padding, a height of at least 30dp (a
     * second line makes it taller), and 10dp right and bottom margins that space chips inside the
     * flow layout.
     */
    private fun createLabelView(context: Context, keyword: String, recoId: String): TextView {
        val tv = TextView(context)
        val padding = CommonUtil.dp2px(15F)
        val paddingTop = CommonUtil.dp2px(6F)
        tv.setPadding(padding, paddingTop, padding, paddingTop)
        tv.text = keyword
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        tv.setTextColor(CommonUtil.getColor(R.color.color_212121))
        tv.gravity = Gravity.CENTER
        tv.maxLines = 2
        tv.minHeight = CommonUtil.dp2px(30f)
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.setBackgroundResource(R.drawable.bg_rect_solid_f5f5f5_2dp)
        tv.setOnClickListener(KeywordClickListener(keyword, tv, recoId))

        val params =
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = CommonUtil.dp2px(10f)
        params.rightMargin = CommonUtil.dp2px(10f)
        tv.layoutParams = params
        return tv
    }

    fun bind(data: HotKeywordsEntity?, hotAdapter: SearchFragment.SearchAdapter) {
        // Wired even when data is null; a click calls loadNextHotKeywords on the adapter.
        refreshLayout?.setOnClickListener(RefreshClickListener(hotAdapter))
        data?.let { hotKeywords ->
            val list = hotKeywords.getKeywords() ?: ArrayList<String>()
            val recoId = hotKeywords.getRecoId()
            // Holders are recycled, so the old chips must go first; without this a rebind would
            // append a second set.
            hotLabelLayout?.removeAllViews()
            hotLabelLayout?.lineNum = 2
            // An empty or null keyword list leaves the layout empty after the clear above.
            for (keyword in list) {
                hotLabelLayout?.addView(createLabelView(itemView.context, keyword, recoId))
            }
        }
    }

    private class RefreshClickListener(private val hotAdapter: SearchFragment.SearchAdapter) :
        View.OnClickListener {
        override fun onClick(v: View) {
            hotAdapter.loadNextHotKeywords()
        }

    }

    private class KeywordClickListener(
        keyword: String,
        private val textView: TextView,
        private val recoId: String
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Reads the chip's current text, which createLabelView set from the keyword.
            val text = textView.text.toString()
            val data = SearchCategoryEntity(SearchCategory.COMPANY, text)
            val bundle = Bundle()
            // The receiver gets, under EXTRA_RECOID, the same recoId that bind passed to this
            // chip.
            bundle.putString("EXTRA_RECOID", recoId)
            data.setExtras(bundle)
            // Posted with code 4 on the default bus; nothing comes back to the holder.
            EventBus.getDefault().post(SearchEventMessage(4, data))
        }

    }
}
