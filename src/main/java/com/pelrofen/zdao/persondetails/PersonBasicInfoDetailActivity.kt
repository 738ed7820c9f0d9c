/*
 * Shows a person's full contact-info list in the shared simple-list layout. parseArguments reads
 * two things from the launching Bundle: the person as a JSON string, from which cpId and name are
 * taken, and a ready-made item list. initView gives both the list and the raw JSON to
 * PersonBasicInfoDetailAdapter. The first onResume after initView only logs a page view; every
 * later resume fetches the person again and replaces the adapter's JSON and items. A
 * WRITE_CONTACTS permission result is posted on EventBus so the adapter can respond to it.
 */
package com.pelrofen.zdao.persondetails

import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParseException
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper
import com.pelrofen.zdao.base.BaseActivity
import com.pelrofen.zdao.constants.PermissionRequestCode
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.persondetails.adapter.PersonBasicInfoDetailAdapter
import com.pelrofen.zdao.persondetails.adapter.PersonOtherAdapter
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne
import com.pelrofen.zdao.persondetails.viewholder.PersonViewHelper
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.CrashReportUtil
import com.pelrofen.zdao.util.PersonDataRequester
import com.pelrofen.zdao.util.StatusBarUtil
import com.pelrofen.zdao.util.TouchPointTracker
import com.pelrofen.zdao.view.decoration.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus

class PersonBasicInfoDetailActivity : BaseActivity() {
    /**
     * cpId and name come only from the parsed JSON, so both stay null when parsing fails or
     * baseInfo is absent.
     */
    private var cpId: String? = null
    private var personJson: String? = null
    private var name: String? = null

    private var infoList: ArrayList<PersonOtherAdapter.ItemData>? = null
    private var adapter: PersonBasicInfoDetailAdapter? = null

    /**
     * Stops onResume from requesting data right after the activity has opened with the data it was
     * given in its arguments.
     */
    private var firstResume = true

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_list
    }

    override fun parseArguments(arguments: Bundle) {
        // The string stored under this key is parsed below as a whole PersonDataPartOne.Data JSON
        // document, not used as a bare id.
        personJson = arguments.getString("extra_cp_id")

        var personData: PersonDataPartOne.Data? = null
        try {
            // Malformed JSON is reported and leaves personData null; Gson also returns null for a
            // null string.
            personData = GsonHelper.getGson()!!.fromJson(personJson, PersonDataPartOne.Data::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            CrashReportUtil.reportException(e)
        }

        personData?.let { info ->
            cpId = info.baseInfo?.cpId
            name = info.baseInfo?.name
        }
        // The rows arrive already built, so the first screen shows without a network call.
        infoList =
            arguments.getParcelableArrayList("extra_info_list")
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        (toolbar.findViewById<TextView>(R.id.tv_toolbar_center)).text =
            if (name.isNullOrBlank()) CommonUtil.getString(R.string.all_company_contact_label) else name
        // the shared list layout's toolbar has no icon of its own (the search screens show none)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { finish() }
        adapter = PersonBasicInfoDetailAdapter(this, infoList, personJson)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                CommonUtil.dp2px(50f),
                CommonUtil.dp2px(15f),
                CommonUtil.getColor(R.color.color_E9E9E9)
            )
        )
        adapter?.bindToRecyclerView(recyclerView)
        StatusBarUtil.setStatusBar(this, false, true)
        firstResume = true
    }

    /**
     * Records in TouchPointTracker where each gesture starts; onResume resets it. Any exception
     * thrown during dispatch is reported and the event is treated as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            TouchPointTracker.rawX = ev.rawX
            TouchPointTracker.rawY = ev.rawY
        }
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            CrashReportUtil.reportException(e)
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the WRITE_CONTACTS request is forwarded, and it is posted whether or not the
        // permission was granted; the adapter's subscriber checks the permissions again itself.
        if (requestCode == PermissionRequestCode.WRITE_CONTACTS) {
            EventBus.getDefault().post(PersonViewHelper.PermissionGrantedEvent())
        }
    }

    override fun onResume() {
        super.onResume()
        TouchPointTracker.reset()
        // Example: opening the screen runs initView, which sets firstResume to true, so the first
        // onResume skips the request; coming back from another screen later refreshes the data.
        if (!firstResume) {
            requestPersonData()
        }
        firstResume = false
        LogAgent.pageView(
            "person_all_contact_info",
            LogAgent.json().add("cp_id", cpId)
                .get()
        )
    }

    private fun requestPersonData() {
        PersonDataRequester.loadPersonData(
            this,
            cpId,
            0,
            true,
            object : ApiCallback<PersonDataPartOne.Data>() {
                override fun onSuccess(result: BaseEntity<PersonDataPartOne.Data>?) {
                    super.onSuccess(result)
                    // A response with no data keeps the rows already shown.
                    if (result?.data == null) {
                        return
                    }
                    val infoList: ArrayList<PersonOtherAdapter.ItemData> = ArrayList()
                    PersonOtherAdapter.fillItems(infoList, result.data)
                    // The JSON is replaced before setNewData, so the rebinds that call triggers
                    // parse the new person instead of the one from the arguments.
                    adapter?.setPersonJson(GsonHelper.getGson()?.toJson(result.data))
                    adapter?.setNewData(infoList)
                }
            }
        )
    }
}
