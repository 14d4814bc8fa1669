/*
 * Builds canned MockWebServer responses for the goals dashboard. Each function returns a one-entry
 * map from a RequestFilter to a 200 response for a GET path. The JSON body is read from an asset
 * file and held back two seconds.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun dashboardGoalsMock(context: Context) : Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/goals/dashboard/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        // The body delay holds back only the body, so the status and headers are sent first.
        setBodyDelay(2, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "goals/dashboard/success.json"))
    }
)

fun dashboardMonthsMock(context: Context) : Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/goals/months/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        setBodyDelay(2, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "goals/dashboard/months.json"))
    }
)
