/*
 * Holds the access string from a token refresh reply, which is empty by default.
 */
package com.velmeria.android.data.api.response

class RefreshTokenResponse(
    val access: String = "",
)
