/*
 * Maps the homepage goals GET path to a 200 MockResponse with a one-second body delay, using the
 * same asset file that goalsApiMocks serves with a five-second delay.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun homepageGoalsMock(context: Context) : Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/goals/homepage/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        setBodyDelay(1, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "goals/homepage/success.json"))
    }
)
