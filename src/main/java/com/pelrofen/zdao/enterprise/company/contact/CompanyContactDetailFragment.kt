/*
 * Shows one type of company contact in a single RecyclerView and loads it through
 * ContactChannelApi once the view is created. Type 6 uses paged requests, driven by a next
 * id/index cursor and the adapter's load-more callback. Every other type is loaded in one request
 * with load-more turned off. After each successful load, the contacts are serialized to JSON and
 * kept so logContactShow can report them, but only while setUserVisibleHint has marked the
 * fragment visible. The companion factories put the company id and type into the arguments, and
 * onCreate reads them back.
 */
package com.pelrofen.zdao.enterprise.company.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelrofen.logagent.JsonBuilder
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper
import com.pelrofen.zdao.enterprise.company.adapter.CompanyContactDetailAdapter
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactDetailEntity
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactDetailPageEntity
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactMaskInfo
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.socket.channel.request.ContactPageCallback
import com.pelrofen.zdao.socket.channel.request.ContactChannelApi
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.LogUtil
import com.pelrofen.zdao.view.decoration.SpaceItemDecoration

class CompanyContactDetailFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set through setContactType by the factory methods, and kept in the arguments bundle so a
     * fragment the system recreates shows the same type.
     */
    private var contactType = 0
    private var adapter: CompanyContactDetailAdapter? = null
    private var companyId: String? = null
    /**
     * Paging cursor for type 6. Both values start at 0 for the first page and are replaced by the
     * server's next values after each page. A negative value ends paging.
     */
    private var nextStartId = 0
    private var nextStartIndex = 0
    /**
     * JSON of the most recently received batch only, not the whole list, sent as info_list by
     * logContactShow.
     */
    private var contactInfoList: String? = null
    /**
     * Set only by setUserVisibleHint. Loads that finish while it is false skip the show log.
     */
    private var isUserVisible = false

    /**
     * Type 6 alone switches the fragment to paged loading and to the declaration text under the
     * list.
     */
    private val isRelatedCompanyType: Boolean
        get() = contactType == 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            companyId = getString("company_id")
            // Keeps the value already set through setContactType when the bundle holds no type.
            contactType = getInt("contact_type", contactType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val bottomView = view.findViewById<TextView>(R.id.tv_bottom)
        // A new adapter is built for each created view and dropped in onDestroyView, so callbacks
        // that arrive after that see null and do nothing.
        adapter = CompanyContactDetailAdapter(companyId, R.layout.item_company_contact_detail)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(SpaceItemDecoration(CommonUtil.dp2px(15f), CommonUtil.dp2px(15f), CommonUtil.getColor(R.color.color_E9E9E9)))
        // Reset so a recreated view starts paging from the first page again.
        nextStartId = 0
        nextStartIndex = 0
        adapter?.setOnLoadMoreListener(if (isRelatedCompanyType) this else null, recyclerView)
        if (isRelatedCompanyType) {
            adapter?.setOnLoadMoreListener(this, recyclerView)
            loadMoreContacts(false)
        } else {
            adapter?.setOnLoadMoreListener(null, recyclerView)
            loadContacts()
        }
        if (isRelatedCompanyType) {
            bottomView?.visibility = View.VISIBLE
            bottomView?.setText(R.string.company_detail_contact_related_company_declaration)
        } else {
            bottomView?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // isUserVisible is reset here, so show logs resume only after setUserVisibleHint reports
        // true again.
        contactInfoList = null
        isUserVisible = false
        adapter = null
    }

    private fun loadContacts() {
        companyId?.run {
            ContactChannelApi.getContactDetail(contactType, this@run).send(object : ContactPageCallback<CompanyContactDetailEntity>() {
                override fun onSuccess(data: CompanyContactDetailEntity) {
                    // The empty layout is installed only once a response arrives, so it is not
                    // shown while the request is in flight.
                    adapter?.setEmptyView(R.layout.layout_company_contact_empty)
                    if (CommonUtil.isEmptyList(data.data)) {
                        // An empty result ends load-more and leaves the empty view showing;
                        // nothing is logged.
                        adapter?.loadMoreEnd(true)
                        return
                    }
                    data.data?.run {
                        adapter?.setNewData(this)
                        setContactInfo(GsonHelper.getGson().toJson(this))
                        if (isUserVisible) {
                            logContactShow()
                        }
                    }
                }

                override fun onFinish() {}
                override fun onFailure(data: CompanyContactDetailEntity?, code: Int, message: String?) {
                    // On failure the empty view is still installed and the server message is
                    // shown.
                    adapter?.setEmptyView(R.layout.layout_company_contact_empty)
                    CommonUtil.showMessage(message)
                }
            })
        }
    }

    private fun loadMoreContacts(isLoadMore: Boolean) {
        companyId?.run {
            // Asks for up to 20 contacts starting at the current cursor.
            ContactChannelApi.getContactDetailPage(contactType, this@run, nextStartId, nextStartIndex, 20).send(object : ContactPageCallback<CompanyContactDetailPageEntity>() {
                override fun onSuccess(data: CompanyContactDetailPageEntity) {
                    super.onSuccess(data)
                    // A response without a data body ends load-more through the elvis branch at
                    // the end.
                    data.data?.run {
                        // The cursor moves before the contacts are checked, so even a page without
                        // a contact list advances to the server's next position.
                        nextStartId = getNextId()
                        nextStartIndex = getNextIndex()
                        getContacts()?.run {
                            if (isLoadMore) {
                                adapter?.addData(this)
                            } else {
                                adapter?.setNewData(this)
                            }
                            setContactInfo(GsonHelper.getGson().toJson(this))
                            if (isUserVisible) {
                                logContactShow()
                            }
                            // An empty page ends loading. Otherwise the adapter is told this load
                            // finished so it can request the next one.
                            if (size == 0) {
                                adapter?.loadMoreEnd()
                            } else {
                                adapter?.loadMoreComplete()
                            }
                        }
                        // A negative next id or index means there are no more pages, and this
                        // overrides the loadMoreComplete above. For example, a page of 20 with
                        // next id -1 appends the 20 contacts and then ends load-more.
                        if (getNextId() < 0 || getNextIndex() < 0) {
                            adapter?.loadMoreEnd()
                        }
                    } ?: adapter?.loadMoreEnd()
                }

                override fun onFailure(data: CompanyContactDetailPageEntity?, code: Int, message: String?) {
                    super.onFailure(data, code, message)
                    // Marks the load-more footer as failed. The cursor is unchanged, so a retry
                    // asks for the same page.
                    adapter?.loadMoreFail()
                }
            })
        }
    }

    override fun onLoadMoreRequested() {
        // A further page is requested only if at least one cursor value is positive. If both are
        // zero or negative, nothing is sent.
        if (nextStartId > 0 || nextStartIndex > 0) {
            loadMoreContacts(true)
        }
    }

    fun getContactType(): Int {
        return contactType
    }

    fun setContactType(type: Int) {
        contactType = type
    }

    fun getAdapter(): CompanyContactDetailAdapter? {
        return adapter
    }

    fun setContactInfo(contacts: String?) {
        contactInfoList = contacts
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.debug("CompanyContactDetailFragment", "setUserVisibleHint(B):V - 用户可见性：（$isVisibleToUser）, 当前fragment Type为：（$contactType）")
        // Only records visibility. It does not log by itself, so contacts loaded before the
        // fragment became visible are not reported when it does.
        isUserVisible = isVisibleToUser
    }

    fun logContactShow() {
        val type = typeToLogKey(contactType)
        // Types without a log key, such as 4 or 7, log nothing.
        if (!type.isNullOrBlank()) {
            val json: JsonBuilder = LogAgent.json()
            json.add("company_id", companyId)
            json.add("type", type)
            json.add("info_list", contactInfoList)
            LogAgent.trace("company_all_contact_info", "contact_info_show", json.get())
        }
    }

    companion object {
        fun newInstance(type: Int, companyId: String): CompanyContactDetailFragment {
            // Creates a fragment with no pager data.
            return newInstanceWithInfo(type, companyId, null)
        }

        /**
         * The pager data is stored in the arguments, but onCreate does not read it.
         */
        fun newInstanceWithInfo(type: Int, companyId: String, contactPagerData: CompanyContactMaskInfo?): CompanyContactDetailFragment {
            val fragment = CompanyContactDetailFragment()
            fragment.setContactType(type)
            val args = Bundle()
            args.putSerializable("contacts", contactPagerData)
            args.putString("company_id", companyId)
            args.putInt("contact_type", type)
            fragment.arguments = args
            return fragment
        }

        fun typeToLogKey(type: Int?): String? {
            // Types 0, 1, 2, 3, 5 and 6 have keys; 4, null and any value outside 0 to 6 map to
            // null.
            return when (type) {
                0 -> "company_phone"
                1 -> "company_wechat"
                2 -> "company_qq"
                3 -> "company_email"
                5 -> "company_internet_phone"
                6 -> "company_relation_phone"
                else -> null
            }
        }
    }
}
