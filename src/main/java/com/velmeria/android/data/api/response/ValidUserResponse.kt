/*
 * Gson reads the JSON "is_valid" flag into isValid.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

data class ValidUserResponse(
    @SerializedName("is_valid")
    var isValid: Boolean
)
