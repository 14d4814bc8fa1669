/*
 * Maps the homepage goals GET path to a 200 MockResponse whose JSON body is read from an asset
 * file through FileUtil.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun goalsApiMocks(context: Context): Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/goals/homepage/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        // Five-second body delay, longer than the one second homepageGoalsMock uses for the same
        // path and asset file.
        setBodyDelay(5, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "goals/homepage/success.json"))
    }
)
