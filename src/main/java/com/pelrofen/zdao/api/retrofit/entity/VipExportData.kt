/*
 * Export quota counts: total limit, today's remaining and total count, all defaulting to 0.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class VipExportData(
    @SerializedName("total_limit") val totalLimit: Int = 0,
    @SerializedName("today_left") val todayLeft: Int = 0,
    @SerializedName("total_count") val totalCount: Int = 0
)
