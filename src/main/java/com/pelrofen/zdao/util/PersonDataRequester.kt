package com.pelrofen.zdao.util

import android.app.Activity
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.ErrorData
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne

/**
 * Loads the data of a person's profile page.
 */
object PersonDataRequester {

    /**
     * Nothing is requested for a finished activity or an empty cpId. The server's get_other_details
     * takes only the cp_id: it finds the user type itself and records no visit for this request,
     * so utype and noRecordVisitor are not sent. It takes no token either: for a logged-in user
     * the user's relation to the person (follow/get_relation) is fetched next and put in the data.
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
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            ApiClient.getInstance().getPersonData(cpId, callback)
            return
        }
        ApiClient.getInstance().getPersonData(cpId, object : ApiCallback<PersonDataPartOne.Data>() {
            override fun onStart() = callback.onStart()
            override fun onFailure(errCode: Int, errorData: ErrorData<PersonDataPartOne.Data>?) {
                callback.onFailure(errCode, errorData)
                callback.onFinish()
            }

            override fun onError(t: Throwable?) {
                callback.onError(t)
                callback.onFinish()
            }

            override fun onSuccess(result: BaseEntity<PersonDataPartOne.Data>?) {
                ApiClient.getInstance().getRelation(cpId, utype, object : ApiCallback<PersonDataPartOne.Relation>() {
                    override fun onSuccess(relation: BaseEntity<PersonDataPartOne.Relation>?) {
                        result?.data?.relation = relation?.data
                    }

                    override fun onFinish() {
                        callback.onSuccess(result)
                        callback.onFinish()
                    }
                })
            }
        })
    }
}
