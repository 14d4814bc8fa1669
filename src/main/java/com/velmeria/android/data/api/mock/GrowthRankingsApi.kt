/*
 * Maps the growth GET path to a 200 MockResponse whose body is read from assets, though the asset
 * lives under tasks/rankings rather than a growth folder.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun getGrowthRankingsMock(context: Context) : Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/growth/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        // Body is held back one second.
        setBodyDelay(1, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "tasks/rankings/success.json"))
    }
)
