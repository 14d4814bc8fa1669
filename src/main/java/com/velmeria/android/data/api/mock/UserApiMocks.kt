/*
 * Maps a POST to the customer authenticate path to a 200 response carrying login JSON read from
 * assets, sent after a two-second body delay.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun userApiMocks(context: Context): Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/customers/authenticate/",
        method = Method.POST
    ) to MockResponse().apply {
        setResponseCode(200)
        setBodyDelay(2, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "user/login/success.json"))
    }
)
