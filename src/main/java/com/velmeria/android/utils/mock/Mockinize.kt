package com.velmeria.android.utils.mock

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse

/**
 * Answers a request whose path and method (and body and headers, when the filter sets them) match
 * a key with the mapped MockResponse; any other request goes to the network.
 */
fun mockinize(builder: OkHttpClient.Builder, mocks: Map<RequestFilter, MockResponse>) {
    builder.addInterceptor { chain ->
        val request = chain.request()
        val actual = RequestFilter.from(request)
        val mock = mocks.entries.firstOrNull { it.key.matches(actual) }?.value
                ?: return@addInterceptor chain.proceed(request)
        val status = mock.status.split(" ", limit = 3)
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(status[1].toInt()).message(status.getOrElse(2) { "" })
                .headers(mock.headers)
                .body(ResponseBody.create(null, mock.body?.readUtf8() ?: ""))
                .build()
    }
}

private fun RequestFilter.matches(actual: RequestFilter) = path == actual.path && method == actual.method &&
        (body == null || body == actual.body) && headers.names().all { headers.values(it) == actual.headers.values(it) }
