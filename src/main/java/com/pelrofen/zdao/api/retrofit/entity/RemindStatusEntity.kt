/*
 * Reminder status parsed by Gson as an integer flag, 0 when absent.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class RemindStatusEntity(@SerializedName("is_reminded") val isReminded: Int = 0)
