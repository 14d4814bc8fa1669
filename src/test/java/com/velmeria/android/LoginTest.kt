/*
 * Robolectric tests for login, its options and the splash screen, each running on the AppTest
 * base. LoginTest checks what good, wrong and empty credentials lead to, reading session state
 * from the app's component graph and the backend's request counts. LoginOptionsTest covers
 * remember-me, the forgot-password link and a missing connection. SplashTest starts from a stored
 * session and checks the scheduled network job.
 */
package com.velmeria.android

import android.widget.TextView
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun startShowsTheLoginScreen() {
        // Checks only that the opened screen is the login activity.
        assertTrue(openLogin() is LoginActivity)
    }

    @Test
    fun goodCredentialsOpenTheMainScreenAndStoreTheSession() {
        val main = logIn()
        // The session is read back from the app's component graph, not from the screen.
        val graph = VelmeRiaApp.appComponent(main)
        assertEquals("demo", graph.userDataRepository().userDataSimple.username)
        // The !! fails the test if no access token was stored.
        assertTrue(graph.sharePref().getAccessToken()!!.isNotEmpty())
        assertTrue(graph.userRepository().keepUserLoggedValue)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorText() {
        val login = openLogin()
        login.typeAndLogIn("demo", "wrong")
        // The message starts empty, so non-empty text means the server's reply has arrived; that
        // text is then shown word for word.
        settle { login.findViewById<TextView>(R.id.loginMessage_textView).text.isNotEmpty() }
        assertEquals("Invalid username or password", login.findViewById<TextView>(R.id.loginMessage_textView).text.toString())
        assertTrue(Host.current is LoginActivity)
    }

    @Test
    fun anEmptyUsernameShowsItsMessageAndSendsNothing() {
        val login = openLogin()
        login.typeAndLogIn("", "demo123")
        // A fixed wait, because nothing is expected to happen that could be waited for.
        Host.settle(500)
        assertEquals(login.getString(R.string.empty_username),
            login.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tilLoginUsername).error)
        // Zero requests shows the empty username was rejected before any call was made.
        assertEquals(0, backend.requestCount("api/customers/authenticate/"))
    }
}

class LoginOptionsTest : AppTest() {
    @Test
    fun rememberMeFillsTheFieldsNextTime() {
        val login = openLogin()
        // Remember-me is checked before the credentials are submitted.
        login.findViewById<android.widget.CheckBox>(R.id.chkBoxRememberMe).isChecked = true
        login.typeAndLogIn("demo", "demo123")
        settle { Host.current is MainActivity }
        // Opens login again from the main screen; the fields must come back filled from the
        // remembered credentials.
        LoginActivity.start(Host.current!!)
        settle { Host.current is LoginActivity }
        val again = Host.current!!
        assertEquals("demo", again.findViewById<android.widget.EditText>(R.id.etLoginUsername).text.toString())
        assertEquals("demo123", again.findViewById<android.widget.EditText>(R.id.etLoginPassword).text.toString())
    }

    @Test
    fun forgotPasswordOpensItsPageInTheBrowser() {
        openLogin().findViewById<TextView>(R.id.tvForgotPassword).performClick()
        // Opening the link hands an intent to another app, which Host records in otherApps.
        settle { Host.otherApps.isNotEmpty() }
        assertEquals("https://www.shop.example/account/forgotpassword", Host.otherApps[0].data.toString())
    }

    @Test
    fun withoutAConnectionLoginShowsNoInternetAndSendsNothing() {
        val login = openLogin()
        // With no active network info the app sees no connection, and it should stop before
        // sending anything.
        org.robolectric.Shadows.shadowOf(login.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        login.typeAndLogIn("demo", "demo123")
        Host.settle(500)
        assertEquals(login.getString(R.string.no_internet), login.findViewById<TextView>(R.id.loginInternetConnection).text.toString())
        assertEquals(0, backend.requestCount("api/customers/authenticate/"))
    }
}

class SplashTest : AppTest() {
    @Test
    fun aStoredLoginOpensTheMainScreenAndTheNetworkJobIsScheduled() {
        // The login leaves a stored session behind, which the freshly launched splash picks up.
        logIn()
        val splash = Host.launch()
        // The splash moves on only after its video ends.
        Host.endSplashVideo()
        settle { Host.current is MainActivity }
        val jobs = splash.getSystemService(android.app.job.JobScheduler::class.java).allPendingJobs
        // single fails unless exactly one pending job has id 0.
        assertEquals("com.velmeria.android.services.network.NetworkSchedulerService", jobs.single { it.id == 0 }.service.className)
    }
}
