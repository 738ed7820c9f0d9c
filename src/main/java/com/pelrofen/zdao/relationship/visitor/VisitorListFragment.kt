/*
 * Shows a paged list of either person visitors or company visitors, chosen by the arguments that
 * newInstance packs and parseArguments reads back. initViews builds the adapter and its load-more
 * and click handlers. initData then sets up logging names, requests the first page and installs
 * the empty view. Every response goes through handleVisitorData, which fills the adapter, ends or
 * continues paging and swaps the membership footer. Person pages are keyed by the time of the last
 * item, and company pages by the number of items already shown. First-page results also reach the
 * parent fragment and the host activity's counters.
 */
package com.pelrofen.zdao.relationship.visitor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.api.retrofit.HttpClient
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.ErrorData
import com.pelrofen.zdao.base.BaseFragment
import com.pelrofen.zdao.base.DataCallback
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.persondetails.PersonDetailActivity
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.view.LoadMoreView
import com.pelrofen.zdao.wallet.manager.WalletManager
import com.pelrofen.zdao.webview.WebViewActivity

class VisitorListFragment : BaseFragment() {

    /**
     * Only a default: parseArguments replaces it, and Bundle.getInt returns 0 when the key is
     * absent.
     */
    private var visitorType = VisitorType.PERSON.value
    private var recyclerView: RecyclerView? = null
    lateinit var visitorAdapter: AllVisitorAdapter
    private var listener: OnVisitorCountListener? = null
    private var dataListener: VisitorDataListener? = null
    /**
     * Used only by the company request, where it is passed through as the tab.
     */
    private var tab = 0
    private var companyId: String? = null
    /**
     * Paging cursor for person visitors, where 0 means the first page. After each non-empty page
     * it holds the time of that page's last item.
     */
    private var lastTime: Long = 0
    private var logPageName: String? = null
    private var logActionTitle: String? = null
    private var logVipName: String? = null
    /**
     * The VIP state captured in initData; onResume compares it with the live account state, so
     * that a user who became VIP gets a reload.
     */
    private var isVip = false
    override fun getLayoutResId(): Int {
        return R.layout.fragment_visitor_all
    }

    override fun parseArguments(bundle: Bundle) {
        visitorType = bundle.getInt(TYPE)
        tab = bundle.getInt(TAB)
        companyId = bundle.getString("companyId")
    }

    /**
     * setEmptyView uses visitorAdapter, so initViews must already have created it; otherwise the
     * lateinit property throws.
     */
    override fun initData(view: View) {
        val accountManager = AccountManager.getInstance()
        isVip = accountManager.isVip2
        initLogNames()
        loadVisitors()
        setEmptyView()
    }

