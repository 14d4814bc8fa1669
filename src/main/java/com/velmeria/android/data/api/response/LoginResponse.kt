/*
 * Carries the login reply that Gson parses: refresh and access tokens, their expiry values, and
 * the account timezone and language, with snake_case keys mapped through SerializedName.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
        var timezone: String? = null,
        var language: String? = null,
        @SerializedName("language_code")
        var languageCode: String? = null,
        val refresh: String = "",
        val access: String = "",
        @SerializedName("refresh_expires")
        var refreshExpires: Int = 0,
        @SerializedName("access_expires")
        var accessExpires: Int = 0
)
