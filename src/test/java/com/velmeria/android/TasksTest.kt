/*
 * Robolectric tests that drive the tasks tab of MainActivity through a logged-in session and check
 * both the screen and what the backend recorded. Each test calls start first, which seeds the
 * SharedPreferences flags that decide which tutorials and daily popup appear, logs in and waits
 * for task rows. The tests then tap rows, dialogs, swipe options and share editors. The fragment,
 * list and dialog getters look views up again on every read, because a test may replace main with
 * a relaunched activity. main is lateinit, so no helper that reads it may run before start.
 */
package com.velmeria.android

import android.content.ComponentName
import android.content.Intent
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.api.response.GoalsBody
import com.velmeria.android.data.api.response.UserGoal
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.dialogs.NewNotificationDialog
import com.velmeria.android.screens.dialogs.ShareMessageEditor
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.tasks.TasksFragment
import com.velmeria.android.screens.main.tabFragments.tasks.tutorial.TutorialFragment
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class TasksTest : AppTest() {
    /**
     * Reads the "app" preferences in private mode (0) on each access. start writes to them before
     * logIn, and tests read them afterwards to check what the screen stored.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0)
    private lateinit var main: MainActivity
    /**
     * Throws NoSuchElementException when no TasksFragment is attached. Because it is a getter, it
     * follows main after a relaunch.
     */
    private val fragment get() = main.supportFragmentManager.fragments.first { it is TasksFragment } as TasksFragment
    /**
     * Can be null before the tab is laid out, which is why titles falls back to zero children.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.rvTaskList)
    /**
     * A nullable cast, so this is null while no fragment carries that tag. Tests wait on it both
     * to appear after a tap and to be gone after closing.
     */
    private val dialog get() = fragment.childFragmentManager.findFragmentByTag("NEW_NOTIFICATION_DIALOG_TAG") as NewNotificationDialog?

    /** A fresh process: the popup queue is process-wide. */
    /** Marks every tutorial but [unseen] as seen, and today's daily breath as shown, then logs in and waits for the list. */
    private fun start(unseen: Set<String> = emptySet(), breathShown: Boolean = true) {
        // This flag runs the opposite way to the loop below: "first_time" is true only when it is
        // named in unseen, while each key in the loop is true unless named. For example, unseen =
        // {"first_time", "2"} writes first_time=true and "2"=false, and every other key true.
        val e = prefs.edit().putBoolean("first_time", "first_time" in unseen)
        for (k in listOf("tgrv_tutorial", "goals_first_tutorial", "ble_label_tutorial", "1", "2", "3", "4", "7", "8")) e.putBoolean(k, k !in unseen)
        // A current timestamp under DATE_TRACKING counts as today's daily breath already shown.
        // With breathShown=false the key is not written at all.
        if (breathShown) e.putLong("DATE_TRACKING", System.currentTimeMillis())
        // commit writes synchronously, so every flag is in place before logIn starts the screen.
        e.commit()
        main = logIn()
        // Later helpers assume at least one row is bound, so start does not return before that.
        settle { titles().isNotEmpty() }
    }

    /**
     * Reads only the rows currently attached as RecyclerView children, not the adapter's whole
     * data. The paging tests therefore count adapter.itemCount instead. Returns an empty list
     * while the list view is missing.
     */
    private fun titles() = (0 until (list?.childCount ?: 0)).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTaskTitle).text.toString() }
    /**
     * Throws NoSuchElementException when no attached row has this exact title.
     */
    private fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTaskTitle).text == title }
    private fun open(title: String): NewNotificationDialog {
        // The click goes to the row's visible content view, not to the row root.
        row(title).findViewById<View>(R.id.taskVisibleContent).performClick()
        settle { dialog?.isResumed == true }
        return dialog!!
    }
    /**
     * Sends a lone ACTION_UP at 0,0 with zero event times and no preceding press or move. The
     * swipe tests use this to fire a row's Done or Delete option directly.
     */
    private fun touchUp(v: View) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    /**
     * Gives null both when the view is absent and when it is not shown, so settle { snackText(id)
     * != null } waits for a snackbar to actually appear.
     */
    private fun snackText(id: Int) = main.findViewById<TextView>(id)?.takeIf { it.isShown }
    /** Opens the task's dialog, taps its share option [button] and returns the editor once it shows. */
    private fun shareFrom(title: String, button: Int): ShareMessageEditor {
        open(title).requireView().findViewById<View>(button).performClick()
        settle { fragment.childFragmentManager.fragments.any { it is ShareMessageEditor && it.isResumed } }
        // The settle above has already waited for a resumed editor, so this lookup does not fail.
        return fragment.childFragmentManager.fragments.first { it is ShareMessageEditor } as ShareMessageEditor
    }
    /**
     * Keeps tasks whose start_date, cut to its first ten characters, is not after today. Plain
     * string comparison is enough because both sides are zero-padded year-month-day strings. A
     * start_date shorter than ten characters is compared whole. Backend order is kept, so
     * comparisons with titles also check the list order.
     */
    private fun today() = backend.tasks().filter { it["start_date"].asString.take(10) <= java.time.LocalDate.now().toString() }.map { it["title"].asString }

    @Test
    fun theListShowsTodaysTasksUnderTheNoGoalsHeader() {
        start()
        // Compares order as well as content, since both sides are lists.
        assertEquals(today(), titles())
        assertEquals(main.getString(R.string.no_goals_setted), main.findViewById<TextView>(R.id.tvThisMonthGoalsStatus).text.toString())
        assertTrue(main.findViewById<View>(R.id.noGoalsHeader).isShown)
        // start marked every tutorial as seen and the breath as shown, so neither a tutorial nor a
        // task dialog may be open.
        assertTrue(fragment.childFragmentManager.fragments.none { it is TutorialFragment || it is NewNotificationDialog })
    }

    @Test
    fun pullingRefreshesTheListAndTheGoalsHeader() {
        start()
        // The goals are stored through the app's own API client, and blockingFirst waits until the
        // server has them. This ensures the pull below sees them.
        VelmeRiaApp.appComponent(main).goalsSettingsApi().setGoals(501, GoalsBody(listOf(UserGoal(1, 100f, 2, 3)))).blockingFirst()
        // The task has only a title, and the wait below expects it as the first row, so an added
        // task is listed on top.
        backend.addTask(JsonObject().apply { addProperty("title", "Brand new task") })
        main.pull()
        settle { titles().firstOrNull() == "Brand new task" }
        assertTrue(main.findViewById<View>(R.id.goalsSettledHeader).isShown)
        assertEquals("2", main.findViewById<TextView>(R.id.tvGoalsFinalNewBgValue).text.toString())
        assertEquals("1", main.findViewById<TextView>(R.id.tvGoalsCurrentNewBgValue).text.toString())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Adds 55 tasks to the seeded ones. The first page then fills with 50 items, and the
        // second page raises the count to 60.
        repeat(55) { i -> backend.addTask(JsonObject().apply { addProperty("title", "Extra $i") }) }
        start()
        assertEquals(50, list.adapter!!.itemCount)
        // Position 49 is the last item of the first page; reaching it is what asks for the next
        // page.
        list.scrollToPosition(49)
        settle { list.adapter!!.itemCount == 60 }
        assertEquals(3, backend.requestCount("api/tasks/")) // page 1, daily breath, page 2
    }

    @Test
    fun aNextPageThatFailsIsAskedForAgainOnTheNextScroll() {
        repeat(55) { i -> backend.addTask(JsonObject().apply { addProperty("title", "Extra $i") }) }
        start()
        // The scroll runs inside failing, with GET api/tasks/ answering 500, and Host.settle gives
        // the failed request time to finish.
        failing("api/tasks/", MockResponse().setResponseCode(500), "GET") {
            list.scrollToPosition(49)
            Host.settle(1500)
        }
        // The failed page added nothing, so the count stays below 60.
        assertTrue(list.adapter!!.itemCount < 60)
        // Scrolling back to the top and then to the end again reaches the list's end a second
        // time. The final wait proves that this new arrival retries the page instead of treating
        // the earlier failure as final.
        list.scrollToPosition(0)
        Host.settle(300)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle { list.adapter!!.itemCount == 60 }
    }

    @Test
    fun tappingATaskOpensItsDialogWithItsContent() {
        start()
        val d = open("Call Maria about her reorder")
        // Robolectric records the WebView's last loadData call, and its data is Base64, so it is
        // decoded before searching for the task text.
        val data = shadowOf(d.requireView().findViewById<WebView>(R.id.webView)).lastLoadData.data
        assertTrue(String(Base64.decode(data as String, Base64.DEFAULT)).contains("Maria bought two creams last month."))
    }

    @Test
    fun doneFromTheDialogShowsUndoThenSendsStatus1AndTheTaskLeaves() {
        start()
        open("Call Maria about her reorder").requireView().findViewById<View>(R.id.doneTaskBtn).performClick()
        settle { snackText(R.id.undoSnack) != null }
        // The row disappears at once, while the undo snackbar is still up and before any status is
        // sent.
        assertFalse("Call Maria about her reorder" in titles())
        // This task starts today with a time, so today() includes it. The final assertion can only
        // pass if the list was reloaded from the server after the done was sent.
        backend.addTask(JsonObject().apply { addProperty("title", "Added on the server meanwhile"); addProperty("start_date", "${java.time.LocalDate.now()} 08:00") })
        // closedTasks is keyed by task id; this waits for id 1, the task marked done above, to be
        // closed with status 1.
        settle { backend.closedTasks()[1] == 1 }
        // Leaves time for the reload after the status is sent, before the rows are compared.
        Host.settle(2000)
        assertEquals(today(), titles())
    }

    @Test
    fun swipeDeleteShowsUndoThenSendsStatus2AndSendsAnEarlierDoneAtOnce() {
        start()
        // Marks one task done and leaves its undo pending, so the delete below happens while an
        // earlier done is still unsent.
        touchUp(row("Call Maria about her reorder").findViewById(R.id.swipeOptionDone))
        settle { snackText(R.id.undoSnack) != null }
        touchUp(row("Welcome Paul to the team").findViewById(R.id.swipeOptionDelete))
        settle { snackText(R.id.deleteSnack) != null }
        // Reads the delete snackbar's message and its undo label; a missing view would give the
        // string "null" and fail the comparison.
        assertEquals(listOf("Task deleted", "Undo"), listOf(R.id.messageDelete, R.id.deleteSnack).map { snackText(it)?.text.toString() })
        assertFalse("Welcome Paul to the team" in titles())
        // Both statuses must arrive: 1 for the first task's done and 2 for the deleted one.
        settle { backend.closedTasks()[1] == 1 && backend.closedTasks()[2] == 2 }
        // Also waits until the repository of marked tasks is empty, so nothing is left queued
        // locally. The query is subscribed on the io scheduler, and blockingGet holds the test
        // thread until it answers.
        settle { VelmeRiaApp.appComponent(main).updatedTasksRepository().getMarkedTasks().subscribeOn(Schedulers.io()).blockingGet().isNullOrEmpty() }
    }

    @Test
    fun swipingTheSetGoalsTaskToDoneOpensSetGoalsAndSendsNothing() {
        start()
        touchUp(row("Set your goals for this month").findViewById(R.id.swipeOptionDone))
        // Swiping this task to done opens the set-goals screen instead of the undo snackbar.
        settle { main.supportFragmentManager.findFragmentByTag("SET_GOALS_FRAGMENT")?.isResumed == true }
        // Six seconds gives any delayed status send time to happen before asserting that none was
        // sent.
        Host.settle(6000)
        assertTrue(backend.closedTasks().isEmpty())
    }

    @Test
    fun undoKeepsTheTaskAndSendsNothing() {
        start()
        touchUp(row("Thank Lea for her order").findViewById(R.id.swipeOptionDone))
        settle { snackText(R.id.undoSnack) != null }
        // Checks the done snackbar's title, description and undo label as one list.
        assertEquals(listOf("Task done", "It is off your list.", "Undo"), listOf(R.id.snackDoneTitle, R.id.snackDoneDescription, R.id.undoSnack).map { snackText(it)?.text.toString() })
        snackText(R.id.undoSnack)!!.performClick()
        settle { "Thank Lea for her order" in titles() }
        // Waits past the time a pending done would need, so the empty check below is meaningful.
        Host.settle(6000)
        assertTrue(backend.closedTasks().isEmpty())
        assertTrue("Thank Lea for her order" in titles())
    }

    @Test
    fun theSwipeTutorialShowsOnTheFirstStartUntilCompleted() {
        // Only first_time is unseen, so the swipe tutorial is the single popup expected.
        start(unseen = setOf("first_time"))
        settle { fragment.childFragmentManager.fragments.any { it is TutorialFragment && it.isResumed } }
        val tutorial = fragment.childFragmentManager.fragments.first { it is TutorialFragment } as TutorialFragment
        // Tapping the tutorial's own Done swipe option completes it. After that the fragment is
        // removed and first_time is stored as false.
        tutorial.requireView().findViewById<View>(R.id.swipeOptionDone).performClick()
        settle { !tutorial.isAdded }
        assertFalse(prefs.getBoolean("first_time", true))
    }

    @Test
    fun aCategoryTutorialShowsUntilItsContinueIsTapped() {
        // first_time is unseen too: the swipe tutorial is completed first, and only then does the
        // tooltip for category 2 appear.
        start(unseen = setOf("first_time", "2"))
        settle { fragment.childFragmentManager.fragments.any { it is TutorialFragment && it.isResumed } }
        fragment.childFragmentManager.fragments.first { it is TutorialFragment }.requireView().findViewById<View>(R.id.swipeOptionDone).performClick()
        val title = main.getString(R.string.category_title_2)
        // Matches the tooltip by its title text, so another tooltip on screen does not satisfy the
        // wait.
        val tip = { main.window.decorView.findViewById<TextView>(R.id.titleTooltip)?.takeIf { it.isShown && it.text == title } }
        settle { tip() != null }
        (tip()!!.parent as View).rootView.findViewById<View>(R.id.btnDone).performClick()
        // The flag "2" is already true right after the tap, even before the tooltip has gone.
        assertTrue(prefs.getBoolean("2", false))
        settle { tip() == null }
    }

    @Test
    fun theGoalTutorialShowsOnceAcrossStarts() {
        // The goal tutorial needs both "goals_first_tutorial" and "8" unseen.
        start(unseen = setOf("goals_first_tutorial", "8"))
        repeat(2) { round ->
            val tip = { main.window.decorView.findViewById<TextView>(R.id.titleTooltip)?.takeIf { it.isShown } }
            // Scrolls 180 pixels so the goal row comes into view, which is where the tooltip is
            // expected.
            list.scrollBy(0, 180)
            // Host.settle with a condition gives whether it became true in time. The tooltip must
            // appear in round 0 only, proving it is not shown again after a restart.
            assertEquals(round == 0, Host.settle(3000) { tip() != null })
            tip()?.let { (it.parent as View).rootView.findViewById<View>(R.id.btnDone).performClick() }
            assertFalse(Host.settle(2000) { tip() != null })
            val old = main
            // Relaunches the app past the splash video. The activity is then read from
            // Host.current, and main is reassigned, so the getters use the new instance.
            Host.launch(); Host.endSplashVideo()
            settle { Host.current is MainActivity && Host.current !== old }
            main = Host.current as MainActivity
            settle { titles().isNotEmpty() }
        }
    }

    @Test
    fun theDailyBreathPopupShowsOncePerDay() {
        // DATE_TRACKING is left unwritten, so the daily breath dialog opens by itself after login.
        start(breathShown = false)
        settle { dialog?.isResumed == true }
        // 4 is the task id the breath dialog is expected to show.
        assertEquals(4, dialog!!.task!!.taskId)
        // After showing the popup, the app stores the start of today in local time. The Calendar
        // fields 11 to 14 are hour of day, minute, second and millisecond, all set to zero.
        assertEquals(java.util.Calendar.getInstance().apply { set(11, 0); set(12, 0); set(13, 0); set(14, 0) }.timeInMillis, prefs.getLong("DATE_TRACKING", 0))
        dialog!!.requireView().findViewById<View>(R.id.btnClose).performClick()
        settle { dialog == null }
        // A pull on the same day must not open the popup again.
        main.pull()
        Host.settle(2000)
        assertNull(dialog)
    }

    @Test
    fun shareBySmsOpensTheEditorAndSendsItsText() {
        start()
        // The mailTv button opens the editor whose send goes out as the SMS intent checked below.
        val editor = shareFrom("Call Maria about her reorder", R.id.mailTv)
        assertEquals("Hi Maria, time for a refill?", editor.requireView().findViewById<EditText>(R.id.etShareMessage).text.toString())
        editor.requireView().findViewById<EditText>(R.id.etShareMessage).setText("See you soon")
        editor.requireView().findViewById<View>(R.id.btnShareMessage).performClick()
        // nextStartedActivity takes the most recent intent that Robolectric recorded as started.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("smsto:+15550101", sent.dataString)
        assertEquals("See you soon", sent.getStringExtra("sms_body"))
        val content = dialog!!.requireView().findViewById<View>(R.id.constraintContent)
        // The dialog's content is hidden while the editor is shown, and the last wait checks that
        // it is visible again once the editor is dismissed.
        assertFalse(content.visibility == View.VISIBLE)
        editor.requireView().findViewById<View>(R.id.ivDismissShareEditor).performClick()
        settle { !editor.isAdded && content.visibility == View.VISIBLE }
    }

    @Test
    fun shareBySmsWithoutAMessagingAppKeepsTheAppRunning() {
        start()
        // Removes that component and turns on checkActivities. Robolectric then throws
        // ActivityNotFoundException for an smsto intent nothing resolves, so the test checks that
        // the app survives that throw.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).removeActivity(ComponentName("other.smsto", "App"))
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val editor = shareFrom("Call Maria about her reorder", R.id.mailTv)
        editor.requireView().findViewById<View>(R.id.btnShareMessage).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // No intent started, and the same activity is still current and not finishing.
        assertTrue(Host.current === main && !main.isFinishing)
    }

    @Test
    fun shareByEmailOpensAChooserWithSubjectRecipientAndText() {
        start()
        // The icMail button leads to an email share that is wrapped in a chooser.
        val editor = shareFrom("Welcome Paul to the team", R.id.icMail)
        editor.requireView().findViewById<View>(R.id.btnShareMessage).performClick()
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sent.action)
        // The chooser carries the real email intent in EXTRA_INTENT. Its recipient, subject and
        // text are read from there.
        val inner = sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Welcome aboard!", inner.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Welcome", inner.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(listOf("paul@example.com"), inner.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
