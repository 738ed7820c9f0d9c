/*
 * Gson wrapper holding the list of related companies under items.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class MoreRelatedCompanyEntity(
    @SerializedName("items") val items: List<MoreRelatedCompanyItem>? = null
)
