/*
 * Supplies one canned MockWebServer entry for the goal settings GET path: a 200 response whose
 * body is read from an asset JSON file through FileUtil and delayed by two seconds.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun goalSettingsApiMocks(context: Context) : Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/goals/settings/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        setBodyDelay(2, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "goals/settings/success.json"))
    }
)
