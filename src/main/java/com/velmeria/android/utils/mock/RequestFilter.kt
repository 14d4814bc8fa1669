/*
 * Captures an OkHttp request's encoded path, method, body text and headers as a data-class value
 * with field-by-field equality; from() fills every field from a live Request.
 */
package com.velmeria.android.utils.mock

import okhttp3.Headers
import okhttp3.Request

data class RequestFilter(
        val path: String? = null,
        val method: Method = Method.GET,
        val body: String? = null,
        val headers: Headers = Headers.of()
) {
    companion object {
        fun from(request: Request) = RequestFilter(
                path = request.url().encodedPath(),
                method = request.method().getMethodOrDefault(),
                body = request.body()?.asString(),
                headers = request.headers()
        )

        /**
         * Method.valueOf throws IllegalArgumentException on unknown names, which fall back to GET,
         * so from() never fails on an unrecognised verb.
         */
        private fun String.getMethodOrDefault(): Method = try {
            Method.valueOf(this)
        } catch (e: IllegalArgumentException) {
            Method.GET
        }
    }
}
