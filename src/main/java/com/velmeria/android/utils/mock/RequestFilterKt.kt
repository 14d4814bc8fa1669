/*
 * Converts a request body to UTF-8 text via an in-memory buffer.
 */
@file:JvmName("RequestFilterKt")

package com.velmeria.android.utils.mock

import okhttp3.RequestBody
import okio.Buffer

fun RequestBody.asString(): String {
    val buffer = Buffer()
    writeTo(buffer)
    return buffer.readUtf8()
}
