/*
 * Request body carrying a refresh token string, empty by default.
 */
package com.velmeria.android.data.api.request

class RefreshTokenRequest(
    var refresh: String = ""
)
