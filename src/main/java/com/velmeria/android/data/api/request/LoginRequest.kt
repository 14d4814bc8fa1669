/*
 * Login request body for Gson. Annotated fields use snake_case JSON names, and timezone has no
 * default, so callers must pass it.
 */
package com.velmeria.android.data.api.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    var username: String = "",
    var password: String = "",
    @SerializedName("app_version")
    var appVersion: String = "",
    @SerializedName("app_type")
    var appType: Int = 1,
    @SerializedName("lang_code")
    var languageCode: String? = null,
    var timezone: String
)
