/*
 * WeChat live entry with a user name, a path and an integer show flag.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class WeChatLiveEntity(
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("path") val path: String? = null,
    @SerializedName("is_show") val isShow: Int = 0
)
