package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Request body of POST/DELETE api/customers/devices/: the OneSignal player id and the app type.
 */
class RegisterDeviceResponse(
    @SerializedName("device_token") var deviceToken: String,
    @SerializedName("app_type") var appType: Int
)
