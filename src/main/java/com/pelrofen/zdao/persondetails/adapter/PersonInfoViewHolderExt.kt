package com.pelrofen.zdao.persondetails.adapter

import com.pelrofen.zdao.persondetails.viewholder.PersonInfoViewHolder
import com.pelrofen.zdao.persondetails.viewholder.PersonViewData

/**
 * Binds a row whose data may be missing (list rows are nullable): a missing row binds nothing.
 */
internal fun PersonInfoViewHolder.bindData(data: PersonViewData?) {
    data?.let { bindData(it) }
}
