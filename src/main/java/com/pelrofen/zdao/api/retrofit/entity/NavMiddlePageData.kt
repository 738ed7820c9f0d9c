/*
 * Gson envelope whose data field carries the navigation page content.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class NavMiddlePageData(
    @SerializedName(value = "data")
    var data: NavigationData? = null
)
