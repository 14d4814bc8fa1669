/*
 * Drives the add-task form by turning AddTaskView's click streams into Rx subscriptions held in
 * one CompositeDisposable. On save it checks the title and description, then either stores the
 * task through TasksApi or publishes it on the RxBus. The chosen deadline lives in
 * taskDateTracker: the calendar dialog updates it through selectDateSubject, and the save path
 * reads it when building the Task. Clicks are handled only after onCreate creates the
 * subscriptions, and onDestroy clears them.
 */
package com.velmeria.android.screens.main.tabFragments.addTask

import android.content.Context
import android.os.Handler
import com.velmeria.android.R
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.TaskDateTracker
import com.velmeria.android.data.domain.eventData.AddNewTaskEvent
import com.velmeria.android.data.domain.eventData.CreateNewTaskEvent
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import com.velmeria.android.views.calendar.CalendarViewDelegate.SelectMode
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit

class AddTaskPresenter(override val view: AddTaskView, override val rxSchedulers: RxSchedulers,
                       override val compositeDisposables: CompositeDisposable,
                       private val context: Context, override val rxBus: RxBus,
                       private val tasksApi: TasksApi,
                       private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil)
    : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers) {

    /**
     * Starts as CUSTOM with a null date, so a save before any date is picked goes straight to the
     * API, even though onCreate labels the date as today.
     */
    var taskDateTracker = TaskDateTracker(SelectMode.CUSTOM, null)

    /**
     * Passed to the calendar dialog along with the current tracker, and onDateSelected listens on
     * it for the new deadline.
     */
    private var selectDateSubject = PublishSubject.create<TaskDateTracker>()

    override fun onCreate() {
        view.setTaskDate(view.getStringById(SelectMode.TODAY.stringId))
        view.addResizeForSoftInputMode()
        compositeDisposables.addAll(onSaveTaskClick(), onCancelClick(), onCalendarViewClick(), onDateSelected())
    }

    override fun onDestroy() {
        // clear disposes every subscription but leaves the composite usable, so later additions
        // are not disposed immediately.
        compositeDisposables.clear()
    }

    override fun onResume() {
        view.addResizeForSoftInputMode()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    override fun reloadData() {}

    /**
     * throttleFirst keeps only the first click in each one-second window. Invalid forms stop at
     * the filter after isTaskValid shows its message.
     */
    private fun onSaveTaskClick(): Disposable =
            view.onSaveTaskClick()
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .filter { isTaskValid() }
                    .flatMap {
                        val newTask = Task(title = view.getTaskTitle(), body = view.getTaskDescription(),
                                dueDate = if (taskDateTracker.date == null) null else taskDateTracker.date.toString())
                        // Tasks without a date are saved right away; dated ones are handed over via the bus
                        if (taskDateTracker.date == null) {
                            // The API call completes without a value, so andThen emits one item to
                            // reach the subscriber.
                            tasksApi.addNewTask(newTask).andThen(Observable.just(""))
                        } else {
                            // The current time in milliseconds travels with the event, and no API
                            // call is made on this path.
                            rxBus.send(CreateNewTaskEvent(newTask, Date().time))
                            Observable.just("")
                        }
                    }
                    .observeOn(rxSchedulers.androidUI())
                    .doOnError { view.showUserMessage(context.getString(R.string.user_error_tasks)) }
                    .retry()
                    .subscribe({
                        // observeOn moved this onto the UI thread. After an error, retry
                        // resubscribes to the click stream, so later saves still work.
                        view.showSoftwareKeyboard(false)
                        // Rebuilt from the fields, which are cleared only after the delay below,
                        // so they still hold the saved values.
                        rxBus.send(AddNewTaskEvent(Task(title = view.getTaskTitle(), body = view.getTaskDescription(),
                                dueDate = taskDateTracker.date?.toString())))
                        // Handler() binds to this thread's looper, here the UI thread. The screen
                        // switches 200 ms after the keyboard hide is requested.
                        Handler().postDelayed({
                            view.showTasksFragment()
                            view.cleanAddTaskFields()
                        }, 200L)
                    }) { view.showUserMessage(context.getString(R.string.user_error_tasks)) }

    /**
     * Both pairs' first values must be true, or the complete-fields message shows; then both
     * second values, or the too-many-characters message shows. For example, title (true, false)
     * and content (true, true) gives the second message and false.
     */
    private fun isTaskValid(): Boolean {
        var isSaveClickValid = false
        if (view.isTitleValid().first && view.isContentValid().first) {
            if (view.isTitleValid().second && view.isContentValid().second) {
                isSaveClickValid = true
            } else {
                view.showUserMessage(context.applicationContext.resources.getString(R.string.message_fields_too_many_characters))
            }
        } else {
            view.showUserMessage(context.applicationContext.resources.getString(R.string.message_complete_fields_add_task))
        }

        return isSaveClickValid
    }

    /**
     * Same close sequence as a successful save, but nothing is sent or stored.
     */
    private fun onCancelClick(): Disposable =
            view.onCancelTaskClick()
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe {
                        view.showSoftwareKeyboard(false)
                        Handler().postDelayed({
                            view.showTasksFragment()
                            view.cleanAddTaskFields()
                        }, 200L)
                    }

    private fun onCalendarViewClick(): Disposable =
            view.onCalendarClick()
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe {
                        view.showCalendarDialog(selectDateSubject, taskDateTracker)
                    }

    /**
     * The tracker is replaced, not merged. A TODAY selection shows the today label even if it
     * carries a date, and because saving branches only on date being null, such a task still goes
     * through the bus.
     */
    private fun onDateSelected(): Disposable =
            selectDateSubject.subscribe { taskDeadline ->
                taskDateTracker = taskDeadline
                if (taskDateTracker.selectedOption == SelectMode.TODAY || taskDateTracker.date == null) {
                    view.setTaskDate(view.getStringById(SelectMode.TODAY.stringId))
                } else {
                    taskDateTracker.date?.let { view.setTaskDate(it.getTimeInFormat("dd/MM/yyyy")) }
                }
            }

    /**
     * Shows a message when there is no internet connection; returns whether the device is connected.
     */
    fun checkInternetConnection(): Boolean {
        val isConnectedToInternet = view.isConnectedToInternet()
        if (!isConnectedToInternet) view.showNoInternetConnectionMessage()
        return isConnectedToInternet
    }
}
