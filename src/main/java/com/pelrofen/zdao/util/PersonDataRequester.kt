package com.pelrofen.zdao.util

import android.app.Activity
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient2
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne

/**
 * Loads the data of a person's profile page.
 */
object PersonDataRequester {

    /**
     * Nothing is requested for a finished activity or an empty cpId. The server's get_other_details
     * takes only the cp_id: it finds the user type itself and records no visit for this request,
     * so utype and noRecordVisitor are not sent.
     */
    fun loadPersonData(
        activity: Activity?,
        cpId: String?,
        utype: Int,
        noRecordVisitor: Boolean,
        callback: ApiCallback<PersonDataPartOne.Data>
    ) {
        if (activity == null || activity.isFinishing || cpId.isNullOrEmpty()) {
            return
        }
        ApiClient2.getInstance().getPersonData(cpId, callback)
    }
}
