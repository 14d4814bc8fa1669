/*
 * Maps the organization path, with no method given, to a bare 500 response that has no body or
 * delay.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.mock.RequestFilter

import okhttp3.mockwebserver.MockResponse

fun organizationApiMocks(context: Context): Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "  api/organization",
    ) to MockResponse().apply {
        setResponseCode(500)
    }
)
