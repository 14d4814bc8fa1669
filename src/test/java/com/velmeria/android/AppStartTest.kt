/*
 * Builds the application's dependency graph and uses it end to end against the test backend. It
 * logs in through the user API, saves the access token and reads it back from shared preferences.
 * Then it fetches tasks with that token and matches their ids against the backend's.
 */
package com.velmeria.android

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.api.request.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppStartTest : AppTest() {
    @Test
    fun theApplicationBuildsAGraphWhoseApiReachesTheBackendWithTheStoredToken() {
        backend
        val app = RuntimeEnvironment.getApplication() as VelmeRiaApp
        com.velmeria.android.launcher.HostKeyStore.install()
        val graph = VelmeRiaApp.appComponent(app)
        val login = graph.userApi().login(LoginRequest("demo", "demo123", "1.14", timezone = "UTC")).blockingFirst()
        graph.userRepository().saveUserToken(login.access)
        assertEquals(login.access, graph.sharePref().getAccessToken())
        // Every task returned must carry an id that the backend holds and a non-null title.
        val tasks = graph.tasksApi().getTasks(null, 1).blockingFirst()
        val ids = backend.tasks().map { it["task_id"].asInt }
        assertTrue(tasks.isNotEmpty() && tasks.all { it.taskId in ids && it.title != null })
    }
}
