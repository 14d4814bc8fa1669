/*
 * Runs the task list of the main screen: it loads tasks and goals from the server, pages in more
 * tasks on scroll, and turns done, delete, reschedule and create actions into delayed server calls
 * that a snackbar can undo. Taps and dialog actions arrive through PublishSubjects and RxBus
 * events, all subscribed in onCreate. A chosen task is taken out of `tasks` at once and parked in
 * `deleteQueue`, then sent about five seconds later unless restoreItem pulls it back. The
 * `isLoading` flag keeps loads from overlapping, and `deleteQueue` keeps a reload from bringing
 * parked tasks back into the list.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmeria.android.R
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.exception.ExpireTokenEvent
import com.velmeria.android.data.api.request.TaskUpdate
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.database.repository.UpdatedTasksRepository
import com.velmeria.android.data.domain.eventData.AddNewTaskEvent
import com.velmeria.android.data.domain.eventData.CongratsSnackbarOnSettingGoals
import com.velmeria.android.data.domain.eventData.CreateNewTaskEvent
import com.velmeria.android.data.domain.listeners.GoalsSelector
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.listeners.TaskDialogShow
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.tasks.DeleteTaskRow
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker
import com.velmeria.android.data.domain.tasks.toDeleteTaskRow
import com.velmeria.android.data.domain.tasks.toTaskRow
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.dialogs.configs.TaskDialogConfig
import com.velmeria.android.screens.main.MainView
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.interfaces.ModalController
import com.velmeria.android.screens.main.tabFragments.helpers.TasksPaginationHelper
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.NoTutorialScheduled
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.RescheduleDialogController
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.disposeBy
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import com.onesignal.OSNotification
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Presenter behind TasksView. It also serves as the swipe-refresh listener and the scroll
 * pagination listener, so onRefresh and the *Ev methods are called by the view.
 */
