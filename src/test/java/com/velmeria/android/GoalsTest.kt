/*
 * Robolectric UI tests for the goals feature: entering targets on the settings screen, the
 * validation errors, the dashboard's monthly pages, the help tooltip and failed network calls.
 * Each test logs in, drives views with setText and performClick, and waits for conditions with
 * settle. It then checks the shown texts and what the backend recorded or counted. The @Before
 * hook writes shared preferences ahead of any test's login, so those screens open straight to the
 * goals UI. openSetGoals returns the first goal row, saveGoals fills that row and returns the
 * confirmation dialog, and the error tests pass the row on to setGoalsShowsErrorAndSendsNothing.
 */
package com.velmeria.android

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.goalsSettings.GoalsNotificationDialog
import com.velmeria.android.screens.main.goalsSettings.GoalsSettingsFragment
import com.velmeria.android.screens.main.goalsSettings.adapters.GoalsSettingsAdapter
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.DashboardGoalsFragment
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment.MonthProgressFragment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class GoalsTest : AppTest() {
    /** A user who has seen the tasks tutorials and today's daily breath. */
    @Before
    fun seenTutorials() {
        // Edits the "app" preferences file, with mode 0 (private). This runs before each test's
        // login, so the flags are already stored when the screens read them.
        val e = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
        // Stamping DATE_TRACKING with the current time is what marks today's daily breath as seen
        // for this user.
        e.putBoolean("first_time", false).putBoolean("tgrv_tutorial", true).putLong("DATE_TRACKING", System.currentTimeMillis())
        // Sets the keys "1" to "8" to true, except "5", which stays unset.
        for (c in listOf(1, 2, 3, 4, 6, 7, 8)) e.putBoolean("$c", true)
        // commit writes synchronously, unlike apply, so every value is stored before the test body
        // starts.
        e.commit()
    }

    /**
     * Collects the text of every shown TextView, depth first in child order, and this includes
     * EditText fields. isShown is false if the view or any ancestor is not visible, so a hidden
     * branch adds nothing.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reified so that `is T` can be checked at run time. Waits until some fragment of type T in
     * the activity's manager is resumed, then returns the first fragment of that type.
     */
    private inline fun <reified T : Fragment> MainActivity.shown(): T {
        settle { supportFragmentManager.fragments.any { it is T && it.isResumed } }
        return supportFragmentManager.fragments.first { it is T } as T
    }

    /**
     * The child is looked up inside the header rather than in the whole activity, so a view with
     * the same id elsewhere cannot match.
     */
    private fun MainActivity.header(id: Int, child: Int): View {
        settle { findViewById<View>(id).isShown }
        return findViewById<View>(id).findViewById(child)
    }

    /**
     * Gives backend user 501 one goal: prv 50, recruitment 1, events 2. JsonParser.parseString
     * reads leniently, which is why the unquoted keys parse.
     */
    private fun defineGoals() = backend.setGoals(501, JsonParser.parseString(
        "{goals:[{id:1,prv_target:50,recruitment_target:1,events_target:2}]}").asJsonObject)

    /** Opens set goals from the tasks header; returns the first goal's row once the goals have loaded. */
    private fun MainActivity.openSetGoals(header: Int = R.id.noGoalsHeader, button: Int = R.id.btnSeeGoals): View {
        // The default arguments fit a user with no goals yet. A user who already has goals passes
        // the settled header and its edit icon instead.
        header(header, button).performClick()
        val list = shown<GoalsSettingsFragment>().view.layout.findViewById<RecyclerView>(R.id.rvGoals)
        // Waiting for at least one child means the adapter has bound a row, so getChildAt(0)
        // returns the top goal row.
        settle { list.isShown && list.childCount > 0 }
        return list.getChildAt(0)
    }

    /** Types 40, 2 and 3 into the row and taps set goals; returns the confirmation dialog once it shows. */
    private fun MainActivity.saveGoals(row: View): GoalsNotificationDialog {
        row.findViewById<EditText>(R.id.tvPrv).setText("40")
        row.findViewById<EditText>(R.id.tvRecruits).setText("2")
        row.findViewById<EditText>(R.id.tvActions).setText("3")
        // The set-goals button sits outside the row, so it is found on the activity.
        findViewById<View>(R.id.btnSetGoals).performClick()
        val settings = shown<GoalsSettingsFragment>()
        // The dialog belongs to the settings fragment's child manager, not to the activity's
        // manager, so the search runs there.
        settle { settings.childFragmentManager.fragments.any { it is GoalsNotificationDialog } }
        return settings.childFragmentManager.fragments.first { it is GoalsNotificationDialog } as GoalsNotificationDialog
    }

    /**
     * Clicks set goals, then checks that the given error view shows the given string and that user
     * 501's settings endpoint got no request.
     */
    private fun MainActivity.setGoalsShowsErrorAndSendsNothing(row: View, id: Int, message: Int) {
        findViewById<View>(R.id.btnSetGoals).performClick()
        // A fixed wait is used instead of a condition: nothing is expected to be sent, so there is
        // no event to wait for.
        Host.settle(1000)
        assertTrue(row.findViewById<View>(id).isShown)
        assertEquals(getString(message), row.findViewById<TextView>(id).text.toString())
        assertEquals(0, backend.requestCount("api/goals/settings/501"))
    }

    @Test
    fun theDashboardShowsTheBackendsGoalsPerMonth() {
        // The goals must exist before login so the settled header is the one that appears.
        defineGoals()
        val main = logIn()
        main.header(R.id.goalsSettledHeader, R.id.goalsContainer).performClick()
        val dashboard = main.shown<DashboardGoalsFragment>()
        // Waits until the month fragment for the given period is resumed, its list is shown and
        // some text contains "out of". f is assigned inside the condition so the fragment found on
        // the last check is the one read afterwards.
        fun page(period: Int): List<String> {
            var f: MonthProgressFragment? = null
            settle {
                f = dashboard.childFragmentManager.fragments.firstOrNull { it is MonthProgressFragment && it.periodId == period && it.isResumed } as MonthProgressFragment?
                f?.view?.layout?.findViewById<View>(R.id.goalsRecyclerView)?.isShown == true && texts(f!!.view.layout).any { "out of" in it }
            }
            return texts(f!!.view.layout)
        }
        // Period 12 is the page shown first. Its parties and recruits read 1 out of 4 and 1 out of
        // 2.
        assertTrue(page(12).containsAll(listOf("Home parties", "1 out of 4", "New recruits", "1 out of 2")))
        dashboard.requireView().findViewById<View>(R.id.btnPreviousMonth).performClick()
        // The previous month is period 11, which shows two currency totals and no recruits row.
        assertTrue(page(11).let { it.containsAll(listOf("Home parties", "4 out of 4", "$482.50", "$1,130")) && "New recruits" !in it })
        dashboard.requireView().findViewById<View>(R.id.btnNextMonth).performClick()
        // Going forward again returns to period 12, where the recruits row shows again.
        assertTrue("New recruits" in page(12))
    }

    @Test
    fun settingGoalsSendsTheTargetsAndTheNextLoadShowsThem() {
        val main = logIn()
        // With no goals defined, the default header and button open the screen.
        val dialog = main.saveGoals(main.openSetGoals())
        dialog.requireView().findViewById<View>(R.id.btnDoneGoals).performClick()
        // The playing animation appears only after the done tap, and the recorded settings are
        // read once it shows.
        settle { main.findViewById<View>(R.id.playingAnimation)?.isShown == true }
        val goal = backend.goalsSettings()[0].asJsonObject
        // prv goes out as a decimal, so "40" becomes 40.0, while recruitment and events stay
        // integers.
        assertEquals(listOf("40.0", "2", "3"), listOf("prv", "recruitment", "events").map { goal[it].asString })
        // Saving created goals, so the editor is now reached through the settled header's edit
        // icon, and the fields reload with the saved values.
        val row = main.openSetGoals(R.id.goalsSettledHeader, R.id.ivEditForSettedGoals)
        assertEquals(listOf("40.0", "2", "3"), listOf(R.id.tvPrv, R.id.tvRecruits, R.id.tvActions).map { row.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun aPrvBelowThePreviousGoalShowsItsErrorAndSendsNothing() {
        defineGoals()
        val main = logIn()
        val row = main.openSetGoals(R.id.goalsSettledHeader, R.id.ivEditForSettedGoals)
        // 20 is below the defined previous prv goal of 50.
        row.findViewById<EditText>(R.id.tvPrv).setText("20")
        main.setGoalsShowsErrorAndSendsNothing(row, R.id.prvError, R.string.prv_decreased_value)
    }

    @Test
    fun recruitsOverTheLimitShowTheirErrorAndSendNothing() {
        val main = logIn()
        val row = main.openSetGoals()
        // 2001 is beyond the accepted range for recruits.
        row.findViewById<EditText>(R.id.tvRecruits).setText("2001")
        main.setGoalsShowsErrorAndSendsNothing(row, R.id.tvRecruitsError, R.string.smaller_value_error)
    }

    @Test
    fun setGoalsWithNothingEnteredSaysNoGoalsAreDefinedAndSendsNothing() {
        val main = logIn()
        main.openSetGoals()
        // Nothing was typed, so the click has no targets to send.
        main.findViewById<View>(R.id.btnSetGoals).performClick()
        val message = main.findViewById<TextView>(R.id.mainInternetConnection)
        settle { message.isShown }
        assertEquals(main.getString(R.string.no_goals_defined), message.text.toString())
        // The confirmation dialog never opens and no request goes out; the message appears in the
        // shared banner instead.
        assertTrue(main.shown<GoalsSettingsFragment>().childFragmentManager.fragments.none { it is GoalsNotificationDialog })
        assertEquals(0, backend.requestCount("api/goals/settings/501"))
    }

    @Test
    fun theHelpIconShowsTheGoalsTooltip() {
        val main = logIn()
        main.openSetGoals().findViewById<View>(R.id.ivGoalTypeHelper).performClick()
        val adapter = main.shown<GoalsSettingsFragment>().view.layout.findViewById<RecyclerView>(R.id.rvGoals).adapter as GoalsSettingsAdapter
        // Waits for the popup window to be showing and for its content to be laid out, before its
        // texts are read.
        settle { adapter.activeTooltip?.popupWindow?.isShowing == true && adapter.activeTooltip!!.contentView.isShown }
        assertTrue("Parties you plan to host" in texts(adapter.activeTooltip!!.contentView))
    }

    @Test
    fun aSaveThatLosesTheConnectionSaysSoAndHidesTheLoader() {
        val main = logIn()
        // The goals load and the dialog happen before the failing block, so only the save meets
        // the failure.
        val dialog = main.saveGoals(main.openSetGoals())
        val settings = main.shown<GoalsSettingsFragment>()
        // DISCONNECT_AFTER_REQUEST makes MockWebServer close the socket after reading the request.
        // The client therefore gets an I/O error and no response at all.
        failing("api/goals/settings/501", MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)) {
            dialog.requireView().findViewById<View>(R.id.btnDoneGoals).performClick()
            val message = main.findViewById<TextView>(R.id.mainInternetConnection)
            settle { message.isShown }
            assertEquals(main.getString(R.string.user_error_tasks), message.text.toString())
            // The loader must be hidden once the error shows, not left spinning.
            assertFalse(settings.view.layout.findViewById<View>(R.id.loaderView).isShown)
        }
    }

    @Test
    fun goalsThatFailToLoadSaySoAndLeaveNoSpinner() {
        val main = logIn()
        // A 500 status on the settings load path. The header is tapped inside the block so the
        // first load fails.
        failing("api/goals/settings", MockResponse().setResponseCode(500)) {
            main.header(R.id.noGoalsHeader, R.id.btnSeeGoals).performClick()
            val settings = main.shown<GoalsSettingsFragment>()
            val message = main.findViewById<TextView>(R.id.mainInternetConnection)
            settle { message.isShown }
            assertEquals(main.getString(R.string.user_error_tasks), message.text.toString())
            // Gives the screen extra time after the message shows, so a loader that hid late would
            // still be caught.
            Host.settle(500)
            assertFalse(settings.view.layout.findViewById<View>(R.id.loaderView).isShown)
        }
    }
}
