/*
 * Holds the user's contact and address data read from JSON, together with state options and a zip
 * code pattern. updateDetails overwrites the editable address fields, and toUserDetailsRequest
 * builds the outgoing request from the current values.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class UserDetails(
    var mail: String? = null,
    var phone: String? = null,
    var town: String? = null,
    var state: String? = null,
    @SerializedName("street_address")
    var streetAddress: String? = null,
    @SerializedName("zip_code")
    var zipCode: String? = null,
    @SerializedName("state_code")
    var stateCode: String? = null,
    @SerializedName("state_options")
    var stateOptions: LinkedHashMap<String, String> = linkedMapOf(),
    @SerializedName("country_iso")
    var countryIso: String? = null,
    @SerializedName("zip_code_regex")
    var zipCodeRegex: String = "",
) {
    /**
     * Assigns all five address fields, nulls included. It leaves mail, phone, stateOptions,
     * countryIso and zipCodeRegex unchanged.
     */
    fun updateDetails(
        streetAddress: String?,
        town: String?,
        zipCode: String?,
        stateCode: String?,
        state: String?,
    ) {
        this.streetAddress = streetAddress
        this.town = town
        this.zipCode = zipCode
        this.stateCode = stateCode
        this.state = state
    }

    /**
     * The request's state is filled from stateCode, not the state name. countryIso and
     * zipCodeRegex are not passed to the request.
     */
    fun toUserDetailsRequest(): UserDetailsRequest {
        return UserDetailsRequest(
            mail = mail,
            phone = phone,
            town = town,
            state = stateCode,
            streetAddress = streetAddress,
            zipCode = zipCode,
            stateOptions = stateOptions,
        )
    }
}
