package com.pelrofen.zdao.persondetails.viewholder

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.constants.PermissionRequestCode
import com.pelrofen.zdao.contact.local.LocalContactManager
import com.pelrofen.zdao.persondetails.adapter.PersonOtherAdapter
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil

/**
 * Binds one basic-info row of a person (tv_label, tv_content). A phone row also shows
 * tv_save_to_local_contact, which saves the person to the phone's address book. Saving needs
 * [permissions]; without them the screen is asked for them with
 * PermissionRequestCode.WRITE_CONTACTS, and it posts [PermissionGrantedEvent] with the answer.
 */
object PersonViewHelper {
    @JvmField
    val permissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

    /** Numbers saved to the address book while the app runs. */
    private val savedPhones = HashSet<String>()

    /** Posted by a screen when the answer to the contacts permission request came. */
    class PermissionGrantedEvent

    /** Posted when the user changed the area (province, city) or the job of the profile. */
    class BasicInfoChangedEvent(val province: String?, val city: String?, val jobId: String?)

    /**
     * onClick, when given, handles a tap on the row. pageId names the page in the analytics log.
     */
    @JvmStatic
    fun bindPersonView(
        activity: Activity,
        view: View?,
        item: PersonOtherAdapter.ItemData?,
        data: PersonDataPartOne.Data?,
        pageId: String,
        onClick: View.OnClickListener?
    ) {
        if (view == null || item == null) {
            return
        }
        view.findViewById<TextView>(R.id.tv_label)?.text = item.title
        view.findViewById<TextView>(R.id.tv_content)?.text = item.content
        view.setOnClickListener(onClick)
        val saveView = view.findViewById<TextView>(R.id.tv_save_to_local_contact) ?: return
        if (item.type != PersonOtherAdapter.ItemType.PHONE) {
            saveView.visibility = View.GONE
            return
        }
        saveView.visibility = View.VISIBLE
        showSaved(saveView, isSaved(item.content))
        saveView.setOnClickListener {
            LogAgent.action(pageId, "save_to_local_contact")
            if (CommonUtil.hasPermissions(activity, *permissions)) {
                onPermissionGranted(data, saveView, null)
            } else {
                ActivityCompat.requestPermissions(activity, permissions, PermissionRequestCode.WRITE_CONTACTS)
            }
        }
    }

    /**
     * Saves the person (name, phone, email, company, position) to the address book, once per
     * number; then marks saveView saved and rebinds the adapter's rows.
     */
    @JvmStatic
    fun onPermissionGranted(
        data: PersonDataPartOne.Data?,
        saveView: TextView?,
        adapter: RecyclerView.Adapter<*>?
    ) {
        val phone = data?.contactInfo?.phone
        if (phone.isNullOrEmpty() || isSaved(phone)) {
            return
        }
        val baseInfo = data.baseInfo
        val saved = LocalContactManager.getInstance().saveContact(
            baseInfo?.name, phone, data.contactInfo?.email, baseInfo?.rawCompanyName, baseInfo?.position
        )
        if (!saved) {
            CommonUtil.showToast(R.string.save_to_local_contact_failed)
            return
        }
        savedPhones.add(phone)
        saveView?.let { showSaved(it, true) }
        CommonUtil.showToast(R.string.saved_to_local_contact)
        adapter?.notifyDataSetChanged()
    }

    private fun isSaved(phone: String?): Boolean {
        return !phone.isNullOrEmpty() && (savedPhones.contains(phone) || LocalContactManager.getInstance().isContact(phone))
    }

    private fun showSaved(saveView: TextView, saved: Boolean) {
        saveView.isEnabled = !saved
        saveView.setText(if (saved) R.string.saved_to_local_contact else R.string.save_to_local_contact)
    }
}
