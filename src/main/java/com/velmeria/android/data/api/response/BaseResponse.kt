/*
 * Generic wrapper pairing a status string with a typed data payload.
 */
package com.velmeria.android.data.api.response

data class BaseResponse<T>(val status: String, val data: T)
