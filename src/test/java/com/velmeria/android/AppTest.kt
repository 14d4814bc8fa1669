package com.velmeria.android

import android.widget.Button
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.QueuePopups
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** Runs the app as the start command does (Host), against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend get() = Host.backend

    @Before
    fun resetBackend() = backend.reset()

    /** A fresh process: the popup queue is process-wide. */
    @Before
    fun resetPopupQueue() {
        QueuePopups.modalsQueue.clear(); QueuePopups.postponedItems.clear(); QueuePopups.addedPrios.clear(); QueuePopups.toasts.clear()
    }

    fun settle(done: () -> Boolean) = assertTrue("timed out on " + Host.describe(), Host.settle(done = done))

    fun openLogin(): LoginActivity {
        Host.launch()
        Host.endSplashVideo()
        settle { Host.current is LoginActivity }
        return Host.current as LoginActivity
    }

    fun LoginActivity.typeAndLogIn(user: String, password: String) {
        findViewById<EditText>(R.id.etLoginUsername).setText(user)
        findViewById<EditText>(R.id.etLoginPassword).setText(password)
        findViewById<Button>(R.id.btnLogIn).performClick()
    }

    /** Logs in a user who has seen the tutorials and today's daily breath, so no popup waits. */
    fun returningUser(): MainActivity {
        val seen = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putBoolean("first_time", false)
            .putBoolean("tgrv_tutorial", true).putBoolean("goals_first_tutorial", true).putBoolean("ble_label_tutorial", true)
            .putLong("DATE_TRACKING", System.currentTimeMillis())
        for (c in listOf(1, 2, 3, 4, 7, 8)) seen.putBoolean("$c", true)
        seen.commit()
        return logIn()
    }

    /** Pulls the tasks list down to refresh it, as the user's swipe would. */
    fun MainActivity.pull() {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Answers [method] (any, if null) requests to [path] with [answer] while [block] runs, as a failing server or network would. */
    fun failing(path: String, answer: MockResponse, method: String? = null, block: () -> Unit) {
        val server = backend.javaClass.getDeclaredField("server").apply { isAccessible = true }.get(backend) as MockWebServer
        val field = MockWebServer::class.java.getDeclaredField("dispatcher").apply { isAccessible = true }
        val served = field.get(server) as Dispatcher
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(r: RecordedRequest) = if (path in r.path && (method == null || method == r.method)) answer else served.dispatch(r)
        })
        try { block() } finally { server.setDispatcher(served) }
    }

    /** The requests the server stand-in got since the last call, e.g. "POST /api/tasks/", failed ones too (requestCount counts only served ones). */
    fun asked(): List<String> {
        val server = backend.javaClass.getDeclaredField("server").apply { isAccessible = true }.get(backend) as MockWebServer
        return generateSequence { server.takeRequest(0, TimeUnit.MILLISECONDS) }.map { "${it.method} ${it.path}" }.toList()
    }

    fun logIn(): MainActivity {
        openLogin().typeAndLogIn("demo", "demo123")
        settle { Host.current is MainActivity }
        return Host.current as MainActivity
    }
}
