/*
 * Holds two task mocks: a 401 with no body, keyed by path alone, and a 200 GET for the tasks path.
 * The 200 response sends goal-task JSON read from assets after a one-second delay.
 */
package com.velmeria.android.data.api.mock

import android.content.Context

import com.velmeria.android.utils.FileUtil
import com.velmeria.android.utils.mock.Method
import com.velmeria.android.utils.mock.RequestFilter

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.MockResponse

fun tasksApiMock(context: Context): Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "  api/tasks",
    ) to MockResponse().apply {
        // No body or delay is set, so only the status reaches the client.
        setResponseCode(401)
    }
)

fun goalTasksApiMock(context: Context): Map<RequestFilter, MockResponse> = mapOf(
    RequestFilter(
        path = "/api/tasks/",
        method = Method.GET
    ) to MockResponse().apply {
        setResponseCode(200)
        setBodyDelay(1, TimeUnit.SECONDS)
        setBody(FileUtil.readAssetFile(context, "goals/homepage/success_goal_tasks.json"))
    }
)
