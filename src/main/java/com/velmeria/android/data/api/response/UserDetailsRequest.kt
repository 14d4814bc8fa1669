/*
 * Holds a user's contact and address fields for Gson, with snake_case JSON keys for street
 * address, zip code and state options; every field may be left unset.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class UserDetailsRequest(
    var mail: String? = null,
    var phone: String? = null,
    var town: String? = null,
    var state: String? = null,
    @SerializedName("street_address")
    var streetAddress: String? = null,
    @SerializedName("zip_code")
    var zipCode: String? = null,
    @SerializedName("state_options")
    var stateOptions: LinkedHashMap<String, String> = linkedMapOf(),
)
