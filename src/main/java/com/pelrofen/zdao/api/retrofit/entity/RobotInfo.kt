/*
 * Robot profile with QR code, avatar, name and location, each null when absent.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class RobotInfo(
    @SerializedName("qrcode") val qrCode: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("location") val location: String? = null
)
