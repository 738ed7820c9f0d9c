/*
 * One related company parsed by Gson from snake_case keys. Every parameter has a default, so
 * Kotlin emits a no-arg constructor, and absent fields stay null, or 0 for authStatus.
 */
package com.pelrofen.zdao.api.retrofit.entity

import com.google.gson.annotations.SerializedName

data class MoreRelatedCompanyItem(
    @SerializedName(value = "oper_name") val operName: String? = null,
    @SerializedName(value = "tag_names") val tagNames: List<String>? = null,
    @SerializedName(value = "name") val name: String? = null,
    @SerializedName(value = "company_name") val companyName: String? = null,
    @SerializedName(value = "company_id") val companyId: String? = null,
    @SerializedName(value = "reg_capi") val regCapi: String? = null,
    @SerializedName(value = "logo") val logo: String? = null,
    @SerializedName(value = "auth_status") val authStatus: Int = 0
)
