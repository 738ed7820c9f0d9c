/*
 * Binds each contact-info row of a person and leaves the row's content to
 * PersonViewHelper.bindPersonView. Every convert parses personJson into personData again, so a
 * value passed to setPersonJson takes effect on the next bind. While a phone row is attached, the
 * adapter is registered on EventBus, so the PermissionGrantedEvent posted by the activity reaches
 * onRequestPermissionResult. That method hands the current personData and save view to
 * PersonViewHelper once both checked permissions are held.
 */
package com.pelrofen.zdao.persondetails.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonParseException
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne
import com.pelrofen.zdao.persondetails.viewholder.PersonViewHelper
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.CrashReportUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * personJson holds the person's data as JSON. Each bind parses it into personData.
 */
class PersonBasicInfoDetailAdapter(
    private val activity: Activity,
    data: ArrayList<PersonOtherAdapter.ItemData>?,
    private var personJson: String?,
) : BaseQuickAdapter<PersonOtherAdapter.ItemData, BaseViewHolder>(R.layout.item_person_other, data) {
    private var personData: PersonDataPartOne.Data? = null
    /**
     * Holds the save-to-local view of whichever row was bound most recently.
     */
    private var saveToLocalView: TextView? = null

    override fun convert(
        helper: BaseViewHolder?,
        item: PersonOtherAdapter.ItemData?,
    ) {
        // The 17dp vertical padding is applied in code on every bind.
        helper?.itemView?.setPadding(0, CommonUtil.dp2px(17f), 0, CommonUtil.dp2px(17f))
        saveToLocalView = helper?.getView(R.id.tv_save_to_local_contact)
        if (item?.type ?: null
            == PersonOtherAdapter.ItemType.PHONE
        ) {
            // A new listener is added each time a phone row is bound; the isRegistered checks keep
            // the adapter from being registered twice or unregistered when it is not registered.
            helper?.itemView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!EventBus.getDefault().isRegistered(this@PersonBasicInfoDetailAdapter)) {
                        EventBus.getDefault().register(this@PersonBasicInfoDetailAdapter)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    if (EventBus.getDefault().isRegistered(this@PersonBasicInfoDetailAdapter)) {
                        EventBus.getDefault().unregister(this@PersonBasicInfoDetailAdapter)
                    }
                }
            })
        }
        try {
            // A parse failure is reported and keeps the personData from the previous bind.
            personData = GsonHelper.getGson()?.fromJson(personJson, PersonDataPartOne.Data::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            CrashReportUtil.reportException(e)
        }
        PersonViewHelper.bindPersonView(
                activity,
                helper?.itemView,
                item,
                personData,
                "person_all_contact_info",
                null
        )
    }

    fun setPersonJson(personJson: String?) {
        this.personJson = personJson
    }

    @Subscribe
    fun onRequestPermissionResult(event: PersonViewHelper.PermissionGrantedEvent?) {
        // Checks the first two entries of PersonViewHelper.permissions; if either one is missing,
        // nothing happens.
        if (CommonUtil.hasPermissions(
                activity,
                PersonViewHelper.permissions[0],
                PersonViewHelper.permissions[1]
            )
        ) {
            PersonViewHelper.onPermissionGranted(
                personData,
                saveToLocalView,
                this@PersonBasicInfoDetailAdapter
            )
        }
    }
}