class TasksPresenter(override val view: TasksView,
                     override val rxSchedulers: RxSchedulers,
                     override val compositeDisposables: CompositeDisposable,
                     private val tasksApi: TasksApi,
                     private val goalsApi: GoalsApi,
                     override val rxBus: RxBus,
                     private val updatedTasksRepository: UpdatedTasksRepository,
                     private val sharedPrefUtil: SharedPrefUtil,
                     private val errorHandler: ErrorHandler,
                     private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil) : BaseFragmentPresenter(view as BaseFragmentView, rxBus, compositeDisposables, rxSchedulers), SwipeRefreshLayout.OnRefreshListener, OrdersScrollPaginationListener {

    /**
     * Set while a homepage load, modified-page load or next-page load is running. The filters in
     * setHomepageData and updateModifiedTaskPageAndLastLoadedPage, and isLoadingEv for pagination,
     * read it so that a second load cannot start over the first.
     */
    private var isLoading: Boolean = false
    /**
     * True between onPause and the next onResume. showDailyBreathTask reads it so it does not pick
     * a daily-breath row while the screen is away.
     */
    private var isScreenChanged: Boolean = false

    /**
     * The last task acted on, whose undo snackbar onResume shows again. restoreItem clears it, and
     * so does a new task being created; getAvailableTasks keeps this task in fresh results even
     * while it is queued.
     */
    var modifiedTask: TaskRow? = null
    /**
     * Pending new-task event. createNewTask sends it after five seconds. cancelNewTask or the
     * start of the request clears it, and a failed request puts it back.
     */
    var newTask: CreateNewTaskEvent? = null
    /**
     * lateinit: set at the end of onCreate. Goal clicks must not arrive before then.
     */
    private lateinit var goalsSelector: GoalsSelector
    private lateinit var rescheduleDialogLoaderController: RescheduleDialogController
    /**
     * Daily-breath row picked by showDailyBreathTask. tutorialTracker shows it once, then clears
     * it.
     */
    private var dailyBreathTaskRow: TaskRow? = null

    /**
     * Categories already marked for a tutorial. It is kept for the life of the presenter, so each
     * category is returned at most once by getTaskCategoriesWithoutTutorialDisplayed.
     */
    private var displayedCategories = mutableSetOf<Int>()

    internal var tasksPaginationHelper = TasksPaginationHelper()

    /**
     * Latest goals response. getHomepageData sets it, and goal navigation and refreshes read it.
     */
    private var goals = HomepageGoalsResponse()
    /**
     * Tasks shown in the list. Queued actions remove entries, restoreItem puts them back, and
     * pagination appends to it.
     */
    internal var tasks = mutableListOf<Task>()
    /**
     * Tasks whose action waits out the undo window. Each row holds the deleteTime used by
     * hasInQueue and getIndexOfElement.
     */
    private val deleteQueue = mutableListOf<DeleteTaskRow>()

    /**
     * Emit from the list and the task dialog. The subscriptions made in onCreate turn each item
     * into a dialog, a queued action or a reschedule.
     */
    private var selectTaskSubject = PublishSubject.create<TaskRow>()
    private var putInDoneTaskSubject = PublishSubject.create<TaskRow>()
    private var putInDeleteTaskSubject = PublishSubject.create<TaskRow>()
    private var putInRescheduleTaskSubject = PublishSubject.create<TaskRow>()
    private var rescheduleTaskSubject = PublishSubject.create<TaskRow>()
    private val shareSubject = PublishSubject.create<ShareDetails>()


    /**
     * Runs only when state is being restored: it hands the done, delete and reschedule subjects
     * back to the view's dialog listeners. With a null bundle it does nothing.
     */
    fun restoreInstance(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            view.setTaskDialogListeners(putInDoneTaskSubject, putInDeleteTaskSubject, putInRescheduleTaskSubject, firebaseAnalyticsUtil)
        }
    }

    /**
     * Subscribes every input pipeline before the views are set up. A PublishSubject drops items
     * that arrive with no subscriber, so taps that come right after initViews are still handled.
     */
    override fun onCreate() {
        view.hideTutorial()
        view.tasksPaginationScrollListener = this
        compositeDisposables.addAll(
                onTaskClick(),
                onAddTaskClick(),
                onTaskDone(),
                onTaskDelete(),
                onTaskReschedule(),
                onAddNewTask(),
                refreshCardsWhenNotificationReceived(),
                showCongratsSnackBarForGoalSet(),
                onSetGoalsClick(),
                onEditGoalsClick(),
                onHomeContainerClick(),
                onRescheduleTask(),
                onCreateNewTask(),
                onShareMessage()
        )
        // The view calls tutorialTracker when no tutorial is queued, which is when the stored
        // daily-breath row gets shown.
        view.showDailyBreathEvent = tutorialTracker
        view.initViews(mutableListOf(), selectTaskSubject, putInDoneTaskSubject, putInDeleteTaskSubject)
        view.showShimmerPlaceholders(true)
        view.initSwipeOrdersRefresh(this)
        goalsSelector = view.getGoalsSelector()
    }

    /**
     * Starts a full reload on each resume, then shows any pending undo snackbar again with only
     * the time left in its five-second window.
     */
    override fun onResume() {

        view.onResume()
        isScreenChanged = false
        compositeDisposables.add(setHomepageData(true))

        // A queued action on modifiedTask takes precedence; the created-task snackbar is shown
        // only when there is no modifiedTask.
        modifiedTask?.let { activeTask ->
            getIndexOfElement(activeTask).let { index ->
                if (index != -1) {
                    when (modifiedTask?.queueStatus) {
                        STATUS_DONE_TASK_ID -> {
                            // Time left = 5000 + deleteTime - now. With deleteTime 2000 ms ago
                            // this gives 3000, so the snackbar ends when the undo window does.
                            // getIndexOfElement returned an index, so deleteQueue[index] exists.
                            view.showDoneSnackBar(this.modifiedTask!!, this::restoreItem, (5000 + deleteQueue[index].deleteTime - Date().time).toInt())
                        }
                        STATUS_CANCEL_TASK_ID -> {
                            view.showDeleteSnackBar(this.modifiedTask!!, this::restoreItem, (5000 + deleteQueue[index].deleteTime - Date().time).toInt())
                        }
                        STATUS_RESCHEDULE_TASK_ID -> {
                            view.showRescheduleSnackBar(this.modifiedTask!!, this::restoreItem, (5000 + deleteQueue[index].deleteTime - Date().time).toInt())
                        }
                    }
                }
            }
        } ?: newTask?.let {
            // Same remaining-time rule for a new task: with createTime 1500 ms ago the snackbar
            // runs 3500 ms.
            view.showNewTaskCreatedSnackbar(it.task, (5000 + it.createTime - Date().time).toInt(),
                    this::cancelNewTask)
        }

        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    /**
     * Marks the screen as changed so a daily-breath row is not picked while paused; onResume
     * clears the flag.
     */
    fun onPause() {
        view.onPause()
        isScreenChanged = true
    }

    /**
     * Drops every subscription, including pending five-second actions that were added to
     * compositeDisposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposables.clear()
    }

    /**
     * Loads tasks, daily-breath tasks and goals in one pass. A single seed item goes through the
     * filter, so nothing happens if a load is running or QueuePopups has scheduled modals.
     * isLoading is set on the UI thread before the network call, and updateUI or the tutorial
     * branch clears it. On failure doOnError clears the flag and raises ExpireTokenEvent for HTTP
     * 401. refreshAll is passed through to view.refreshTasks.
     */
    private fun setHomepageData(refreshAll: Boolean): Disposable {
        return Observable.just("")
                .throttleFirst(DELAY, TimeUnit.SECONDS)
                .filter { !isLoading && !QueuePopups.existScheduledModals() }
                .take(1)
                .observeOn(rxSchedulers.androidUI())
                .doOnNext {
                    view.showShimmerPlaceholders(false)
                    isLoading = true
                }
                .observeOn(rxSchedulers.network())
                .flatMap { getHomepageData() }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    isLoading = false
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity() as Activity, message))
                    }
                }
                .subscribe({
                    // Results are dropped while a tutorial is on screen, but the load still ends.
                    // The tasks and goals fields were already updated inside getHomepageData.
                    if (!view.taskAdapter.tutorialsIsDisplayed) {
                        updateUI(it, refreshAll)
                    } else {
                        isLoading = false
                        view.disableRefreshing()
                        view.hideShimmerPlaceholders()
                    }
                }, {
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * Zips the three requests and returns the daily-breath list. Its side effect is that `tasks`
     * and `goals` get their new values. A failed goals request becomes an empty
     * HomepageGoalsResponse, so the tasks still load. A failed tasks request fails the whole zip.
     */
    private fun getHomepageData(): Observable<List<Task>> {
        return Observable.zip(
                getAvailableTasks(false),
                getAvailableTasks(true),
                goalsApi.getHomepageGoals()
                        .onErrorReturn { HomepageGoalsResponse() },
                Function3<List<Task>, List<Task>, HomepageGoalsResponse, List<Task>> { receivedTasks, dailyBreathTasks, receivedGoals ->
                    processTasks(receivedTasks)
                    // This runs before the switch back to the UI scheduler; updateUI reads `goals`
                    // afterwards.
                    processGoals(receivedGoals)
                    dailyBreathTasks
                })
    }

    /**
     * Reloads pages after a task action has reached the server. The start page is read now, when
     * the method is called, not when the stream runs. It runs only if no load is active and the
     * pagination helper reports a modified task. ModifiedTaskPageLoader does the page fetch with
     * this presenter and that start page. On success the whole list is redrawn and the loading
     * state ends; on failure it is handled as in setHomepageData.
     */
    private fun updateModifiedTaskPageAndLastLoadedPage(): Disposable {
        val startPageIndex = tasksPaginationHelper.getTaskPage()
        return Observable.just("")
                .filter { !isLoading && tasksPaginationHelper.existsModifiedTask() }
                .observeOn(rxSchedulers.androidUI())
                .doOnNext {
                    view.showShimmerPlaceholders(false)
                    isLoading = true
                }
                .observeOn(rxSchedulers.network())
                .flatMap(ModifiedTaskPageLoader(this, startPageIndex))
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    isLoading = false
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity() as Activity, message))
                    }
                }
                .subscribe({
                    view.refreshTasks(tasks, goals, true)
                    isLoading = false
                    view.disableRefreshing()
                    view.hideShimmerPlaceholders()
                }, {
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * Order: goals, then tasks, then the loading flag is cleared. Tutorials and the daily-breath
     * pick come next, and a task from a notification comes last, so that its position is looked up
     * in the fresh list.
     */
    private fun updateUI(dailyBreathTasks: List<Task>, refreshAll: Boolean) {
        view.updateGoals(goals)
        view.refreshTasks(tasks, goals, refreshAll)
        isLoading = false
        checkForAvailableTutorials(goals.isDefined)
        showDailyBreathTask(dailyBreathTasks)
        view.disableRefreshing()
        view.hideShimmerPlaceholders()
        showTaskFromNotificationIfExists()
    }

    /**
     * Hands the whole `tasks` list to the view once a page has been appended.
     */
    private fun addNewTasks() {
        view.addNewTasks(tasks)
    }

    /**
     * A fresh server list replaces `tasks` only while nothing is queued. While an action waits out
     * its undo window, the local list is kept, so the queued task does not show up again. Tutorial
     * marks are set either way.
     */
    private fun processTasks(receivedTasks: List<Task>) {

        if (deleteQueue.isEmpty()) {
            tasks = tasksPaginationHelper.getMergedTasks(receivedTasks)
        }

        markTasksForTutorial(tasks)
    }

    private fun processGoals(receivedGoals: HomepageGoalsResponse) {
        goals = receivedGoals
    }

    /**
     * Queues the swipe tutorial (priority 1) and then the goals-progress tutorial (priority 2)
     * with QueuePopups.
     */
    private fun checkForAvailableTutorials(goalsDefinedStatus: Int) {
        checkForTaskSwipeTutorial()
        checkForGoalsProgressTutorial(goalsDefinedStatus)
    }

    /**
     * While the first-time flag is set, priority 1 is marked false. A modal is queued only if the
     * fragment is resumed; if not, the method returns after the status is set. Otherwise priority
     * 1 is marked true.
     */
    private fun checkForTaskSwipeTutorial() {
        if (sharedPrefUtil.getIsFirstTime()) {
            QueuePopups.setPrioStatus(1, false)
            if (!view.isFragmentResumed()) return
            QueuePopups.add(object : ModalController {
                override fun show() {
                    view.showTutorialDialog(rxBus, view.getMarginTopForTutorial())
                }

                override val priority: Int get() {
                    return 1
                }

                override val isTutorial: Boolean get() {
                    return true
                }

                override val isDailyBreath: Boolean get() {
                    return false
                }

            })
        } else {
            QueuePopups.setPrioStatus(1, true)

        }
    }

    /**
     * Queues the goals-progress tutorial only when its "tgrv_tutorial" flag is unset, the goals
     * status equals 1 and the fragment is resumed. Otherwise priority 2 is marked true.
     */
    private fun checkForGoalsProgressTutorial(goalsDefinedStatus: Int) {
        if (!sharedPrefUtil.getTutorialStatus(false, "tgrv_tutorial") && goalsDefinedStatus == 1 && view.isFragmentResumed()) {
            QueuePopups.setPrioStatus(2, false)
            QueuePopups.add(object : ModalController {
                // Checks again at show time: if the fragment is no longer resumed, the modal
                // removes itself from the queue and shows nothing.
                override fun show() {
                    if (view.isFragmentResumed()) {
                        view.showTGRVTutorial()
                    } else {
                        QueuePopups.remove()
                    }
                }

                override val priority: Int get() {
                    return 2
                }

                override val isTutorial: Boolean get() {
                    return false
                }

                override val isDailyBreath: Boolean get() {
                    return false
                }
            })
        } else {
            QueuePopups.setPrioStatus(2, true)
        }
    }

    /**
     * Fetches either the daily-breath list (callForDailyBreath true) or one page of normal tasks.
     * It then takes out every task whose id is in deleteQueue, except the task equal to
     * modifiedTask. For example, with queued ids 7 and 9 and modifiedTask 9, a result of [7, 8, 9]
     * becomes [8, 9]. Errors show a message on the UI thread before they reach the caller.
     */
    internal fun getAvailableTasks(callForDailyBreath: Boolean, page: Int? = null): Observable<List<Task>> {
        return Observable.just("")
                .flatMap {
                    if (callForDailyBreath) {
                        tasksApi.getTasks(callForDailyBreath)
                    } else {
                        tasksApi.getTasks(null, page)
                    }
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError { view.showErrorMessage(it.message, false) }
                .observeOn(rxSchedulers.background())
                .flatMap { taskList: List<Task> ->
                    if (deleteQueue.isNotEmpty()) {
                        for (row in deleteQueue) {
                            if (modifiedTask == null || modifiedTask?.details?.taskId != row.details?.taskId) {
                                (taskList as MutableList<Task>).removeAll { it.taskId == row.details?.taskId }
                            }
                        }
                    }
                    Observable.just(taskList)
                }
    }

    /**
     * Fetches the page in tasksPaginationHelper.currentPage, which loadMoreItemsEv has already
     * increased, but only when online. On success the page is added to the tracker, marked for
     * tutorials and appended to `tasks`, and isLoading is cleared before termination so that
     * doOnTerminate leaves the page number as it is.
     */
    private fun getNewPageOfTasks(): Disposable {
        return Observable.just("")
                .observeOn(rxSchedulers.androidUI())
                .filter { checkInternetConnection() }
                .doOnNext { view.showPaginationLoader() }
                .observeOn(rxSchedulers.network())
                .flatMap { tasksApi.getTasks(null, tasksPaginationHelper.currentPage) }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    view.hidePaginationLoader()
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.fragment.requireActivity() as Activity, message))
                    }
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnTerminate {
                    // A page that failed or was not asked for offline is asked for again on the
                    // next scroll.
                    if (isLoading) { isLoading = false; tasksPaginationHelper.currentPage-- }
                }
                .subscribe({
                    tasksPaginationHelper.updateTasksTracker(it)
                    markTasksForTutorial(it)
                    tasks.addAll(it)
                    view.hidePaginationLoader()
                    addNewTasks()
                    isLoading = false
                }, {
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * Opens the task dialog for a tapped row and removes that task's notifications. Taps within
     * one second of the last one are dropped, and rows without details are ignored.
     */
    private fun onTaskClick(): Disposable {
        return selectTaskSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    it.details?.let { _ ->
                        view.showNotificationDialog(createTaskDialogConfig(it, false))
                        removeNotificationAssociatedWithTask(it)
                    }
                }, {
                    view.showConnectionErrorMessage()
                })
    }

    /**
     * Opens the reschedule dialog and keeps the controller it returns. A chosen date comes back
     * through rescheduleTaskSubject.
     */
    private fun onTaskReschedule(): Disposable {
        return putInRescheduleTaskSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { selectedTask: TaskRow ->
                    selectedTask.details?.let { _ ->
                        rescheduleDialogLoaderController = view.showRescheduleDialog(selectedTask, rescheduleTaskSubject, firebaseAnalyticsUtil)
                    }
                }
    }

    /**
     * Cancels each notification tied to the task, then asks the view to reload notification ids
     * after DELAY_UNTIL_REFRESH (200 ms).
     */
    private fun removeNotificationAssociatedWithTask(task: TaskRow) {
        task.details?.let {
            for (notificationId in it.notificationsIds) {
                view.removeNotificationById(notificationId.toInt())
            }

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    view.refreshNotificationsIds()
                }

            }, DELAY_UNTIL_REFRESH)
        }
    }

    /**
     * Done from the list or dialog: the UI is updated and the row queued first, then
     * DoneTaskConsumer gets the row. onTaskDelete and onRescheduleTask follow the same shape with
     * their own status and consumer.
     */
    private fun onTaskDone(): Disposable {
        return putInDoneTaskSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .doOnError { view.showUserMessage() }
                .doOnNext { selectedTask ->
                    updateUIWhenTaskOptionSelected(selectedTask, STATUS_DONE_TASK_ID)
                }
                .subscribe(DoneTaskConsumer(this), Consumer {
                    Timber.e(it.localizedMessage)
                    view.showConnectionErrorMessage()
                })
    }

    private fun onTaskDelete(): Disposable {
        return putInDeleteTaskSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .doOnError { view.showUserMessage() }
                .doOnNext { selectedTask ->
                    updateUIWhenTaskOptionSelected(selectedTask, STATUS_CANCEL_TASK_ID)
                }
                .subscribe(DeleteTaskConsumer(this), Consumer {
                    view.showConnectionErrorMessage()
                })
    }

    private fun onRescheduleTask(): Disposable {
        return rescheduleTaskSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .doOnError { view.showUserMessage() }
                .doOnNext { selectedTask ->
                    updateUIWhenTaskOptionSelected(selectedTask, STATUS_RESCHEDULE_TASK_ID)
                }
                .subscribe(RescheduleTaskConsumer(this), Consumer {
                    Timber.e(it.localizedMessage)
                    view.showErrorMessage(R.string.user_error_tasks)
                })
    }

    /**
     * Hides the task dialog's content before opening the share editor for the chosen details.
     */
    private fun onShareMessage(): Disposable {
        return shareSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe({ shareDetail: ShareDetails ->
                    view.hideTaskDialogContent()
                    view.showShareMessageEditor(shareDetail)
                }, {
                    view.showErrorMessage(R.string.user_error_tasks)
                })
    }

    /**
     * A created task first gets a five-second snackbar whose action is cancelNewTask. Then the
     * event is stored, modifiedTask is cleared so onResume shows the created-task snackbar, the
     * delayed send starts, and a local tracker is saved under NEWLY_CREATED_TASK_ID.
     */
    private fun onCreateNewTask(): Disposable {
        return rxBus.listen(CreateNewTaskEvent::class.java)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .doOnError { view.showUserMessage() }
                .doOnNext {
                    this@TasksPresenter.view.showNewTaskCreatedSnackbar(it.task, 5000,
                            this::cancelNewTask)
                }
                .subscribe({ newTaskEvent: CreateNewTaskEvent ->
                    this.newTask = newTaskEvent
                    this.modifiedTask = null
                    createNewTask()
                    saveLocalTaskTracker(UpdatedTaskTracker(NEWLY_CREATED_TASK_ID, STATUS_CREATED_TASK, newTaskEvent.task))
                }, {
                    view.showErrorMessage(R.string.user_error_tasks)
                })
    }

    /**
     * Sends a reschedule after the five-second undo window, but only if the device is online and
     * the row is still queued, meaning restoreItem has not removed it. The row leaves deleteQueue
     * just before the request. The new startDate goes in TaskUpdate, and success triggers a reload
     * of the modified task's pages.
     */
    internal fun rescheduleTask(taskRow: TaskRow): Disposable {
        return Observable.just("")
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(rxSchedulers.androidUI())
                .filter { checkInternetConnection() && hasInQueue(taskRow) }
                .observeOn(rxSchedulers.network())
                .flatMap {

                    var indexOfElementToBeRemoved = -1
                    for (index in this.deleteQueue.indices) {
                        if (deleteQueue[index].details?.taskId == taskRow.details?.taskId) {
                            indexOfElementToBeRemoved = index
                            break
                        }
                    }

                    this.deleteQueue.removeAt(indexOfElementToBeRemoved)
                    tasksApi.rescheduleTask(taskRow.details?.taskId ?: 0, TaskUpdate(null, taskRow.details?.startDate))
                            .andThen(Observable.just(""))
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    Timber.e(it.localizedMessage)
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity() as Activity, message))
                    } else {
                        view.showErrorMessage(message)
                    }
                }
                .doOnNext {
                    compositeDisposables.add(updateModifiedTaskPageAndLastLoadedPage())
                }
                .subscribe({
                    view.integrateConfettiAnimation(false, false)
                }, {
                    Timber.e(it.localizedMessage)
                })
    }


    /**
     * Applies a chosen action to the UI. It records the task's current index, fixes its restore
     * position, and shows the matching five-second undo snackbar; unknown statuses return here.
     * Any rows already waiting are sent before this row joins the queue. For example, if A is
     * marked done and B is deleted within five seconds, A's status goes to the server at once and
     * only B stays undoable.
     */
    private fun updateUIWhenTaskOptionSelected(task: TaskRow, queueStatus: Int) {
        val indexOfRemovedTaskFromVisualisedTasks = tasks.indexOfFirst { it.taskId == task.details?.taskId }
        tasksPaginationHelper.indexOfSelectedTask = indexOfRemovedTaskFromVisualisedTasks
        assignTaskPosition(task)

        when (queueStatus) {
            STATUS_DONE_TASK_ID -> {
                view.showDoneSnackBar(task, this::restoreItem, 5000)
            }
            STATUS_CANCEL_TASK_ID -> {
                view.showDeleteSnackBar(task, this::restoreItem, 5000)
            }
            STATUS_RESCHEDULE_TASK_ID -> {
                view.showRescheduleSnackBar(task, this::restoreItem, 5000)
            }
            else -> return
        }
        view.toggleActiveTasks()

        if (task.hasAnimation) {
            view.integrateConfettiAnimation(true, false)
        }

        // The status is set on the row before it is queued, so the queue entry and the immediate
        // flush can tell a reschedule from a status change.
        task.queueStatus = queueStatus
        updateQueuedTasksImmediately()
        addToDeleteQueue(task)
    }

    /**
     * Sends every queued row now, without waiting. It iterates over a copy of deleteQueue so that
     * removing entries inside flatMap does not change the sequence being walked. Reschedules go
     * through sendRescheduleDate; the others go through setRemoteTaskStatus with
     * isImediateExecuted true, which skips the page reload. Each completed row redraws the list
     * and adds one to immediatelyUpdatedTasksCounter.
     */
    private fun updateQueuedTasksImmediately(): Disposable {
        return Observable.fromIterable(this.deleteQueue.toList())
                .doOnError {
                    view.showErrorMessage(it.message, false)
                }
                .flatMap { taskRow ->
                    var indexOfElementToBeRemoved = -1
                    for (index in this.deleteQueue.indices) {
                        if (deleteQueue[index].details?.taskId == taskRow.details?.taskId) {
                            indexOfElementToBeRemoved = index
                            break
                        }
                    }

                    this.deleteQueue.removeAt(indexOfElementToBeRemoved)
                    if (taskRow.queueStatus != STATUS_RESCHEDULE_TASK_ID)
                        setRemoteTaskStatus(taskRow.toTaskRow().queueStatus, taskRow.details?.taskId ?: 0, true)
                                .map { taskRow }
                    else
                        sendRescheduleDate(taskRow.toTaskRow())

                }
                .subscribe({
                    view.refreshTasks(tasks, goals, false)
                    tasksPaginationHelper.immediatelyUpdatedTasksCounter = tasksPaginationHelper.immediatelyUpdatedTasksCounter + 1
                }, {})
    }

    /**
     * After five seconds, sends the status if the row is still in deleteQueue; an undone row fails
     * hasInQueue and nothing is sent. isImediateExecuted is false here, so setRemoteTaskStatus
     * also reloads the modified task's pages.
     */
    internal fun updateTaskAfterTime(taskRow: TaskRow, statusTask: Int): Disposable {
        return Observable.just("")
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(rxSchedulers.androidUI())
                .filter { hasInQueue(taskRow) }
                .doOnError { view.showUserMessage() }
                .flatMap {
                    var indexOfElementToBeRemoved = -1
                    for (index in this.deleteQueue.indices) {
                        if (deleteQueue[index].details?.taskId == taskRow.details?.taskId) {
                            indexOfElementToBeRemoved = index
                            break
                        }
                    }

                    this.deleteQueue.removeAt(indexOfElementToBeRemoved)
                    setRemoteTaskStatus(statusTask, taskRow.details?.taskId ?: 0, false)
                            .map { _ -> it }
                }
                .subscribe({
                    view.integrateConfettiAnimation(false, false)
                }, {})
    }

    /**
     * Sends the row's startDate as a reschedule when online; offline, the filter ends the stream
     * with no item. On success the task is removed from the pagination tracker and from `tasks`. A
     * 401 raises ExpireTokenEvent, and other errors show the handler's message.
     */
    private fun sendRescheduleDate(taskRow: TaskRow): Observable<String> {
        return Observable.just("")
                .observeOn(rxSchedulers.androidUI())
                .filter { checkInternetConnection() }
                .flatMap {
                    tasksApi.rescheduleTask(taskRow.details?.taskId ?: 0, TaskUpdate(null, taskRow.details?.startDate))
                            .andThen(Observable.just(""))
                }
                .doOnError {
                    Timber.e(it.localizedMessage)
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity() as Activity, message))
                    } else {
                        view.showErrorMessage(message)
                    }
                }
                .doOnNext {

                    tasksPaginationHelper.removeTaskFromTracker(taskRow.details?.taskId)

                    var indexOfTask = -1
                    for (index in this.tasks.indices) {
                        if (tasks[index].taskId == taskRow.details?.taskId) {
                            indexOfTask = index
                            break
                        }
                    }

                    if (indexOfTask > -1) {
                        this.tasks.removeAt(indexOfTask)
                    }
                }
    }

    /**
     * Sends the new status, then on the UI thread deletes the stored tracker, the pagination
     * tracker entry and the list entry. If the server returns a task with a non-zero id, that task
     * goes in at index 0 and is tracked. Only delayed calls (isImediateExecuted false) start a
     * modified-page reload.
     */
    private fun setRemoteTaskStatus(statusTaskId: Int, selectedTaskId: Int, isImediateExecuted: Boolean): Observable<Task> {
        val update = TaskUpdate(statusTaskId)
        return tasksApi.setTaskStatus(selectedTaskId, update)
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    view.showErrorMessage(it.message, false)
                    view.showConnectionErrorMessage()
                }
                .doOnNext { generatedTask ->

                    removeLocalTaskTracker(selectedTaskId)
                    tasksPaginationHelper.removeTaskFromTracker(selectedTaskId)

                    var indexOfTask = -1
                    for (index in this.tasks.indices) {
                        if (tasks[index].taskId == selectedTaskId) {
                            indexOfTask = index
                            break
                        }
                    }

                    if (indexOfTask > -1) {
                        this.tasks.removeAt(indexOfTask)
                    }
                    if (generatedTask != null && generatedTask.taskId != 0) {
                        this.tasks.add(0, generatedTask)
                        tasksPaginationHelper.addNewGeneratedTaskIntoTheTracker(generatedTask)
                    }
                    if (!isImediateExecuted) {

                        compositeDisposables.add(updateModifiedTaskPageAndLastLoadedPage())
                    }
                }
    }

    /**
     * Waits five seconds so the snackbar's undo (cancelNewTask) can null newTask and make the
     * filter drop the send. On success the local tracker kept under NEWLY_CREATED_TASK_ID is
     * removed. retry() subscribes again after an error, which repeats the delay and the filter.
     */
    private fun createNewTask() {
        Observable.just(newTask)
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(rxSchedulers.androidUI())
                .filter {
                    checkInternetConnection() && newTask != null
                }
                .observeOn(rxSchedulers.network())
                .flatMap { event ->
                    // Cleared before the request, so onResume no longer shows the created-task
                    // snackbar. A failed request puts it back, so the retry below passes the
                    // filter and sends the task again.
                    this.newTask = null
                    tasksApi.addNewTask(event!!.task).andThen(Observable.just(""))
                            .doOnError { if (newTask == null) newTask = event }
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    Timber.e(it.localizedMessage)
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity() as Activity, message))
                    } else {
                        view.showErrorMessage(message)
                    }
                }
                .retry()
                .subscribe({
                    removeLocalTaskTracker(NEWLY_CREATED_TASK_ID)
                }, {}).disposeBy(compositeDisposables)
    }

    /**
     * Saves a task tracker through the repository on the background scheduler. The subscription is
     * kept in compositeDisposables, so onDestroy cancels it.
     */
    internal fun saveLocalTaskTracker(taskTracker: UpdatedTaskTracker) {
        Observable.just(taskTracker)
                .subscribeOn(rxSchedulers.background())
                .subscribe({
                    updatedTasksRepository.saveTask(it)
                }, {}).disposeBy(compositeDisposables)
    }

    /**
     * Deletes the stored tracker for taskId on the background scheduler. NEWLY_CREATED_TASK_ID
     * (-1) is the key used for a pending new task.
     */
    private fun removeLocalTaskTracker(taskId: Int) {
        Observable.just(taskId)
                .subscribeOn(rxSchedulers.background())
                .subscribe({
                    updatedTasksRepository.removeTask(it)
                }, {}).disposeBy(compositeDisposables)
    }

    /**
     * Only fills in a position still at NO_POSITION_ASSIGNED (-1). It runs before addToDeleteQueue
     * takes the task out of the list, so the index is the one restoreItem needs to put it back.
     */
    private fun assignTaskPosition(task: TaskRow) {
        if (task.position == -1) {
            task.position = getPositionOfTaskInList(task.details?.taskId)
        }
    }

    private fun onAddTaskClick(): Disposable {
        return view.onBtnAddTaskClick()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    view.showAddTaskFragment()
                }
    }

    /**
     * Parks the row in deleteQueue, drops it from the pagination tracker and takes it out of the
     * visible list, which redraws the view.
     */
    private fun addToDeleteQueue(row: TaskRow) {
        deleteQueue.add(row.toDeleteTaskRow())
        tasksPaginationHelper.removeTaskFromTracker(row.details?.taskId)
        row.details?.let {
            removeTaskFromList(it)
        }
    }

    /**
     * True when a row with the same id is queued and its deleteTime is at least 5000 ms away from
     * now. Checked after the five-second delay: with deleteTime 1000 and now 6200, |1000 - 6200| =
     * 5200 ≥ 5000, so the send goes ahead.
     */
    private fun hasInQueue(row: TaskRow): Boolean {
        for (existingRow in deleteQueue) {
            if (existingRow.details?.taskId == row.details?.taskId && abs(existingRow.deleteTime - Date().time) >= 5000) return true
        }

        return false
    }

    /**
     * Finds a queued row whose deleteTime + 5000 lies within 5000 ms of now, which means now falls
     * between deleteTime and deleteTime + 10000. For example, with deleteTime 1000 and now 3000,
     * |6000 - 3000| = 3000 < 5000, so the index is returned. With now 12000 the distance is 6000
     * and the result is -1.
     */
    private fun getIndexOfElement(row: TaskRow): Int {
        for ((index, `object`) in deleteQueue.withIndex()) {
            if (`object`.details?.taskId == row.details?.taskId && abs(`object`.deleteTime + 5000 - Date().time) < 5000) {
                return index
            }
        }
        return -1
    }

    /**
     * Undo from a snackbar. A row with a known position goes back at that index and into the
     * pagination tracker. Removing it from deleteQueue is what makes the pending delayed send fail
     * hasInQueue. modifiedTask is cleared only if the row was queued, and the stored tracker is
     * always deleted.
     */
    private fun restoreItem(taskRow: TaskRow) {

        if (taskRow.position >= 0) {
            taskRow.details?.let {
                tasks.add(taskRow.position, it)
                tasksPaginationHelper.restoreTaskTrackerItem(it)
            }
            view.refreshTasks(tasks, goals, false)
        }
        var indexOfElementToDelete = -1
        for (index in deleteQueue.indices) {
            if (deleteQueue[index].details?.taskId == taskRow.details?.taskId) {
                indexOfElementToDelete = index
                break
            }
        }

        if (indexOfElementToDelete >= 0) {
            deleteQueue.removeAt(indexOfElementToDelete)
            modifiedTask = null
        }

        removeLocalTaskTracker(taskRow.details?.taskId ?: 0)
    }

    /**
     * Undo for a created task: with newTask null, the delayed createNewTask filter drops the send.
     */
    internal fun cancelNewTask() {
        this.newTask = null
        removeLocalTaskTracker(NEWLY_CREATED_TASK_ID)
    }

    /**
     * When the view reports its decorator as added, the refresh only sets the shimmer state and
     * loads nothing. Otherwise pagination restarts and a full reload begins.
     */
    override fun onRefresh() {

        if (view.isDecoratorAdded) {
            view.showShimmerPlaceholders(false)
            return
        }
        tasksPaginationHelper.resetPagination()

        compositeDisposables.add(setHomepageData(true))
    }

    private fun onAddNewTask(): Disposable {
        return rxBus.listen(AddNewTaskEvent::class.java)
                .subscribe { showNewTask() }
    }

    /**
     * Scrolls to the top after DELAY_BEFORE_SCROLL_TO_TOP (500 ms) and reloads with refreshAll
     * false.
     */
    private fun showNewTask() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                view.scrollToTopOfTaskList()
            }

        }, DELAY_BEFORE_SCROLL_TO_TOP)
        compositeDisposables.add(setHomepageData(false))
    }

    /**
     * On the first run the tracked date is set to the previous day, so the check below passes at
     * once. When the tracked date is before today, the server returned a daily-breath task and the
     * screen has not changed, the first task is kept as dailyBreathTaskRow and today's date is
     * saved. The task is then picked at most once per day.
     */
    private fun showDailyBreathTask(dailyBreathTasks: List<Task>) {
        if (!hasPreviousSessions()) {
            saveTrackedDate(TimeUtil.getPreviousDayDateInMillis())
        }
        if (hasPreviousSessions()) {

            val trackedDate = Date(sharedPrefUtil.getTrackedDate())
            val currentDate = TimeUtil.getCurrentDate()

            if (trackedDate.before(currentDate)) {
                if (dailyBreathTasks.isNotEmpty()) {
                    if (!isScreenChanged) {
                        val indexInList = getPositionOfTaskInList(dailyBreathTasks.first().taskId)
                        dailyBreathTaskRow = TaskRow(indexInList, dailyBreathTasks.first())
                        saveTrackedDate(currentDate.time)
                    }
                }
            }
        }
    }

    /**
     * -1 is the stored value that means no date has been tracked yet.
     */
    private fun hasPreviousSessions() = sharedPrefUtil.getTrackedDate() != -1L

    private fun saveTrackedDate(millis: Long) {
        sharedPrefUtil.saveDateInMillis(millis)
    }

    /**
     * Index of the task with this id in `tasks`, or -1 when the id is null or not present.
     */
    private fun getPositionOfTaskInList(id: Int?): Int {
        for ((index, task) in tasks.withIndex()) {
            if (id != null && task.taskId == id) return index
        }
        return -1
    }

    /**
     * Decides whether the main screen may switch fragments: only after the view's dialog was
     * displayed. If a daily-breath modal heads the queue but was never shown, it is removed and
     * the tracked date goes back to the previous day, so the next load offers it again.
     */
    fun initFragmentChangeListener() {
        view.setOnFragmentChangeListener(object : MainView.ChangeFragmentListener {
            override fun allowFragmentChange(): Boolean {
                if (QueuePopups.isHeadDailyBreath()) {
                    if (!view.wasDialogDisplayed()) {
                        sharedPrefUtil.saveDateInMillis(TimeUtil.getPreviousDayDateInMillis())
                        QueuePopups.remove()
                    }
                }
                return view.wasDialogDisplayed()
            }

        })
    }

    /**
     * A task id from a notification opens the dialog from the local list when present; otherwise
     * the task is fetched by id. The stored id is reset either way.
     */
    private fun showTaskFromNotificationIfExists() {
        view.getTaskIdFromNotification()?.let { receivedTaskId ->
            val taskPositionInVisualisedList = getPositionOfTaskInList(receivedTaskId)
            if (taskPositionInVisualisedList == -1) {
                getTaskById(receivedTaskId)

            } else {
                view.showNotificationDialog(createTaskDialogConfig(TaskRow(taskPositionInVisualisedList, tasks[taskPositionInVisualisedList]), false))
            }
            view.resetTaskNotificationId()
        }
    }

    /**
     * Fetches one task and opens its dialog at position -1. Goal tasks that redirect to
     * "goal_settings" are skipped, and an empty result shows nothing. A 401 raises
     * ExpireTokenEvent, and any error ends in a toast.
     */
    private fun getTaskById(taskId: Int): Disposable {
        return Observable.just("")
                .flatMap { tasksApi.getTaskById(taskId) }
                .doOnError {
                    val message: String = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity() as Activity, message))
                    }
                }
                .doOnNext {
                    if (it.isNotEmpty() && !isTaskRedirectingToGoalsSetting(it[0])) {
                        view.showNotificationDialog(createTaskDialogConfig(TaskRow(-1, it[0]), false))
                    }
                }
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    view.resetTaskNotificationId()
                }, {
                    view.showToastMessage()
                })
    }

    /**
     * Each OneSignal notification posted on RxBus makes the view reload its notification ids.
     */
    private fun refreshCardsWhenNotificationReceived(): Disposable {
        return rxBus.listen(OSNotification::class.java)
                .observeOn(rxSchedulers.androidUI())
                .subscribe {
                    view.refreshNotificationsIds()
                }
    }

    private fun isTaskRedirectingToGoalsSetting(task: Task): Boolean {
        return task.isGoal == true && task.redirectTo == "goal_settings"
    }

    /**
     * Goal clicks pass only while the view has clicks enabled, and repeats within one second are
     * dropped; the set and edit buttons both open the set-goals fragment.
     */
    private fun onSetGoalsClick(): Disposable {
        return view.onSetGoalsClick()
                .filter { this.view.clicksAreEnabled }
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe {
                    goalsSelector.goToSetGoalsFragment()
                }
    }

    private fun onEditGoalsClick(): Disposable {
        return view.onEditGoalsClick()
                .filter { this.view.clicksAreEnabled }
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe {
                    goalsSelector.goToSetGoalsFragment()
                }
    }

    private fun showCongratsSnackBarForGoalSet(): Disposable {
        return rxBus.listen(CongratsSnackbarOnSettingGoals::class.java)
                .observeOn(rxSchedulers.androidUI())
                .subscribe {
                    view.checkForCongratsSnackbar(goals)
                }
    }

    private fun onHomeContainerClick(): Disposable {
        return view.onHomeContainerClick()
                .filter { this.view.clicksAreEnabled }
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe {
                    goalsSelector.goToGoalsDashboard(goals)
                }
    }

    /**
     * Returns the view's connection state. When offline it shows the no-internet message in the
     * reschedule dialog if one is given, else on the screen.
     */
    fun checkInternetConnection(rescheduleDialogController: RescheduleDialogController? = null): Boolean {
        if (!view.isConnectedToInternet()) {
            if (rescheduleDialogController != null) {
                rescheduleDialogController.showErrorMessage(R.string.no_internet)
            } else {
                view.showNoInternetConnectionMessage()
            }
            return false
        }
        return true
    }

    /**
     * Removes the first task with a matching id (if any) and always redraws the list with no full
     * refresh.
     */
    private fun removeTaskFromList(taskToBeRemoved: Task) {
        var indexOfTaskToBeRemoved = -1
        for ((index, mTask) in this.tasks.withIndex()) {
            if (mTask.taskId == taskToBeRemoved.taskId) {
                indexOfTaskToBeRemoved = index
                break
            }
        }
        if (indexOfTaskToBeRemoved >= 0) {
            this.tasks.removeAt(indexOfTaskToBeRemoved)
        }
        view.refreshTasks(tasks, goals, false)
    }

    /**
     * Returns the categories in this batch that should get a tutorial now. The distinct categories
     * are taken in order of first appearance. Categories already in displayedCategories are
     * dropped, and so are 6 and GOALS_CATEGORY. Those left are kept where getIsFirstTimeCategory
     * returns false for their id string. Each kept category is also added to displayedCategories,
     * so a later batch will not return it again.
     */
    private fun getTaskCategoriesWithoutTutorialDisplayed(tasks: List<Task>): List<Int> {
        val tasksWithDistinctCategories = mutableListOf<Task>()
        val distinctCategoriesRef = mutableListOf<Int>()
        val mutatedItems = mutableListOf<Int>()

        tasks.mapNotNull { task ->
            if (distinctCategoriesRef.add(task.categoryId)) {
                tasksWithDistinctCategories.add(task)
            }
        }
//         Load tutorials per category not task
        val allCategories = distinctCategoriesRef.distinct().toMutableList()

        Timber.e("prio mark " + displayedCategories.toString())
        /** Skip categories that were already marked for a tutorial */
        allCategories.removeAll(displayedCategories)

        /** Category 6 never gets a tutorial; goals get theirs once, under GOAL_TUTORIAL (TutorialTracker) */
        allCategories.removeAll(listOf(6, GOALS_CATEGORY))

        for (category in allCategories) {
            if (!sharedPrefUtil.getIsFirstTimeCategory(category.toString())) {
                displayedCategories.add(category)
                mutatedItems.add(category)
            }
        }

        Timber.e("prio mark " + displayedCategories.toString())
        return mutatedItems
    }

    /**
     * Sets showTutorial true on the first task of each returned category and false on every other
     * task passed in. For example, with category 3 returned and tasks in categories 3, 3, 5, the
     * flags become true, false, false.
     */
    private fun markTasksForTutorial(tasks: List<Task>) {
        val categories = getTaskCategoriesWithoutTutorialDisplayed(tasks).toMutableList()
        tasks.map { task ->
            task.showTutorial = if (categories.contains(task.categoryId)) {
                categories.remove(task.categoryId)
                true

            } else {
                false
            }
        }
    }

    /**
     * Builds the dialog config for a row and throws if the row has no details. The dialog gets the
     * same done, delete, reschedule and share subjects, so its actions take the pipelines
     * subscribed in onCreate. The animation flag needs hasAnimation true and isGoal false.
     */
    private fun createTaskDialogConfig(it: TaskRow, isDailyBreath: Boolean): TaskDialogConfig {

        val details = it.details ?: throw NullPointerException("Task must not be null!")

        return TaskDialogConfig()
                .withTask(details)
                .withTaskPosition(it.position)
                .hasBeenDisplayed(true)
                .isTaskAnimationRequired(details.hasAnimation == true && details.isGoal == false)
                .isDailyBreath(isDailyBreath)
                .setOnDismissListener(view.taskDialogDismissListener)
                .setShowDialogListener(view as TaskDialogShow)
                .setGoalSelector(view.getGoalsSelector())
                .setDoneTaskSubject(putInDoneTaskSubject)
                .setDeleteTaskSubject(putInDeleteTaskSubject)
                .withRescheduleSubject(putInRescheduleTaskSubject)
                .withShareSubject(shareSubject)
                .withFirebaseAnalyticsUtil(firebaseAnalyticsUtil)
    }

    /**
     * Full reload with refreshAll true, the same as onResume.
     */
    override fun reloadData() {
        compositeDisposables.add(setHomepageData(true))
    }

    /**
     * Scroll pagination entry point. isLoading is set before the request so the listener stops
     * asking, and the page number goes up first. getNewPageOfTasks undoes the increase if the page
     * is not loaded.
     */
    override fun loadMoreItemsEv() {
        isLoading = true
        tasksPaginationHelper.currentPage = tasksPaginationHelper.currentPage + 1
        compositeDisposables.add(getNewPageOfTasks())
    }

    override fun isLastPageEv(): Boolean {
        return tasksPaginationHelper.isLastPage
    }

    override fun isLoadingEv(): Boolean {
        return isLoading
    }

    override fun isConnectedToInternet(): Boolean {
        return view.isConnectedToInternet()
    }

    /**
     * Callback for when no tutorial is scheduled: shows the stored daily-breath row as a
     * daily-breath dialog and clears it, so it is shown only once.
     */
    var tutorialTracker: NoTutorialScheduled = object : NoTutorialScheduled {
        override fun noTutorialCallback() {
            dailyBreathTaskRow?.let {
                view.showNotificationDialog(createTaskDialogConfig(it, true))
                dailyBreathTaskRow = null
            }
        }
    }

    companion object {

        /**
         * The status ids are sent to the server as TaskUpdate values and also stored as the
         * queueStatus of rows.
         */
        const val NO_POSITION_ASSIGNED = -1
        const val STATUS_DONE_TASK_ID = 1
        const val STATUS_CANCEL_TASK_ID = 2
        const val STATUS_RESCHEDULE_TASK_ID = 3
        const val STATUS_CREATED_TASK = 4
        /**
         * Key of the local tracker for a created task that has not been sent yet.
         */
        const val NEWLY_CREATED_TASK_ID = -1
        const val DELAY_BEFORE_SCROLL_TO_TOP: Long = 500
        const val RESCHEDULE_TASK_LOADER_DURATION: Long = 500
        const val DELAY_UNTIL_REFRESH: Long = 200
        /**
         * In seconds: throttle window of setHomepageData.
         */
        const val DELAY: Long = 5

        /**
         * This category is left out of per-category tutorials in
         * getTaskCategoriesWithoutTutorialDisplayed.
         */
        const val GOALS_CATEGORY = 8

        const val UNREAD_CATEGORY = 9
    }

    interface DialogStatusListener {
        fun isShown(): Boolean
    }
}
