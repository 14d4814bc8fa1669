/*
 * Drives the main screen through a logged-in session to add tasks with and without a date, undo
 * one, reschedule one and queue one while offline. After each step it checks what reached the test
 * backend and what stays in the local tracker queue. Each test starts from returningUser and then
 * uses the private helpers: openAddTask fills the form, pickTomorrow accepts the date dialog's
 * preselected day, and trackers reads the queue by blocking on the repository. sent and asked
 * inspect the backend, failing swaps in an error answer for the length of a block, and all waiting
 * is done by polling with settle.
 */
package com.velmeria.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.platform.app.InstrumentationRegistry
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.dialogs.NewNotificationDialog
import com.velmeria.android.screens.dialogs.RescheduleOptionsDialog
import com.velmeria.android.screens.dialogs.SelectNewTaskDateDialog
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.views.calendar.CalendarModel
import com.velmeria.android.views.calendar.CalendarView
import com.velmeria.android.views.calendar.MonthView
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 7 (reschedule), 8 (add a task) and the offline replay of job 1. */
class AddTaskTest : AppTest() {
    /** The device closes the app after each test; Robolectric alone would keep the activity and its singletons' fragments. */
    @After
    fun close() {
        // Host.current is null when a test never opened an activity, and then nothing is
        // destroyed.
        Host.current?.let { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
    }

    /**
     * Searches depth-first: a fragment of fm is returned if it is an instance of type, else its
     * child fragments are searched. The first non-null hit wins, and the result is null when no
     * level has one.
     */
    private fun look(fm: FragmentManager, type: Class<*>): Fragment? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) it else look(it.childFragmentManager, type) }

    /**
     * The cast is unchecked at runtime because T is erased, but look only returns instances of
     * T::class.java, so it holds.
     */
    private inline fun <reified T : Fragment> MainActivity.find(): T? = look(supportFragmentManager, T::class.java) as T?

    private inline fun <reified T : DialogFragment> MainActivity.inDialog(id: Int): View {
        // The dialog's view exists only after its fragment transaction runs, so the !! below
        // relies on this wait for a window attachment.
        settle { find<T>()?.view?.isAttachedToWindow == true }
        return find<T>()!!.requireView().findViewById(id)
    }

    private fun MainActivity.openAddTask(title: String, content: String) {
        // The add button may not be in the view tree until the main screen has finished setting
        // up, so the click waits for it.
        settle { findViewById<View>(R.id.btnAddTask) != null }
        findViewById<View>(R.id.btnAddTask).performClick()
        // The form opens asynchronously after the click, and setting text before it is shown would
        // hit a missing view.
        settle { findViewById<EditText>(R.id.etTaskTitle)?.isShown == true }
        findViewById<EditText>(R.id.etTaskTitle).setText(title)
        findViewById<EditText>(R.id.etTaskDescription).setText(content)
    }

    /** Picks the dialog's preselected option, tomorrow, whose month the calendar has open (page 0 is this month). */
    private fun MainActivity.pickTomorrow() {
        findViewById<View>(R.id.tvTaskDate).performClick()
        val calendar = inDialog<SelectNewTaskDateDialog>(R.id.newTaskCalendar) as CalendarView
        // The expected page is 0 when tomorrow falls in this month and 1 otherwise; on the last
        // day of a month, tomorrow is in the next month, so the pager must sit on page 1.
        assertEquals(if (LocalDate.now().plusDays(1).monthValue == LocalDate.now().monthValue) 0 else 1, calendar.monthViewPager.currentItem)
        // btnCreate accepts the selection without any tap on the calendar, so the preselected day
        // is what gets set.
        inDialog<SelectNewTaskDateDialog>(R.id.btnCreate).performClick()
        // Waiting until the dialog is gone makes sure its result has reached the form before the
        // caller reads tvTaskDate or saves.
        settle { find<SelectNewTaskDateDialog>() == null }
    }

    private fun MainActivity.openTask(title: String) {
        // The title must first appear in Host.describe so the rows are bound; first below throws
        // if no attached row carries it.
        settle { Host.describe().contains(title) }
        // Only the currently attached children are searched, so the task's row must be on screen.
        val list = findViewById<ViewGroup>(R.id.rvTaskList)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTaskTitle).text == title }
            .findViewById<View>(R.id.taskVisibleContent).performClick()
    }

    /**
     * A null from blockingGet becomes an empty list, so callers can use any and isEmpty directly.
     */
    private fun MainActivity.trackers(): List<UpdatedTaskTracker> = VelmeRiaApp.appComponent(this).updatedTasksRepository()
        .getMarkedTasks().subscribeOn(Schedulers.io()).blockingGet() ?: emptyList()

    /**
     * True when any task the backend holds has exactly this title in its JSON title field.
     */
    private fun sent(title: String) = backend.tasks().any { it["title"].asString == title }

    @Test
    fun aTaskWithoutADateIsSentAtOnceAndShownInTheList() {
        val main = returningUser()
        main.openAddTask("Call Nora", "About her order")
        main.findViewById<View>(R.id.btnSaveTask).performClick()
        // The test expects the request to arrive without any undo wait or tracker.
        settle { sent("Call Nora") }
        settle { Host.describe().contains("Call Nora") }
    }

    @Test
    fun aDatedTaskIsQueuedInRoomAndSentAfterTheUndoTime() {
        val main = returningUser()
        main.openAddTask("Visit Ines", "Bring samples")
        main.pickTomorrow()
        // The form shows the date as two-digit day, two-digit month and the year, separated by
        // slashes; day 5 of month 3 reads 05/03/ followed by the year.
        assertEquals(LocalDate.now().plusDays(1).run { "%02d/%02d/%d".format(dayOfMonth, monthValue, year) },
            main.findViewById<TextView>(R.id.tvTaskDate).text.toString())
        main.findViewById<View>(R.id.btnSaveTask).performClick()
        // The full month name and two-digit day in the default locale are what the snackbar string
        // is expected to be formatted with.
        val day = DateTimeFormatter.ofPattern("MMMM dd", Locale.getDefault()).format(LocalDate.now().plusDays(1))
        settle { main.findViewById<TextView>(R.id.snackRescheduleTitle)?.text == main.getString(R.string.create_new_task_snackbar, day) }
        // The task must first appear in the local queue as a tracker with status 4 under its
        // title.
        settle { main.trackers().any { it.status == 4 && it.task.title == "Visit Ines" } }
        // This is checked right after the tracker appears, while the undo time still runs, so
        // nothing may have been posted yet.
        assertFalse(sent("Visit Ines"))
        // Both conditions must hold together: the send went out and the tracker was removed
        // afterwards.
        settle { sent("Visit Ines") && main.trackers().isEmpty() }
        // The list is refreshed through its swipe listener and must then show the task loaded from
        // the backend.
        main.pull()
        settle { Host.describe().contains("Visit Ines") }
    }

    @Test
    fun aDatedTaskWhoseRequestFailsIsSentAgainByTheRetry() {
        val main = returningUser()
        main.openAddTask("Call Ines back", "About the samples")
        main.pickTomorrow()
        // Drains the requests recorded so far, so the check inside the block sees only new ones.
        asked()
        // Only POSTs to the tasks path get a 500; every other call goes to the normal dispatcher.
        failing("api/tasks/", MockResponse().setResponseCode(500), "POST") {
            main.findViewById<View>(R.id.btnSaveTask).performClick()
            settle { "POST /api/tasks/" in asked() }
            // Lets the failed attempt finish while the error answer is still in place, before
            // failing restores the dispatcher.
            Host.settle(1000)
        }
        assertFalse(sent("Call Ines back"))
        // Once the normal dispatcher is back, the task must arrive with no new save tap.
        settle { sent("Call Ines back") }
        settle { main.trackers().isEmpty() }
    }

    @Test
    fun undoOnADatedTaskSendsNothingAndDropsItsTracker() {
        val main = returningUser()
        main.openAddTask("Maybe visit Ines", "If time allows")
        main.pickTomorrow()
        main.findViewById<View>(R.id.btnSaveTask).performClick()
        // Both the undo button and the queued tracker must exist before the tap, otherwise the
        // undo could land before the task is queued.
        settle { main.findViewById<View>(R.id.undoSnack)?.isShown == true && main.trackers().isNotEmpty() }
        main.findViewById<View>(R.id.undoSnack).performClick()
        // Advances seven seconds so that a delayed send would have had time to go out had the undo
        // not cancelled it.
        Host.settle(7000)
        assertFalse(sent("Maybe visit Ines"))
        assertTrue(main.trackers().isEmpty())
    }

    @Test
    fun emptyOrTooLongFieldsShowTheirMessageAndSendNothing() {
        val main = returningUser()
        // This is the baseline, because the backend already holds tasks after its reset.
        val before = backend.tasks().size
        main.openAddTask("", "Some content")
        main.findViewById<View>(R.id.btnSaveTask).performClick()
        settle { Host.describe().contains(main.getString(R.string.message_complete_fields_add_task)) }
        // Gives the first message time to clear before the second save.
        Host.settle(1200)
        // A title of 101 characters is expected to exceed the allowed length.
        main.findViewById<EditText>(R.id.etTaskTitle).setText("x".repeat(101))
        main.findViewById<View>(R.id.btnSaveTask).performClick()
        settle { Host.describe().contains(main.getString(R.string.message_fields_too_many_characters)) }
        Host.settle(6000)
        // Neither attempt may have added a task after six seconds.
        assertEquals(before, backend.tasks().size)
    }

    @Test
    fun pastDatesCannotBePickedInTheCalendar() {
        val main = returningUser()
        main.openAddTask("Plan", "Next steps")
        main.findViewById<View>(R.id.tvTaskDate).performClick()
        main.inDialog<SelectNewTaskDateDialog>(R.id.customDateOption).performClick()
        val calendar = main.inDialog<SelectNewTaskDateDialog>(R.id.newTaskCalendar) as CalendarView
        val today = LocalDate.now()
        // The asserts and indexOf below compare models with equals, so a model built from year,
        // month and day is how a date is matched to a cell.
        fun model(d: LocalDate) = CalendarModel(d.year, d.monthValue, d.dayOfMonth)
        // The pager needs pages and a laid-out width because the tap position below is computed
        // from the day cell size.
        settle { calendar.monthViewPager.childCount > 0 && calendar.monthViewPager.width > 0 }
        // The pager can also hold neighbouring months, so the page whose month equals today's is
        // picked.
        val month = (0 until calendar.monthViewPager.childCount).map { calendar.monthViewPager.getChildAt(it) as MonthView }
            .first { it.month == today.monthValue }
        // Draws the page onto an off-screen bitmap before any tap, so the day grid and cell sizes
        // read below come from a drawn page.
        month.draw(Canvas(Bitmap.createBitmap(month.width, month.height, Bitmap.Config.ARGB_8888)))
        fun tap(d: LocalDate) {
            // Cells sit in a 7-column grid; index 10 is column 3 of row 1, so the tap lands at 3.5
            // cell widths and 1.5 cell heights, the cell's centre.
            val i = month.dayItems.indexOf(model(d))
            val x = (i % 7 + 0.5f) * month.dayViewWidth
            val y = (i / 7 + 0.5f) * month.dayViewHeight
            // Sends a down and then an up at the same point straight to the month page.
            for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) month.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0))
            Host.settle(300)
        }
        tap(today.minusDays(1))
        // Tapping yesterday must leave the selection on today, so past days are refused.
        assertEquals(model(today), calendar.getSelectedDate())
        tap(today.plusDays(1))
        assertEquals(model(today.plusDays(1)), calendar.getSelectedDate())
    }

    @Test
    fun rescheduleToTomorrowStoresTheNewStartDateAndReloadsTheList() {
        val main = returningUser()
        main.openTask("Thank Lea for her order")
        // Opening the task shows its notification dialog, where the small reschedule button must
        // be visible.
        main.inDialog<NewNotificationDialog>(R.id.btnSmallRescheduleGoal).apply { assertTrue(isShown) }.performClick()
        assertEquals(main.getString(R.string.reschedule_subtitle_rescheduled_once),
            (main.inDialog<RescheduleOptionsDialog>(R.id.tvOptionRescheduleTimesSubtitle) as TextView).text.toString())
        // Counts the tasks requests before the reschedule, so a later reload can be detected.
        val loads = backend.requestCount("api/tasks")
        main.inDialog<RescheduleOptionsDialog>(R.id.btnTaskReschedule).performClick()
        // Task 6 must get tomorrow's ISO date followed by 08:00, for example yyyy-MM-dd 08:00.
        settle { backend.tasks().first { it["task_id"].asInt == 6 }["start_date"].asString == "${LocalDate.now().plusDays(1)} 08:00" }
        // A newer tasks request shows that the list reloaded, and the title must then be gone from
        // the screen.
        settle { backend.requestCount("api/tasks") > loads && !Host.describe().contains("Thank Lea for her order") }
    }

    @Test
    fun aGoalThatCannotBeRescheduledOffersNoReschedule() {
        val main = returningUser()
        main.openTask("Set your goals for this month")
        val dialog = main.inDialog<NewNotificationDialog>(R.id.btnBigRescheduleGoal)
        // Both reschedule buttons must be hidden. The lookup through the big button also waits for
        // the dialog to attach.
        assertFalse(dialog.isShown || main.inDialog<NewNotificationDialog>(R.id.btnSmallRescheduleGoal).isShown)
    }

    @Test
    fun aTaskAddedOfflineStaysQueuedUntilAStartSendsIt() {
        val main = returningUser()
        main.openAddTask("Offline idea", "Written on the train")
        main.pickTomorrow()
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Keeps the current network so it can be restored; a null active network makes the app see
        // no connection.
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        main.findViewById<View>(R.id.btnSaveTask).performClick()
        Host.settle(7000)
        assertFalse(sent("Offline idea"))
        // After seven seconds offline there is still no send, and the tracker stays queued with
        // status 4.
        assertTrue(main.trackers().any { it.status == 4 && it.task.title == "Offline idea" })
        shadowOf(manager).setActiveNetworkInfo(network)
        asked()
        failing("api/tasks/", MockResponse().setResponseCode(500), "POST") {
            // launch and endSplashVideo run the start path again, as reopening the app would.
            Host.launch()
            Host.endSplashVideo()
            settle { "POST /api/tasks/" in asked() }
            Host.settle(2000)
        }
        // The start that met the 500 must leave the task unsent and its tracker in place.
        assertFalse(sent("Offline idea"))
        assertTrue(main.trackers().any { it.status == 4 && it.task.title == "Offline idea" })
        // A second start with the server answering normally must send the task and empty the
        // queue.
        Host.launch()
        Host.endSplashVideo()
        settle { sent("Offline idea") }
        settle { main.trackers().isEmpty() }
    }
}
