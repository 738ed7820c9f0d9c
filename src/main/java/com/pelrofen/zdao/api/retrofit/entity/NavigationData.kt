/*
 * Mutable Gson model of a navigation page: an image with width and height, a title, a description,
 * a function list and a target URL. Absent fields stay null, or 0 for the sizes.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class NavigationData(
    @SerializedName(value = "img_url")
    var imgUrl: String? = null,
    @SerializedName(value = "img_width")
    var imgWidth: Int = 0,
    @SerializedName(value = "img_height")
    var imgHeight: Int = 0,
    @SerializedName(value = "title")
    var title: String? = null,
    @SerializedName(value = "description")
    var description: String? = null,
    @SerializedName(value = "function_list")
    var functionList: ArrayList<String>? = null,
    @SerializedName(value = "url")
    var url: String? = null
)
