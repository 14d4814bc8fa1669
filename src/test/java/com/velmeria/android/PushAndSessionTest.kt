/*
 * Robolectric tests for push notifications, connectivity changes and session expiry. Pushes are
 * built as OneSignal objects carrying a task_id. They are sent through NotificationExtender and
 * OneSignal, and the tests check task cards, dialogs and posted notifications. Connectivity is
 * switched through the ConnectivityManager shadow and its registered callbacks. Session tests
 * change backend state and then send contact details from My account, to check the refresh or
 * logout that follows.
 */
package com.velmeria.android

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.tabs.TabLayout
import com.onesignal.OSNotification
import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult
import com.onesignal.OneSignal
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.dialogs.NewNotificationDialog
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.tasks.TasksFragment
import com.velmeria.android.screens.main.settings.settingsFragments.myAccount.MyAccountFragment
import com.velmeria.android.services.notificationExtender.NotificationExtender
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class PushAndSessionTest : AppTest() {
    /**
     * A getter, so every use fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each push gets the id "n" plus the task id, and its extra data holds task_id.
     */
    private fun push(taskId: Int) = OSNotification(OSNotificationPayload("n$taskId", "A task for you", JSONObject().put("task_id", taskId)))

    /**
     * Lists the fragment and all of its nested child fragments, depth first with the parent first.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /**
     * Keeps tasks starting today or earlier. The first ten characters of start_date are compared
     * with LocalDate's ISO yyyy-MM-dd text, and for that format text order matches date order.
     */
    private fun todaysTasks() = backend.tasks().filter { it["start_date"].asString.take(10) <= LocalDate.now().toString() }

    @Test
    fun aReceivedPushHighlightsItsTaskCard() {
        val main = returningUser()
        // A missing is_goal counts as not a goal.
        val task = todaysTasks().first { it["is_goal"]?.asBoolean != true }
        val list = main.findViewById<RecyclerView>(R.id.rvTaskList)
        // Finds the bound row whose title matches the task, or null while that row is not bound
        // yet.
        val card = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvTaskTitle).text == task["title"].asString } }
        // A card counts as raised when its mask layout's top margin is negative.
        val raised = { (card()!!.findViewById<View>(R.id.maskLayout).layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0 }
        settle { card() != null }
        assertFalse(raised())
        // The push goes through the extender first and is then handed to OneSignal as received.
        Robolectric.setupService(NotificationExtender::class.java).process(OSNotificationReceivedResult(push(task["task_id"].asInt).payload))
        OneSignal.receive(push(task["task_id"].asInt))
        settle { raised() }
    }

    @Test
    fun anOpenedPushShowsItsTask() {
        val first = returningUser()
        val id = todaysTasks().first()["task_id"].asInt
        OneSignal.open(push(id))
        // Opening the push starts a new activity instance, so the test waits on identity, not on
        // type.
        settle { Host.current !== first }
        val tasks = (Host.current as MainActivity).supportFragmentManager.fragments.first { it is TasksFragment }
        // The dialog is looked up by its tag in the tasks fragment's child manager.
        val dialog = { tasks.childFragmentManager.findFragmentByTag("NEW_NOTIFICATION_DIALOG_TAG") as NewNotificationDialog? }
        settle { dialog()?.isResumed == true }
        assertEquals(id, dialog()!!.task!!.taskId)
    }

    @Test
    fun aPushIsShownWithItsTaskOnlyToALoggedInUser() {
        openLogin()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        Robolectric.setupService(NotificationExtender::class.java).process(OSNotificationReceivedResult(push(7).payload))
        // Before login, processing the push posts nothing.
        assertTrue(manager.allNotifications.isEmpty())
        logIn()
        Robolectric.setupService(NotificationExtender::class.java).process(OSNotificationReceivedResult(push(7).payload))
        // After login exactly one notification is posted, and its extras carry task_id 7.
        assertEquals(7, manager.allNotifications.single().extras.getInt("task_id"))
    }

    @Test
    fun losingTheConnectionShowsTheBannerAndItsReturnReloads() {
        val main = logIn()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Sums the requests made to the four endpoints that the selected tab loads.
        fun loads() = listOf("api/tasks/", "api/commissions", "api/orders/", "api/customers/members/").sumOf { backend.requestCount(it) }
        settle { loads() > 0 }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The original network info is kept so the connection can be restored later.
        val online = cm.activeNetworkInfo
        val banner = main.findViewById<View>(R.id.mainInternetConnection)
        // Both the active network info and the registered callbacks are changed, so the app sees
        // the loss whichever of the two it reads.
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        settle { banner.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.no_internet), (banner as TextView).text.toString())
        // This value shares its name with the local function; loads() with parentheses still calls
        // the function, so the condition below compares a fresh count with this snapshot.
        val loads = loads()
        shadowOf(cm).setActiveNetworkInfo(online)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // The restored connection must trigger new requests and hide the banner.
        settle { loads() > loads && banner.visibility != View.VISIBLE }
    }

    /** Opens My account from the toolbar's gear once the contact details show. */
    private fun openMyAccount(main: MainActivity): View {
        main.findViewById<View>(R.id.ivToolbarSettings).performClick()
        var v: View? = null
        settle {
            // My account is nested inside other fragments, so every fragment subtree is searched.
            v = main.supportFragmentManager.fragments.flatMap { it.all() }.firstOrNull { it is MyAccountFragment }?.view
            // A non-empty email means the contact details have loaded.
            v?.findViewById<TextView>(R.id.email)?.text?.isNotEmpty() == true
        }
        return v!!
    }

    private fun View.sendContactDetails(mail: String) {
        findViewById<EditText>(R.id.emailUpdateTxt).setText(mail)
        findViewById<EditText>(R.id.phoneNumberUpdated).setText("+15550199")
        findViewById<View>(R.id.btnUpdateContactDetails).performClick()
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndTheCallSucceeds() {
        val v = openMyAccount(logIn())
        // With the access tokens expired, the next authorised call should trigger exactly one
        // refresh and then succeed.
        backend.expireAccessTokens()
        v.sendContactDetails("new@example.com")
        settle { backend.contactDetails()["mail"].asString == "new@example.com" }
        assertEquals(1, backend.requestCount("api/customers/refresh/"))
        assertTrue(Host.current is MainActivity)
    }

    @Test
    fun aRefusedRefreshOpensTheLoginScreen() {
        val v = openMyAccount(logIn())
        // After the reset the backend refuses the refresh. The app must return to login with the
        // server's message, and the mail stays unchanged.
        backend.reset()
        v.sendContactDetails("new@example.com")
        settle { Host.current is LoginActivity }
        assertEquals("Authentication credentials were not provided or are expired", ShadowToast.getTextOfLatestToast())
        assertEquals("demo@example.com", backend.contactDetails()["mail"].asString)
    }

    @Test
    fun aUserNoLongerValidIsLoggedOut() {
        val main = logIn()
        val graph = VelmeRiaApp.appComponent(main)
        backend.setUserValid("demo", false)
        // A validation date of 0, followed by a pause and resume, makes the activity check the
        // user again, and this user is now invalid.
        graph.sharePref().saveUserValidationDate(0)
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnResume(main)
        }
        settle { Host.current is LoginActivity }
        // Logging out clears both the access token and the stored user data.
        assertTrue(graph.sharePref().getAccessToken().isNullOrEmpty())
        assertEquals(null, graph.userDataRepository().userDataSimple)
    }
}