    override fun initViews(view: View?) {
        recyclerView = view?.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        visitorAdapter = AllVisitorAdapter(visitorType)
        recyclerView?.adapter = visitorAdapter
        val adapter = visitorAdapter
        adapter.setLoadMoreView(LoadMoreView())
        // Picks the request from the adapter's visitorType, which is the fragment's type given to
        // the adapter at construction; any other type loads nothing on scroll.
        adapter.setOnLoadMoreListener({
            if (adapter.visitorType == VisitorType.PERSON.value) {
                loadPersonVisitors(true)
            } else if (adapter.visitorType == VisitorType.COMPANY.value) {
                loadCompanyVisitors(true)
            }
        }, recyclerView)
        // Company lists log a click with the current VIP status. VIP users open the person's
        // detail page, while everyone else gets the membership dialog, and a positive result opens
        // the detail and drops the footer.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseAdapter, _, position ->
            if (visitorAdapter.visitorType == VisitorType.COMPANY.value) {
                val jsonBuilder = LogAgent.json()
                LogAgent.action("company_visitors", "公司访客_访客",
                    jsonBuilder.add("vip_status", if (AccountManager.getInstance().isVip2) 1 else 0).get())
            }
            // Null when the entry is not a VisitorItem, which sends the click to the membership
            // dialog even for VIP users.
            val item = baseAdapter.getItem(position) as? VisitorEntity.VisitorItem
            if (item != null && AccountManager.getInstance().isVip2) {
                PersonDetailActivity.startWithType(activity, item.cpId, 0)
            } else {
                WalletManager.showOpenVipDialog(activity, "开通会员，查看全部访客", "vip_alert", logVipName, object : DataCallback<Boolean?> {
                    override fun onResult(aBoolean: Boolean?) {
                        if (aBoolean != null && aBoolean) {
                            PersonDetailActivity.startWithType(activity, item?.cpId, 0)
                            visitorAdapter.removeAllFooterView()
                        }
                    }
                })
            }
        }
    }

    /**
     * Any type other than PERSON gets the company names; these feed the footer's log action and
     * VIP page URL.
     */
    private fun initLogNames() {
        logPageName = if (visitorType == VisitorType.PERSON.value) "person_visitors" else "company_visitors"
        logActionTitle = if (visitorType == VisitorType.PERSON.value) "个人访客_开通会员" else "公司访客_开通会员"
        logVipName = if (visitorType == VisitorType.PERSON.value) "pervisitor_show" else "comvisitor_show"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Counts are reported only when the host activity implements OnVisitorCountListener.
        // Otherwise they are discarded. A first page goes to the parent's VisitorDataListener.
        dataListener = parentFragment as? VisitorDataListener
        listener = if (activity is OnVisitorCountListener) {
            activity as OnVisitorCountListener?
        } else {
            null
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a change from non-VIP at initData to VIP now triggers a fresh first-page load.
        if (!isVip && AccountManager.getInstance().isVip2) {
            loadVisitors()
        }
    }

    private fun setEmptyView() {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_data_empty, null)
        val tvTip = view.findViewById<TextView>(R.id.tv_tip)
        // Company lists show the own-company text only when companyId is non-empty and belongs to
        // the user. Any other type keeps the layout's default text.
        if (visitorType == VisitorType.PERSON.value) {
            tvTip.setText(R.string.person_visitor_empty)
        } else if (visitorType == VisitorType.COMPANY.value) {
            tvTip.setText(if (!CommonUtil.isEmpty(companyId) && CommonUtil.isOwnCompany(companyId)) R.string.own_company_visitor_empty else R.string.other_company_visitor_empty)
        }
        visitorAdapter.setEmptyView(view)
    }

    private fun loadVisitors() {
        if (visitorType == VisitorType.PERSON.value) {
            loadPersonVisitors(false)
        } else if (visitorType == VisitorType.COMPANY.value) {
            loadCompanyVisitors(false)
        }
    }

    private fun loadPersonVisitors(isMore: Boolean) {
        // person visitors are paged by the time of the last loaded item
        if (!isMore) lastTime = 0
        ApiClient.getInstance().getPersonVisitors(lastTime, object : ApiCallback<VisitorEntity>() {
            override fun onSuccess(baseEntity: BaseEntity<VisitorEntity>) {
                super.onSuccess(baseEntity)
                val entity = baseEntity.data
                if (entity != null) {
                    // A cursor still at 0 marks the first page, so only then are the total count
                    // and the entity handed up.
                    if (lastTime == 0L) {
                        listener?.setTotalCount(entity.pv)
                        dataListener?.onDataLoaded(entity)
                    }
                    handleVisitorData(entity, isMore)
                    if (!entity.itemList.isNullOrEmpty()) {
                        // For example, if the last item's time is 5000, the next load-more request
                        // sends 5000 as the cursor.
                        lastTime = entity.itemList!![entity.itemList!!.size - 1].time
                    }
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                CommonUtil.showToast(R.string.net_work_err)
            }

            override fun onFailure(code: Int, data: ErrorData<VisitorEntity>?) {
                // Any failure stops further load-more for this list.
                visitorAdapter.loadMoreEnd()
                // error code 256 shows the membership footer instead of more items
                if (data?.errCode != null && 256 == data.errCode) {
                    val footer = createVipFooter("开通会员，查看全部访客")
                    if (footer != null) visitorAdapter.setFooterView(footer)
                }
            }
        })
    }

    private fun loadCompanyVisitors(isMore: Boolean) {
        // Offset paging: with 20 items shown, the next request starts at 20, and a first load
        // always starts at 0.
        val size = if (isMore) visitorAdapter.data.size else 0
        ApiClient.getInstance().getCompanyVisitors(companyId, size, tab, object : ApiCallback<VisitorEntity>() {
            override fun onSuccess(baseEntity: BaseEntity<VisitorEntity>) {
                super.onSuccess(baseEntity)
                val entity = baseEntity.data
                // Unlike the person list, the count is reported on every page, and it is null when
                // the response carried no data.
                listener?.setPvCount(entity?.pv)
                if (!isMore && entity != null) dataListener?.onDataLoaded(entity)
                handleVisitorData(entity, isMore)
            }

            override fun onFailure(code: Int, data: ErrorData<VisitorEntity>?) {
                super.onFailure(code, data)
                visitorAdapter.loadMoreEnd()
            }
        })
    }

    /**
     * A null or empty page ends paging without touching the items or footer. A first page replaces
     * the list, and a later page appends to it.
     */
    private fun handleVisitorData(data: VisitorEntity?, isMore: Boolean) {
        if (data == null || CommonUtil.isEmptyList(data.itemList)) {
            visitorAdapter.loadMoreEnd()
            return
        }
        if (isMore) {
            visitorAdapter.addData(data.itemList)
        } else {
            visitorAdapter.setNewData(data.itemList)
        }
        // A page under 10 items is taken as the last one: for example, 7 items ends paging, while
        // 10 lets another load fire on scroll.
        if ((data.itemList?.size ?: 0) < 10) {
            visitorAdapter.loadMoreEnd()
        } else {
            visitorAdapter.loadMoreComplete()
        }
        // The footer is rebuilt on each page and shown only when showTips is 1. Otherwise, or when
        // the activity is finishing, every footer is removed, including one set by an earlier
        // failure.
        val tips = createVipFooter(data.tips)
        if (tips != null && data.showTips == 1) {
            visitorAdapter.setFooterView(tips)
        } else {
            visitorAdapter.removeAllFooterView()
        }
    }

    private fun createVipFooter(tips: String?): View? {
        // Returns null while the activity is finishing, so callers skip the footer.
        if (CommonUtil.isActivityFinishing(activity)) {
            return null
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_visit_company_limit, null)
        val tvVip = view.findViewById<TextView>(R.id.tv_vip)
        tvVip.text = tips
        // Logs with the names from initLogNames and opens the VIP web page for logVipName.
        tvVip.setOnClickListener {
            LogAgent.action(logPageName, logActionTitle)
            WebViewActivity.start(activity, HttpClient.ApiConfig.getVipUrl(logVipName))
        }
        return view
    }

    /**
     * Implemented by the host activity. Person lists call setTotalCount on their first page, and
     * company lists call setPvCount on every page.
     */
    interface OnVisitorCountListener {
        fun setTotalCount(count: Int?)
        fun setPvCount(count: Int?)
    }

    /**
     * A host fragment that shows the counters of the loaded visitor data.
     */
    interface VisitorDataListener {
        fun onDataLoaded(data: VisitorEntity)
    }

    companion object {
        private const val TYPE = "type"
        private const val TAB = "tab"
        /**
         * tab: the company visitors' tab, sent as the request's type (0 all, 1 product, 2 contacts).
         */
        fun newInstance(tab: Int, type: Int, companyId: String?): VisitorListFragment {
            val fragment = VisitorListFragment()
            val args = Bundle()
            args.putInt(TAB, tab)
            args.putInt(TYPE, type)
            // Stored under a literal key, which parseArguments must read with the same string.
            args.putString("companyId", companyId)
            fragment.arguments = args
            return fragment
        }
    }
}
