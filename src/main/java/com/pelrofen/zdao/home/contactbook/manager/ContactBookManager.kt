package com.pelrofen.zdao.home.contactbook.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.FriendListEntity
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.sync.upload.UploadManager

/**
 * The logged-in user's contact book: what the server keeps (loadContacts) and the device contacts
 * waiting to be added to it (checkContacts).
 */
class ContactBookManager private constructor() {

    companion object {
        private val instance = ContactBookManager()

        fun getInstance(): ContactBookManager = instance
    }

    /**
     * The contact book as last loaded; null before loading and after clear.
     */
    var contacts: FriendListEntity? = null
        private set

    fun loadContacts(context: Context) {
        ApiClient.getInstance().queryPhoneContacts(object : ApiCallback<FriendListEntity>() {
            override fun onSuccess(result: BaseEntity<FriendListEntity>) {
                contacts = result.data
            }
        })
    }

    /**
     * With the contacts permission, sends the device contacts still waiting for the contact book.
     */
    fun checkContacts(context: Context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            UploadManager.getInstance().startUpload("check_contacts")
        }
    }

    fun clear() {
        contacts = null
    }
}
