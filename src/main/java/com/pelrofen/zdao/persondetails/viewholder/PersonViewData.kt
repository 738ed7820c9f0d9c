/*
 * Read-only fields a person card shows; PersonInfoViewHolder reads each when binding.
 */
package com.pelrofen.zdao.persondetails.viewholder

interface PersonViewData {

    val name: String?

    val avatar: String?

    val active: String?

    val jobName: String?

    val companyName: String?

    val tags: List<String>?

    val isVip: Boolean

    val isAuth: Boolean
}
