/*
 * Builds and drives the tasks tab screen: a list of task cards under a collapsible goals header, a
 * shimmer skeleton while loading, swipe-to-refresh, paging, undo snackbars, tutorials and queued
 * popups. Task lists arrive through initViews, refreshTasks and addNewTasks, which attach the ids
 * of active system notifications to each task before handing them to TaskAdapter. An adapter
 * observer then re-runs the tutorial visibility check. The list's scroll listener drives paging
 * through tasksPaginationScrollListener, updates TutorialTracker and decides whether
 * swipe-to-refresh is allowed; onOffsetChanged adds the header state to that decision.
 * showDailyBreathEvent and tasksPaginationScrollListener must be assigned before initViews, and
 * initViews must run before any method that touches taskAdapter or tutorialTracker. Every snackbar
 * method replaces the one shared snackbar field.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.animation.Animator
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.ToastData
import com.velmeria.android.data.domain.eventData.HomepageTutorials
import com.velmeria.android.data.domain.listeners.GoalsSelector
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.listeners.TaskDialogShow
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.dialogs.NewNotificationDialog
import com.velmeria.android.screens.dialogs.RescheduleOptionsDialog
import com.velmeria.android.screens.dialogs.configs.TaskDialogConfig
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.MainView
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.interfaces.ModalController
import com.velmeria.android.screens.main.interfaces.ModalDismissListener
import com.velmeria.android.screens.main.interfaces.ShowModalListener
import com.velmeria.android.screens.main.tabFragments.helpers.HomepageBehavior
import com.velmeria.android.screens.main.tabFragments.tasks.adapters.SpacesItemDecoration
import com.velmeria.android.screens.main.tabFragments.tasks.adapters.TaskAdapter
import com.velmeria.android.screens.main.tabFragments.tasks.adapters.TasksCardSkeletonAdapter
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.GlideExceptionCallback
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.NoTutorialScheduled
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.RescheduleDialogController
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.Scroller
import com.velmeria.android.screens.main.tabFragments.tasks.tutorial.TutorialFragment
import com.velmeria.android.screens.main.tabFragments.tasks.tutorial.TutorialTracker
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.getRectInWindow
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.views.RoundCornersToolbar
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.utils.views.materialShowCase.MaterialShowcaseView
import com.velmeria.android.utils.views.materialShowCase.ShowcaseTooltip
import com.velmeria.android.views.calendar.CalendarUtil
import com.onesignal.OneSignal

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

/**
 * The suppression covers deprecated calls used below, such as the no-argument Handler constructor.
 * The class registers itself as the app bar's offset listener in onResume and removes itself in
 * onPause.
 */
@Suppress("DEPRECATION")
class TasksView(override val fragment: TasksFragment, private val sharedPref: SharedPrefUtil) :
    BaseFragmentView(fragment), TaskDialogShow, AppBarLayout.OnOffsetChangedListener {
    companion object {
        /**
         * Extra key read from each active notification; a notification without it is reported with
         * task id 0.
         */
        const val TASK_ID_KEY = "task_id"
        const val SNACKBAR_CONGRATS_DELAY: Long = 2000
        /**
         * In this class it sets only the duration of the goal-set congratulation snackbar.
         */
        const val SNACKBAR_DELETE_TASK_DURATION = 5000
        /**
         * Compared with lastCompletelyVisible minus firstCompletelyVisible: for example, positions
         * 0 and 4 differ by 4, which reaches the threshold and makes the header sticky.
         */
        const val NUMBER_OF_VISIBLE_CARDS_FOR_STICKY_HEADER = 4
        /**
         * Delay between an undo tap and the restore or cancel callback.
         */
        const val RESTORE_ITEM_DELAY: Long = 500
        /**
         * Extra time the skeleton stays up in hideShimmerPlaceholders before the real list is
         * shown.
         */
        const val ADDITIONAL_SHIMMER_TIME: Long = 500
    }

    /**
     * requireContext throws if the fragment is not attached, so this view must be built while the
     * fragment is attached.
     */
    val context: Context = fragment.requireContext()
    /**
     * Inflated with no parent, so layout_ attributes on the XML root are not applied at this
     * point.
     */
    val layout: View = View.inflate(fragment.context, R.layout.fragment_tasks_v2, null)
    /**
     * Must be assigned before initViews: TutorialTracker receives it there and the scroll listener
     * and refresh() call it.
     */
    lateinit var showDailyBreathEvent: NoTutorialScheduled
    /**
     * Created in initViews; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskAdapter: TaskAdapter
    /**
     * Set by a tag lookup in setTaskDialogListeners; stays null when no such dialog is in the
     * child fragment manager.
     */
    var notificationDialog: NewNotificationDialog? = null
    private lateinit var rescheduleOptionsDialog: RescheduleOptionsDialog
    /**
     * One manager shared by the task list, the scroll listener, TutorialTracker and the collapse
     * and scroll helpers, so all of them read the same positions.
     */
    private var linearLayoutManager = LinearLayoutManager(context)
    /**
     * Must be assigned before the list first scrolls; the scroll listener asks it for loading,
     * last-page and connectivity state.
     */
    lateinit var tasksPaginationScrollListener: OrdersScrollPaginationListener
    /**
     * Cached copy of the paging listener's last-page flag, refreshed by the scroll listener;
     * onViewChanged reads it to decide whether to apply the header offset as list spacing.
     */
    var isLastPage = false
    /**
     * Limits the image-load failure warning to one showing until allowDisplayingGlideErrorMessage
     * clears it.
     */
    private var wasErrorDisplayed = false
    /**
     * Replaced by each snackbar builder. Before the first one is built, isInitialized checks guard
     * the readers, and the show methods wrap dismiss() in try because touching the uninitialized
     * field throws.
     */
    lateinit var snackbar: Snackbar
    /**
     * Created at the end of initViews with a snapshot of the active notification ids.
     */
    private lateinit var tutorialTracker: TutorialTracker
    /**
     * Top spacing for the list. Its space starts at 0 and is set from the header behavior's delta,
     * but only once the last page is reached.
     */
    var topOffsetDecoration = SpacesItemDecoration(0)
    /**
     * Last deltaY reported by HomepageBehavior. It is kept even when not applied, so the scroll
     * listener can use it as spacing when paging ends.
     */
    var offset = 0f
    var isDecoratorAdded = false
    /**
     * Top pixel of the first attached child, or -1 before the first scroll. Swipe-to-refresh is
     * allowed only while it is 0 or more.
     */
    private var topPosition = -1
    /**
     * Cleared while a done, delete or reschedule snackbar is shown; only enableHeaderButton sets
     * it back to true.
     */
    var clicksAreEnabled = true
    /**
     * True while the app bar offset is 0; read by establishHeaderStatus and by onOffsetChanged.
     */
    private var isHeaderExpanded = true
    /**
     * Keeps the confetti animator listener from being added more than once across calls to
     * integrateConfettiAnimation.
     */
    private var isConfettiListenerAdded = false

    /**
     * Registered with QueuePopups in init. Each time a queued modal shows, touch is blocked; the
     * add button is hidden for a priority-3 modal and shown for any other.
     */
    private val showPopupListener = object : ShowModalListener {
        override fun onShow(popup: ModalController) {
            disableTouchEvents()
            if (popup.priority == 3) {
                layout.findViewById<FloatingActionButton>(R.id.btnAddTask).hide()
            } else {
                layout.findViewById<FloatingActionButton>(R.id.btnAddTask).show()
            }
        }
    }

    /**
     * If more modals are still queued, tabs, settings and touch stay disabled so input remains
     * blocked between them. Otherwise they are re-enabled, and any exception is swallowed, such as
     * the one requireActivity throws once the fragment is detached.
     */
    private val popupDismissListener = object : ModalDismissListener {
        override fun onDismiss() {
            if (QueuePopups.existScheduledModals()) {
                disableTabLayoutClicks()
                disableSettingsClicks()
                disableTouchEvents()
            } else {
                try {
                    enableTabLayoutClicks()
                    enableSettingsClicks()
                    enableTouchEvents()
                } catch (e: Exception) {}
            }
            if(!QueuePopups.existScheduledModals()) {
                layout.findViewById<FloatingActionButton>(R.id.btnAddTask).show()
            }
        }
    }

    /**
     * Handed to TaskAdapter and TutorialTracker so they can move or stop the list. enableScroll
     * has an empty body, because stopScroll only halts the current motion and blocks nothing
     * afterwards.
     */
    private val scroller = object : Scroller {
        override fun scroll(position: Int) {
            layout.findViewById<RecyclerView>(R.id.rvTaskList).smoothScrollToPosition(position)
        }

        override fun disableScroll() {
            layout.findViewById<RecyclerView>(R.id.rvTaskList).stopScroll()
        }

        override fun enableScroll() {}
    }

    /**
     * Given to TaskAdapter. The first image-load failure queues the date warning; later failures
     * are ignored until the flag is reset.
     */
    private val glideLoadingCallback = object : GlideExceptionCallback {
        override fun onGlideLoadingFail() {
            if (!wasErrorDisplayed) {
                showDateWarning()
                wasErrorDisplayed = true
            }
        }
    }

    /**
     * QueuePopups listeners are single fields that are assigned here, so the most recently built
     * TasksView replaces any earlier one.
     */
    init {
        setBackgroundImageProperties()
        val animation: LottieAnimationView = layout.findViewById(R.id.congratsAnimation)
        animation.hide()
        QueuePopups.showPopupListener = showPopupListener
        QueuePopups.popupDismissListener = popupDismissListener
    }

    private fun setBackgroundImageProperties() {
        // The helper returns a Pair for a 9.0 threshold. When its second flag is true the
        // background is stretched with FIT_XY; otherwise the XML scale type stays.
        val mScreenAndRatio = Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 9.0)
        if (mScreenAndRatio.second) {
            val backgroundImg: ImageView = layout.findViewById(R.id.backgroundImg)
            backgroundImg.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    /**
     * Must stay paired with onPause; adding again without removing would register this listener
     * twice.
     */
    fun onResume() {
        val appBar: AppBarLayout = layout.findViewById(R.id.goalsAppbar)
        appBar.addOnOffsetChangedListener(this)
    }

    /**
     * Re-enables input that a popup may have left disabled.
     */
    fun onActivityCreated() {
        enableTabLayoutClicks()
        enableSettingsClicks()
        enableTouchEvents()
    }
    fun onPause() {
        val appBar: AppBarLayout = layout.findViewById(R.id.goalsAppbar)
        appBar.removeOnOffsetChangedListener(this)
    }

    /**
     * Order matters here: the decoration and behavior listener are installed first, then the
     * skeleton and adapter, then the first data set, and only then the observer. TutorialTracker
     * is built last, so scroll callbacks before it exists would fail. The list's layout params
     * must be CoordinatorLayout params holding a HomepageBehavior, or the cast below throws
     * ClassCastException.
     */
    fun initViews(
        tasks: List<Task>,
        selectTaskSubject: PublishSubject<TaskRow>,
        saveTaskSubject: PublishSubject<TaskRow>,
        removeTaskSubject: PublishSubject<TaskRow>
    ) {
        setOnShareMessageEditorDismissListener(shareMessageEditorDismissListener)
        // Focus preservation stays off until the header behavior first reports a change, which
        // turns it on.
        layout.findViewById<RecyclerView>(R.id.rvTaskList).setPreserveFocusAfterLayout(false)
        layout.findViewById<RecyclerView>(R.id.rvTaskList).addItemDecoration(topOffsetDecoration)
        val params = (layout.findViewById<RecyclerView>(R.id.rvTaskList)
            .layoutParams as CoordinatorLayout.LayoutParams).behavior

        (params as HomepageBehavior).viewChangedListener = object : HomepageBehavior.ViewChangedListener {
            // The delta is always kept in offset but becomes list spacing only on the last page.
            // For example, deltaY 120 before the last page leaves the spacing at 0 and offset at
            // 120f. Invalidating the decorations makes the list recompute item offsets.
            override fun onViewChanged(deltaY: Int) {
                layout.findViewById<RecyclerView>(R.id.rvTaskList).setPreserveFocusAfterLayout(true)
                offset = deltaY.toFloat()
                if (isLastPage) {
                    topOffsetDecoration.space = deltaY
                }
                layout.findViewById<RecyclerView>(R.id.rvTaskList).invalidateItemDecorations()
                isDecoratorAdded = true
            }

            // Removing the header view resets the spacing to 0 and marks the decorator as not
            // applied.
            override fun onViewRemoved() {
                topOffsetDecoration.space = 0
                layout.findViewById<RecyclerView>(R.id.rvTaskList).invalidateItemDecorations()
                isDecoratorAdded = false
            }
        }
        initShimmerSkeleton()
        // The adapter gets the three row subjects plus the image-failure callback and the
        // scroller, so row events flow back to the caller's subjects.
        taskAdapter = TaskAdapter(
            fragment.activity as MainActivity, fragment, selectTaskSubject,
            saveTaskSubject, removeTaskSubject, glideLoadingCallback, scroller, sharedPref
        )
        layout.findViewById<RecyclerView>(R.id.rvTaskList).layoutManager = linearLayoutManager
        // Tells the list that adapter content changes do not change its own size, so item updates
        // skip a full relayout of the list.
        layout.findViewById<RecyclerView>(R.id.rvTaskList).setHasFixedSize(true)
        layout.findViewById<RecyclerView>(R.id.rvTaskList).adapter = taskAdapter
        updateDataSet(tasks)
        taskAdapter.registerAdapterDataObserver(adapterDataObserver)

        // One-shot listener: it removes itself on the first layout change and then decides whether
        // the header is sticky, based on how many cards fit.
        layout.findViewById<RecyclerView>(R.id.rvTaskList).addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                layout.findViewById<RecyclerView>(R.id.rvTaskList).removeOnLayoutChangeListener(this)
                establishHeaderStatus()
            }
        })
        layout.findViewById<RecyclerView>(R.id.rvTaskList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val firstVisibleItemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // NO_POSITION means nothing is laid out. In that case tutorials, paging and the
                // swipe state are all left as they were.
                if(firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    tutorialTracker.calculateCardsVisibility(
                        firstVisibleItemPosition,
                        lastVisibleItemPosition, getTutorialVerticalLimmits()
                    )
                    // subList excludes its end index. With first 2 and last 5 it checks items 2, 3
                    // and 4. noTutorialCallback fires on every scroll event where none of them
                    // asks for a tutorial and no modal is queued.
                    val taskList = taskAdapter.taskList.subList(firstVisibleItemPosition, lastVisibleItemPosition)
                    val filteredList = taskList.filter { it.showTutorial || it.showBlueBorderTutorial}
                    if (filteredList.isEmpty() && !QueuePopups.existScheduledModals()) {
                        showDailyBreathEvent.noTutorialCallback()
                    }
                    // No paging while a page is loading, on the last page or offline. Because of
                    // short-circuiting, isLastPage() here runs only when nothing is loading; the
                    // check below always runs it.
                    if (isLoading() || isLastPage() || !isConnectedToInternet()) {
                        //continue
                    } else {
                        // Loads more when the visible window reaches the end and at least 20 items
                        // exist. For example, 20 items, first visible 14 and 6 visible children
                        // give 20 >= 20, so it loads. With 19 items it never pages.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0
                            && totalItemCount >= 20) {
                            loadMoreItems()
                        }
                    }

                    // Spacing equals the stored header offset on the last page and 0 otherwise.
                    if (isLastPage()) {
                        topOffsetDecoration.space = offset.toInt()
                    } else {
                        topOffsetDecoration.space = 0
                    }

                    // While refreshing, topPosition and the swipe enabled state keep their current
                    // values.
                    if (layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) return
                    // With no attached children topPosition counts as 0; otherwise it is the first
                    // child's top. For example, a top of -12 means that child is partly scrolled
                    // off.
                    topPosition =

                        if (layout.findViewById<RecyclerView>(R.id.rvTaskList).childCount == 0) 0
                        else layout.findViewById<RecyclerView>(R.id.rvTaskList).getChildAt(0).top

                    // A negative top, such as -12, disables pull-to-refresh so a downward drag
                    // scrolls the list instead.
                    layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled =
                        topPosition >= 0
                }
            }

            private fun loadMoreItems() {
                tasksPaginationScrollListener.loadMoreItemsEv()
            }

            // Also writes the outer isLastPage field, so onViewChanged sees the latest value.
            private fun isLastPage(): Boolean {
                isLastPage = tasksPaginationScrollListener.isLastPageEv()
                return tasksPaginationScrollListener.isLastPageEv()
            }

            private fun isLoading(): Boolean {
                return tasksPaginationScrollListener.isLoadingEv()
            }

            private fun isConnectedToInternet(): Boolean {
                return tasksPaginationScrollListener.isConnectedToInternet()
            }
        })
        // Starts with the goals header expanded, which isHeaderExpanded assumes.
        layout.findViewById<AppBarLayout>(R.id.goalsAppbar).setExpanded(true)
        // The tracker gets the notification ids active at this moment; refreshNotificationsIds
        // updates them later.
        tutorialTracker = TutorialTracker(fragment, layout, taskAdapter, linearLayoutManager, showDailyBreathEvent,
        scroller, sharedPref, getTaskIdsFromActiveNotifications())
        // Posted so the views are laid out before their window rects are read. It is skipped if
        // the fragment lost its activity meanwhile. The limits bound the tutorial area between the
        // app bar bottom and the tab bar top.
        layout.post {
            if(fragment.activity != null) {
                tutorialTracker.bottomLimit = getRectInWindow((fragment.activity as MainActivity).view.tabLayout).top
                tutorialTracker.topLimit = getRectInWindow(layout.findViewById<AppBarLayout>(R.id.goalsAppbar)).bottom
            }
        }
    }
    /**
     * Posted, so it runs after the adapter change has been laid out. It uses the first completely
     * visible item, unlike the scroll listener, which uses the first partly visible one.
     * setPrioStatus(3, true) runs even when no positions are available.
     */
    private fun refresh() {
        layout.findViewById<RecyclerView>(R.id.rvTaskList).post {
            val firstVisibleItemPosition: Int =
                linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            if(firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                tutorialTracker.calculateCardsVisibility(
                    firstVisibleItemPosition,
                    lastVisibleItemPosition, getTutorialVerticalLimmits()
                )
                val taskList = taskAdapter.taskList.subList(firstVisibleItemPosition, lastVisibleItemPosition)
                val filteredList = taskList.filter { it.showTutorial || it.showBlueBorderTutorial}
                if (filteredList.isEmpty() && !QueuePopups.existScheduledModals()) {
                    showDailyBreathEvent.noTutorialCallback()
                }
            }
            QueuePopups.setPrioStatus(3, true)
        }
    }

    /**
     * Any item change, with or without payload, reaches the three-argument override because the
     * two-argument form forwards a null payload. Removals and moves do not trigger refresh().
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            refresh()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            refresh()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            refresh()
        }
    }

    /**
     * isDefined == 0 selects the no-goals header. Any other value fills the goals header, shrinks
     * fonts on phones only, and then sizes the divider lines.
     */
    private fun updateGoalsHeader(goals: HomepageGoalsResponse) {
        if (goals.isDefined == 0) {
            showNoGoalsHeader()
            updateNoGoalsHeaderData()
        } else {
            showGoalsHeader()
            updateGoalsHeaderData(goals)
            if (!Utils.isUsedDeviceTablet(fragment.requireActivity()))
                checkDeviceDisplay(layout)
            checkMaxWidthForDisplayedValues(layout)
        }
    }
    private fun showGoalsHeader() {
        layout.findViewById<View>(R.id.goalsSettledHeader).show()
        layout.findViewById<View>(R.id.noGoalsHeader).hide()
    }
    private fun showNoGoalsHeader() {
        layout.findViewById<View>(R.id.goalsSettledHeader).hide()
        layout.findViewById<View>(R.id.noGoalsHeader).show()
    }
    private fun updateNoGoalsHeaderData() {
        layout.findViewById<View>(R.id.noGoalsHeader).findViewById<TextView>(R.id.tvThisMonthGoals)
            .text = context.getString(R.string.my_goals_this_month)
        layout.findViewById<View>(R.id.noGoalsHeader).findViewById<TextView>(R.id.tvThisMonthGoalsStatus)
            .text = context.getString(R.string.no_goals_setted)
    }
    /**
     * Missing amounts count as 0.0 and a missing currency symbol falls back to "$". For example, a
     * null prvGoals with a null symbol formats 0.0 with "$".
     */
    private fun updateGoalsHeaderData(goals: HomepageGoalsResponse) {
        layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.tvGoalsCurrentPrvValue)
            .text = context.getString(
            R.string.goal_values_with_currency,
            goals.currencySymbol ?: "$",
            Utils.getCustomFormatted(goals.prv?.toDouble() ?: 0.0)
        )
        layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.tvGoalsCurrentNewBgValue)
            .text = (goals.recruitment ?: 0).toString()
        layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.tvGoalsCurrentTgrvValue)
            .text = context.getString(
            R.string.goal_values_with_currency,
            goals.currencySymbol ?: "$",
            Utils.getCustomFormatted(goals.tgrv?.toDouble() ?: 0.0)
        )

        layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.tvGoalsFinalPrvValue)
            .text = context.getString(
            R.string.goal_values_with_currency,
            goals.currencySymbol ?: "$",
            Utils.getCustomFormatted(goals.prvGoals?.toDouble() ?: 0.0)
        )
        layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.tvGoalsFinalNewBgValue)
            .text = (goals.recruitmentGoals ?: 0).toString()
        layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.tvGoalsFinalTgrvValue)
            .text = context.getString(
            R.string.goal_values_with_currency,
            goals.currencySymbol ?: "$",
            Utils.getCustomFormatted(goals.tgrvGoals?.toDouble() ?: 0.0)
        )
    }
    /**
     * Each call builds a new clicks observable. RxView observes through the view's single click
     * listener, so a later subscription replaces an earlier one for the same button.
     */
    fun onSetGoalsClick(): Observable<Any> {
        return RxView.clicks(layout.findViewById<Button>(R.id.btnSeeGoals))
    }
    fun onHomeContainerClick(): Observable<Any> {
        return RxView.clicks(layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<ConstraintLayout>(R.id.goalsContainer))
    }

    fun onEditGoalsClick(): Observable<Any> {
        return RxView.clicks(layout.findViewById<View>(R.id.goalsSettledHeader).findViewById<TextView>(R.id.ivEditForSettedGoals))

    }
    private fun initShimmerSkeleton() {
        // The skeleton list only shows placeholders, so it swallows every touch
        layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton)
            .setOnTouchListener { _, _ -> true }
        // The skeleton gets its own layout manager; the shared linearLayoutManager belongs to the
        // task list.
        layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton).layoutManager =
            LinearLayoutManager(context)
        layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton).adapter =
            TasksCardSkeletonAdapter(context)
    }
    /**
     * true swaps the list for the shimmering skeleton. false only shows the refresh spinner, for a
     * fixed 2000 ms, and only when the skeleton is not visible; hideShimmerPlaceholders takes the
     * skeleton down.
     */
    fun showShimmerPlaceholders(isShimmerLoading: Boolean) {
        if (isShimmerLoading) {
            layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).hide()
            layout.findViewById<RecyclerView>(R.id.rvTaskList).hide()
            layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton).show()
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmerTasksViewContainer).startShimmer()
        } else {
            if(layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton).visibility != View.VISIBLE) {
                layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                Handler().postDelayed({
                    layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }, 2000L)
            }
        }
    }

    /**
     * Runs 500 ms later on the calling thread's Looper, so it must be called from a thread that
     * has one. The skeleton is stopped only if it is still visible, so a second call only shows
     * the list again.
     */
    fun hideShimmerPlaceholders() {
        Handler().postDelayed({
            layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).show()
            layout.findViewById<RecyclerView>(R.id.rvTaskList).show()
            if (layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton).visibility == View.VISIBLE) {
                layout.findViewById<RecyclerView>(R.id.rvTasksSkeleton).hide()
                layout.findViewById<ShimmerFrameLayout>(R.id.shimmerTasksViewContainer).stopShimmer()
                layout.findViewById<ShimmerFrameLayout>(R.id.shimmerTasksViewContainer).hideShimmer()
            }
        }, ADDITIONAL_SHIMMER_TIME)
    }

    /**
     * The tag "TutorialFragment" is the one setTaskDialogListeners uses to find and remove this
     * dialog.
     */
    fun showTutorialDialog(rxBus: RxBus, marginTop: Int) {
        val tutorialDialog = TutorialFragment()
        tutorialDialog.sharedPrefUtil = sharedPref
        tutorialDialog.rxBus = rxBus
        tutorialDialog.setMarginTop(marginTop)
        tutorialDialog.show(fragment.childFragmentManager, "TutorialFragment")
    }

    /**
     * During a full refresh with a tutorial on screen the data is kept and only the spinner is
     * stopped. The goals header is updated in every case.
     */
    fun refreshTasks(tasks: List<Task>, goals: HomepageGoalsResponse, refreshAll: Boolean) {
        if (refreshAll) {
            if (!taskAdapter.tutorialsIsDisplayed) updateDataSet(tasks)
            else disableRefreshing()
        } else {
            updateDataSet(tasks)
        }
        updateGoalsHeader(goals)
    }

    fun updateGoals(newGoals: HomepageGoalsResponse) {
        updateGoalsHeader(newGoals)
    }

    fun addNewTasks(tasks: List<Task>) {
        updateDataSet(tasks)
    }

    /**
     * The toast needs both a non-null message and displayToast. The message is logged in every
     * case, including when it is null.
     */
    fun showErrorMessage(error: String?, displayToast: Boolean) {
        if (error != null) {
            if (displayToast) {
                context.toast(error)
            }
        }
        Timber.e(error)
    }

    /**
     * Posting to the list defers the dialog until pending layout work has run; scrolling is
     * stopped right away.
     */
    fun showNotificationDialog(config: TaskDialogConfig) {
        val action = NotificationPopupDisplayer(this, config)
        layout.findViewById<RecyclerView>(R.id.rvTaskList).post(ShowNotificationDialogRunnable(action))
        disableScroll()
    }

    fun showTaskDialogContent() {
        notificationDialog?.showDialogContent()
    }
    fun hideTaskDialogContent() {
        notificationDialog?.hideDialogContent()
    }

    /**
     * If no dialog carries the tag, notificationDialog becomes null and every setter is skipped.
     * Any TutorialFragment is then removed with commit(), so this must run before the host saves
     * its state.
     */
    fun setTaskDialogListeners(
        putInDoneSubject: PublishSubject<TaskRow>,
        putInDeleteSubject: PublishSubject<TaskRow>,
        rescheduleTaskSubject: PublishSubject<TaskRow>,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ) {
        notificationDialog =
            fragment.childFragmentManager.findFragmentByTag("NEW_NOTIFICATION_DIALOG_TAG") as NewNotificationDialog?
        notificationDialog?.setOnDoneSubject(putInDoneSubject)
        notificationDialog?.setOnDeleteSubject(putInDeleteSubject)
        notificationDialog?.setOnRescheduleSubject(rescheduleTaskSubject)
        notificationDialog?.setGoalsSelector(getGoalsSelector())
        notificationDialog?.setFirebaseAnalytics(firebaseAnalyticsUtil)
        notificationDialog?.showDialogEvent = this
        notificationDialog?.onDismissListnener = object : OnTaskPopupDismiss {
            override fun onDismiss() {
                enableScroll()
            }
        }
        val tutorialFragment =
            fragment.childFragmentManager.findFragmentByTag("TutorialFragment") as TutorialFragment?
        if (tutorialFragment != null) {
            fragment.childFragmentManager.beginTransaction().remove(tutorialFragment).commit()
        }
    }

    /**
     * Shows again the snackbar view that onShowDialog hid when a task dialog opened.
     */
    val taskDialogDismissListener = object : OnTaskPopupDismiss {
        override fun onDismiss() {
            enableScroll()
            if(this@TasksView::snackbar.isInitialized) {
                snackbar.view.show()
            }
        }
    }

    /**
     * Builds a new dialog on every call, replacing the field, and returns it so the caller can
     * control it.
     */
    fun showRescheduleDialog(task: TaskRow, taskRescheduleSubject: PublishSubject<TaskRow>, firebaseAnalyticsUtil: FirebaseAnalyticsUtil): RescheduleDialogController {
        rescheduleOptionsDialog = RescheduleOptionsDialog()
        rescheduleOptionsDialog.task = task
        rescheduleOptionsDialog.taskRescheduleSubject = taskRescheduleSubject
        rescheduleOptionsDialog.firebaseAnalyticsUtil = firebaseAnalyticsUtil
        rescheduleOptionsDialog.show(fragment.childFragmentManager, rescheduleOptionsDialog.tag)
        return rescheduleOptionsDialog
    }

    fun wasDialogDisplayed(): Boolean {
        // False when no dialog was found.
        return notificationDialog?.hasBeenDisplayed == true
    }

    fun onBtnAddTaskClick(): Observable<Any> {
        return RxView.clicks(layout.findViewById<FloatingActionButton>(R.id.btnAddTask))
    }

    fun showAddTaskFragment() {
        (fragment.activity as MainActivity).showTaskAdderFragment()
    }

    fun showUserMessage() {
        Toast.makeText(context, context.getString(R.string.user_error_tasks), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Queues the warning only when no notification dialog is added, the fragment is resumed and it
     * still has a context.
     */
    fun showDateWarning() {
        if ((notificationDialog == null || notificationDialog!!.isAdded.not()) && fragment.isResumed && fragment.context != null) {
            QueuePopups.addToast(ToastData(context, context.getString(R.string.check_for_correct_date)))
        }
    }

    /**
     * Applies only for the "de_de" language on non-tablets. When both size checks are true, the
     * 5.0 one runs last, so 15sp and 9sp win.
     */
    private fun adaptDeleteSnackUIForLanguage(snackView: View?) {
        if (sharedPref.getCurrentLanguage() == "de_de") {
            if (!Utils.isUsedDeviceTablet(fragment.requireActivity())) {
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.0).first) {
                    snackView?.findViewById<TextView>(R.id.messageDelete)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                    snackView?.findViewById<TextView>(R.id.deleteSnack)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                }
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 5.0).first) {
                    snackView?.findViewById<TextView>(R.id.messageDelete)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
                    snackView?.findViewById<TextView>(R.id.deleteSnack)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
                }
            }
        }
    }
    /**
     * The first call has no snackbar yet, so dismiss() throws and is ignored. The sequence is
     * build, wire undo, block clicks, show.
     */
    fun showDoneSnackBar(row: TaskRow, restoreItem: (TaskRow) -> Unit, durationInMillis: Int) {
        try {
            snackbar.dismiss()
        } catch (e: Throwable) {
        }
        val snackView = createCustomDoneSnackbar(durationInMillis)
        manageOnClickDoneSnackbar(snackView, restoreItem, row)
        clicksAreEnabled = false
        snackbar.show()
    }

    fun showDeleteSnackBar(row: TaskRow, restoreItem: (TaskRow) -> Unit, durationInMillis: Int) {
        try {
            snackbar.dismiss()
        } catch (e: Throwable) {
        }
        val snackView = customiseDeleteSnackbar(durationInMillis)
        manageOnClickDeleteSnackbar(snackView, restoreItem, row)
        clicksAreEnabled = false
        snackbar.show()
    }

    /**
     * A null start date shows nothing, but the previous snackbar has already been dismissed. Undo
     * uses the done-style handler on undoSnack.
     */
    fun showRescheduleSnackBar(row: TaskRow, restoreItem: (TaskRow) -> Unit, durationInMillis: Int) {
        try {
            snackbar.dismiss()
        } catch (e: Throwable) {
        }
        val date = row.details?.startDate
        if (date != null) {
            val snackView = createRescheduleSnackbar(
                durationInMillis, CalendarUtil.getFormatedDate(date, "MMMM dd", context), false
            )
            manageOnClickDoneSnackbar(snackView, restoreItem, row)
            clicksAreEnabled = false
            snackbar.show()
        }
    }

    /**
     * The snackbar is shown only if the layout has an undoSnack view. Showing is posted to the
     * layout, and clicksAreEnabled is left unchanged.
     */
    fun showNewTaskCreatedSnackbar(task: Task, durationInMillis: Int, cancelNewTask: () -> Unit) {
        try {
            snackbar.dismiss()
        } catch (e: Throwable) {
        }
        val date = task.dueDate
        if (date != null) {
            val snackView = createRescheduleSnackbar(
                durationInMillis, CalendarUtil.getFormatedDate(date, "MMMM dd", context), true
            )
            // Nothing resets undoStatus, so each tap posts its own delayed call and cancelNewTask
            // runs 500 ms after every tap.
            var undoStatus = false
            val undoSnack = snackView.findViewById<TextView>(R.id.undoSnack)
            if (undoSnack != null) {
                undoSnack.setOnClickListener {
                    undoStatus = true
                    Handler().postDelayed({
                        if (undoStatus) {
                            cancelNewTask()
                        }
                    }, RESTORE_ITEM_DELAY)
                }
                layout.post {
                    snackbar.show()
                }
            }
        }
    }

    /**
     * LENGTH_INDEFINITE is replaced at once by the given duration in milliseconds. Inflating into
     * a root attaches the layout and returns that root, so snackView is the snackbar's own view
     * and the lookups search the added layout.
     */
    private fun createCustomDoneSnackbar(durationInMillis: Int): View {
        snackbar = Snackbar
            .make(layout.findViewById(R.id.doneCoordinatorLayout), "", Snackbar.LENGTH_INDEFINITE)
            .setDuration(durationInMillis)
        val snackView: View = View.inflate(context, R.layout.custom_snackbar_done_layout, snackbar.view as ViewGroup)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.blackLight))
        snackbar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        adaptDoneSnackUIForLanguage(snackView)
        snackView.findViewById<LottieAnimationView>(R.id.playingAnimation)?.repeatCount = Animation.INFINITE
        snackView.findViewById<LottieAnimationView>(R.id.playingAnimation)?.playAnimation()
        return snackView
    }
    private fun customiseDeleteSnackbar(durationInMillis: Int): View {
        snackbar = Snackbar
            .make(layout.findViewById(R.id.doneCoordinatorLayout), "", Snackbar.LENGTH_INDEFINITE)
            .setDuration(durationInMillis)
        val snackView: View = View.inflate(context, R.layout.custom_snackbar_delete_layout, snackbar.view as ViewGroup)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.blackLight))
        snackbar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        adaptDeleteSnackUIForLanguage(snackView)
        return snackView
    }

    /**
     * isNewTask picks the created-task text over the reschedule text, and both take the formatted
     * date. Text sizing uses the delete variant, whose null-safe lookups skip ids this layout
     * lacks.
     */
    private fun createRescheduleSnackbar(durationInMillis: Int, date: String, isNewTask: Boolean): View {
        snackbar =
            Snackbar.make(layout.findViewById(R.id.doneCoordinatorLayout), "", Snackbar.LENGTH_INDEFINITE)
                .setDuration(durationInMillis)
        val snackView: View =
            View.inflate(context, R.layout.custom_snackbar_reschedule_layout, snackbar.view as ViewGroup)
        val rescheduleSnackText = snackView.findViewById<TextView>(R.id.snackRescheduleTitle)
        val snackbarText = if (isNewTask) context.getString(R.string.create_new_task_snackbar, date)
        else context.getString(R.string.reschedule_snackbar_text, date)
        rescheduleSnackText.text = snackbarText
        snackbar.view.setPadding(0, 0, 0, 0)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.blackLight))
        snackbar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        adaptDeleteSnackUIForLanguage(snackView)
        snackView.findViewById<LottieAnimationView>(R.id.playingAnimation)?.repeatCount = Animation.INFINITE
        snackView.findViewById<LottieAnimationView>(R.id.playingAnimation)?.playAnimation()
        return snackView
    }

    /**
     * A null view or a missing undoSnack leaves undo unwired. A tap restores the row 500 ms later.
     */
    private fun manageOnClickDoneSnackbar(snackView: View?, restoreItem: (TaskRow) -> Unit, row: TaskRow) {
        var undoStatus = false
        if (snackView != null) {
            val snack = snackView.findViewById<TextView>(R.id.undoSnack)
            if (snack != null) {
                snack.setOnClickListener {
                    undoStatus = true
                    Handler().postDelayed({
                        if (undoStatus) {
                            restoreItem(row)
                        }
                    }, RESTORE_ITEM_DELAY)
                }
            }
        }
    }

    /**
     * Same as the done variant, but it listens on the deleteSnack view.
     */
    private fun manageOnClickDeleteSnackbar(snackView: View?, restoreItem: (TaskRow) -> Unit, row: TaskRow) {
        var undoStatus = false
        if (snackView != null) {
            val snack = snackView.findViewById<TextView>(R.id.deleteSnack)
            if (snack != null) {
                snack.setOnClickListener {
                    undoStatus = true
                    Handler().postDelayed({
                        if (undoStatus) {
                            restoreItem(row)
                        }
                    }, RESTORE_ITEM_DELAY)
                }
            }
        }
    }

    /**
     * Collapses the header when the target is off screen by a margin. With first 5 and last 9:
     * position 3 collapses because 4 > 3, position 4 does not, and position 11 collapses because
     * 10 < 11.
     */
    fun collapseHeader(position: Int) {
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() - 1 > position
            || linearLayoutManager.findLastVisibleItemPosition() + 1 < position
        ) layout.findViewById<AppBarLayout>(R.id.goalsAppbar).setExpanded(false)
    }

    /**
     * The window is asymmetric. With first 5 and last 9, position 4 scrolls, position 10 does not,
     * and position 11 does.
     */
    fun scrollToPosition(position: Int) {
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > position ||
            linearLayoutManager.findLastVisibleItemPosition() + 1 < position
        )
            layout.findViewById<RecyclerView>(R.id.rvTaskList)
                .smoothScrollToPosition(position)
    }

    /**
     * Same "de_de" and non-tablet rule as the delete variant: the 5.0 check runs last, so its
     * smaller sizes win when both checks are true.
     */
    private fun adaptDoneSnackUIForLanguage(snackView: View?) {
        if (sharedPref.getCurrentLanguage() == "de_de") {
            if (!Utils.isUsedDeviceTablet(fragment.requireActivity())) {
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.0).first) {
                    snackView?.findViewById<TextView>(R.id.undoSnack)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                    snackView?.findViewById<TextView>(R.id.snackDoneTitle)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5F)
                    snackView?.findViewById<TextView>(R.id.snackDoneDescription)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                }
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 5.0).first) {
                    snackView?.findViewById<TextView>(R.id.undoSnack)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
                    snackView?.findViewById<TextView>(R.id.snackDoneTitle)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    snackView?.findViewById<TextView>(R.id.snackDoneDescription)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                }
            }
        }
    }
    private fun showCongratsGoalSetSnackBar() {
        try {
            snackbar.dismiss()
        } catch (e: Throwable) {
        }
        createCustomCongratsGoalSetSnackbar()
        snackbar.show()
    }
    /**
     * The layout is inflated without a parent and added at index 0, ahead of the snackbar's own
     * content. The duration is SNACKBAR_DELETE_TASK_DURATION, 5000 ms.
     */
    private fun createCustomCongratsGoalSetSnackbar(): View? {
        snackbar = Snackbar
            .make(layout.findViewById(R.id.doneCoordinatorLayout), "", Snackbar.LENGTH_INDEFINITE)
            .setDuration(SNACKBAR_DELETE_TASK_DURATION)
        val snackbarView = snackbar.view as Snackbar.SnackbarLayout
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val customView: View? = inflater?.inflate(R.layout.custom_snackbar_goals_set_layout, null)
        snackbarView.addView(customView, 0)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.blackLight))
        snackbar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        customView?.findViewById<LottieAnimationView>(R.id.playingAnimation)?.repeatCount = Animation.INFINITE
        customView?.findViewById<LottieAnimationView>(R.id.playingAnimation)?.playAnimation()
        return customView
    }

    fun showConnectionErrorMessage() {
        (fragment.activity as MainActivity).showConnectionErrorView()
    }

    fun showErrorMessage(error: String) {
        (fragment.activity as MainActivity).view.displayMessagePopup(error)
    }

    fun showErrorMessage(stringId: Int) {
        (fragment.activity as MainActivity).view.displayMessagePopup(
            context.getString(stringId)
        )
    }

    /**
     * Brings back the background, the list and the add button.
     */
    fun hideTutorial() {
        layout.findViewById<ImageView>(R.id.backgroundImg).visibility = View.VISIBLE
        layout.findViewById<RecyclerView>(R.id.rvTaskList).visibility = View.VISIBLE
        layout.findViewById<FloatingActionButton>(R.id.btnAddTask).show()
    }

    fun toggleActiveTasks() {
        val rvTaskList = layout.findViewById<RecyclerView>(R.id.rvTaskList)
        val max = rvTaskList.childCount
        // Every attached child is visited. Holders that are not task rows give null and are
        // skipped.
        for (i in 0 until max) {
            val itemAtIndex = rvTaskList
                .getChildViewHolder(rvTaskList.getChildAt(i)) as? TaskAdapter.ViewHolder
            itemAtIndex?.closeSwipe()
        }
    }

    fun initSwipeOrdersRefresh(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(
            refreshListener
        )
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setColorSchemeColors(
            ContextCompat.getColor(context, R.color.blue_fade)
        )
    }

    fun disableRefreshing() {
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
    }

    /**
     * The snackbar is hidden, not dismissed, while a dialog shows; taskDialogDismissListener makes
     * it visible again.
     */
    override fun onShowDialog() {
        if (this::snackbar.isInitialized) {
            if (snackbar.isShown) {
                layout.findViewById<CoordinatorLayout>(R.id.doneCoordinatorLayout)
                    .show()
                snackbar.view.hide()
            }
        }
    }

    /**
     * Does nothing unless a snackbar exists and is showing.
     */
    fun dismissSnackbar() {
        if (this::snackbar.isInitialized) {
            if (snackbar.isShown) {
                layout.findViewById<CoordinatorLayout>(R.id.doneCoordinatorLayout)
                    .show()
                snackbar.view.hide()
                snackbar.dismiss()
            }
        }
    }

    override fun onDialogShown() {
        if (this::snackbar.isInitialized) {
            if (snackbar.isShown) {
                layout.findViewById<CoordinatorLayout>(R.id.doneCoordinatorLayout)
                    .show()
            }
        }
    }

    /**
     * An empty list is skipped. Offset 0 puts item 0 flush with the top.
     */
    fun scrollToTopOfTaskList() {
        if (taskAdapter.taskList.size > 0)
            linearLayoutManager.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Reads the id stored on MainActivity; resetTaskNotificationId sets it back to null.
     */
    fun getTaskIdFromNotification(): Int? {
        val notificationTaskActivity = fragment.activity as MainActivity
        return notificationTaskActivity.notificationTaskId
    }

    fun resetTaskNotificationId() {
        val notificationTaskActivity = fragment.activity as MainActivity
        notificationTaskActivity.notificationTaskId = null
    }

    fun showToastMessage() {
        context.toast(context.getString(R.string.task_not_in_list))
    }

    fun setOnFragmentChangeListener(onFragmentChangeListener: MainView.ChangeFragmentListener) {
        (fragment.activity as MainActivity).setOnFragmentChangeListener(onFragmentChangeListener)
    }

    fun allowDisplayingGlideErrorMessage() {
        wasErrorDisplayed = false
    }

    /**
     * Returns (taskId, notificationId) pairs and is empty below API 23. For example, notifications
     * 11 and 12 for task 7 give [(7,11),(7,12)].
     */
    fun getTaskIdsFromActiveNotifications(): MutableList<Pair<Int, Int>> {
        val notificationList = mutableListOf<Pair<Int, Int>>()
        val nManager = fragment.requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val active = nManager.activeNotifications
            active.forEach {
                val taskId = it.notification.extras.getInt(TASK_ID_KEY, 0)
                val notificationId = it.id
                notificationList.add(Pair(taskId, notificationId))
            }
        }
        return notificationList
    }

    /**
     * Lists are compared element by element, so a row is rebound, with the new id count as
     * payload, only when its ids changed. The tracker is updated only when no modal is queued.
     */
    fun refreshNotificationsIds() {
        val notificationList = getTaskIdsFromActiveNotifications()
        taskAdapter.taskList.forEachIndexed { index, task ->
            val oldIds = task.notificationsIds
            val newIds = notificationList.filter { it.first == task.taskId }.map { it.second }.toMutableList()
            task.notificationsIds = newIds
            if(oldIds != newIds) {
                taskAdapter.notifyItemChanged(index, newIds.size)
            }
        }
        if (!QueuePopups.existScheduledModals()) {
            tutorialTracker.setNotificationsIds(notificationList)
        }
    }

    /**
     * Fills the ids before the adapter sees the tasks, so rows bind with current notification
     * state.
     */
    private fun assignNotificationsToTasks(taskList: List<Task>) {
        val notificationList = getTaskIdsFromActiveNotifications()
        taskList.forEach { task ->
            task.notificationsIds = notificationList.filter { it.first == task.taskId }.map { it.second }.toMutableList()
        }
    }

    private fun updateDataSet(taskList: List<Task>) {
        assignNotificationsToTasks(taskList)
        taskAdapter.setDataNotifyingOnlyChangedItems(taskList)
    }

    /**
     * The fragment must be attached, because a null activity fails the cast. On API 23 and above,
     * once none remain active, all are cancelled and OneSignal's are cleared too; below that only
     * the one is cancelled.
     */
    fun removeNotificationById(notificationId: Int) {
        val nManager = fragment.activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nManager.cancel(notificationId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val active = nManager.activeNotifications
            if(active.size == 0) {
                nManager.cancelAll()
                OneSignal.clearOneSignalNotifications()
            }
        }
    }
    fun getGoalsSelector(): GoalsSelector {
        // The host activity must implement GoalsSelector, or the cast throws.
        return (fragment.activity as GoalsSelector)
    }
    fun getActivity(): FragmentActivity {
        return fragment.requireActivity()
    }

    /**
     * The animation plays once, because repeatCount is 0, and the end listener hides it. The
     * congratulation snackbar follows 2000 ms later only when isCongratsGoalSet is true.
     */
    fun integrateConfettiAnimation(isTaskAnimationRequired: Boolean, isCongratsGoalSet: Boolean) {
        initListenerForConfettiAnimation()
        fragment.activity?.runOnUiThread {
            if (isTaskAnimationRequired) {
                layout.findViewById<LottieAnimationView>(R.id.congratsAnimation).show()
                layout.findViewById<LottieAnimationView>(R.id.congratsAnimation).repeatCount = 0
                layout.findViewById<LottieAnimationView>(R.id.congratsAnimation).playAnimation()
                val tasksView = if(isCongratsGoalSet) this@TasksView else null
                tasksView?.apply {
                    Handler().postDelayed({ showCongratsGoalSetSnackBar() }, SNACKBAR_CONGRATS_DELAY)
                }
            } else {
                layout.findViewById<LottieAnimationView>(R.id.congratsAnimation).hide()
            }
        }
    }

    /**
     * The listener hides the animation when it ends, whatever started it.
     */
    private fun initListenerForConfettiAnimation() {
        if (isConfettiListenerAdded) return
        isConfettiListenerAdded = true
        layout.findViewById<LottieAnimationView>(R.id.congratsAnimation).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }
            override fun onAnimationEnd(p0: Animator?) {
                layout.findViewById<LottieAnimationView>(R.id.congratsAnimation).hide()
            }
            override fun onAnimationCancel(p0: Animator?) {
            }
            override fun onAnimationStart(p0: Animator?) {
            }
        })
    }

    fun checkForCongratsSnackbar(goals: HomepageGoalsResponse) {
        // Shows the snackbar only when isDefined is 0.
        if (goals.isDefined == 0) showCongratsGoalSetSnackBar()
    }

    /**
     * While refreshing, the header state is not updated. Otherwise the header counts as expanded
     * only at offset 0. For example, -40 marks it collapsed and disables swipe even if topPosition
     * is 0 or more.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if(layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) return
        isHeaderExpanded = verticalOffset == 0
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .isEnabled = topPosition >= 0 && isHeaderExpanded
    }

    /**
     * Each divider takes the widest of the title and its two values. The widths come from an
     * unconstrained measure, so they are natural text widths.
     */
    private fun checkMaxWidthForDisplayedValues(itemView: View) {
        measureViews()

        val widthTitle = itemView.findViewById<TextView>(R.id.tvGoalsNewBG).measuredWidth
        val widthPrv = itemView.findViewById<TextView>(R.id.tvGoalsCurrentPrvValue).measuredWidth
        val widthTargetPrv = itemView.findViewById<TextView>(R.id.tvGoalsFinalPrvValue).measuredWidth

        val widthTgrv = itemView.findViewById<TextView>(R.id.tvGoalsCurrentTgrvValue).measuredWidth
        val widthTargetTgrv = itemView.findViewById<TextView>(R.id.tvGoalsFinalTgrvValue).measuredWidth

        val widthRecruitment = itemView.findViewById<TextView>(R.id.tvGoalsFinalNewBgValue).measuredWidth
        val widthTargetRecruitment = itemView.findViewById<TextView>(R.id.tvGoalsCurrentNewBgValue).measuredWidth

        setFractionViewWidth(widthTitle, widthTgrv, widthTargetTgrv, itemView.findViewById(R.id.view3))
        setFractionViewWidth(widthTitle, widthRecruitment, widthTargetRecruitment, itemView.findViewById(R.id.view2))
        setFractionViewWidth(widthTitle, widthPrv, widthTargetPrv, itemView.findViewById(R.id.view1))
    }

    /**
     * A spec of 0 is UNSPECIFIED with size 0, so each view reports the width its text wants.
     */
    private fun measureViews() {
        layout.findViewById<TextView>(R.id.tvGoalsNewBG).measure(0, 0)
        layout.findViewById<TextView>(R.id.tvGoalsCurrentPrvValue).measure(0, 0)
        layout.findViewById<TextView>(R.id.tvGoalsFinalPrvValue).measure(0, 0)
        layout.findViewById<TextView>(R.id.tvGoalsCurrentTgrvValue).measure(0, 0)
        layout.findViewById<TextView>(R.id.tvGoalsFinalTgrvValue).measure(0, 0)
        layout.findViewById<TextView>(R.id.tvGoalsFinalNewBgValue).measure(0, 0)
        layout.findViewById<TextView>(R.id.tvGoalsCurrentNewBgValue).measure(0, 0)
    }

    /**
     * For example, widths 80, 120 and 95 give 120. The final params are 125 wide and 2dp high,
     * centered, and replace the width set just before.
     */
    private fun setFractionViewWidth(widthTitle: Int, widthTargetValue: Int, widthActualValue: Int, changeView: View) {
        val widthOfView = mutableListOf(widthTitle, widthTargetValue, widthActualValue).maxOrNull() ?: 60
        val divideViewParameters = LinearLayout.LayoutParams(widthOfView + 5, UnitUtils.dip2px(context, 2.0F))
        changeView.layoutParams.width = widthOfView
        divideViewParameters.gravity = Gravity.CENTER
        changeView.layoutParams = divideViewParameters
    }

    /**
     * 15sp applies when either value text has 11 or more characters. The screen-size checks that
     * follow can override it with 14sp and then 13sp, and the last one that matches wins.
     */
    private fun checkDeviceDisplay(itemView: View) {
        with(itemView) {
            if(findViewById<TextView>(R.id.tvGoalsCurrentTgrvValue).text.length < 11 &&
                    findViewById<TextView>(R.id.tvGoalsFinalTgrvValue).text.length >= 11) {
                changeDisplayedValuesTextSize(this@TasksView.context.resources.getDimension(R.dimen.text_15sp), this)
            } else if (findViewById<TextView>(R.id.tvGoalsCurrentTgrvValue).text.length >= 11)
                changeDisplayedValuesTextSize(this@TasksView.context.resources.getDimension(R.dimen.text_15sp), this)

            if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 4.5).first)
                changeDisplayedValuesTextSize(this@TasksView.context.resources.getDimension(R.dimen.text_14sp), this)

            if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 4.0).first)
                changeDisplayedValuesTextSize(this@TasksView.context.resources.getDimension(R.dimen.text_13sp), this)
        }
    }

    /**
     * getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
     */
    private fun changeDisplayedValuesTextSize(textDimens: Float, itemView: View) {
        itemView.findViewById<TextView>(R.id.tvGoalsFinalTgrvValue).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            textDimens)
        itemView.findViewById<TextView>(R.id.tvGoalsCurrentTgrvValue).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            textDimens)
        itemView.findViewById<TextView>(R.id.tvGoalsCurrentNewBgValue).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            textDimens)
        itemView.findViewById<TextView>(R.id.tvGoalsFinalNewBgValue).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            textDimens)
        itemView.findViewById<TextView>(R.id.tvGoalsFinalPrvValue).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            textDimens)
        itemView.findViewById<TextView>(R.id.tvGoalsCurrentPrvValue).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            textDimens)
    }

    fun disableHeaderButton() {
        layout.findViewById<TextView>(R.id.ivEditForSettedGoals).isEnabled = false
    }

    /**
     * Also lifts the click block that the snackbar methods set.
     */
    fun enableHeaderButton() {
        clicksAreEnabled = true
        layout.findViewById<TextView>(R.id.ivEditForSettedGoals).isEnabled = true
    }

    /**
     * No completely visible card, or an expanded header with a difference of 4 or more, makes the
     * header sticky. For example, first 0 and last 3 differ by 3, so the header scrolls away.
     */
    private fun establishHeaderStatus() {
        val firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()

        if(firstVisiblePosition == RecyclerView.NO_POSITION && lastVisiblePosition == RecyclerView.NO_POSITION) {
            enableStickyHeader()
        } else if (isHeaderExpanded && (lastVisiblePosition - firstVisiblePosition) >= NUMBER_OF_VISIBLE_CARDS_FOR_STICKY_HEADER) {
            enableStickyHeader()
        } else {
            disableStickyHeader()
        }
    }

    /**
     * Without SCROLL_FLAG_SCROLL the other flags have no effect, so the toolbar stays put.
     */
    private fun enableStickyHeader() {
        val parameters: AppBarLayout.LayoutParams = layout.findViewById<RoundCornersToolbar>(R.id.goalsToolbar).layoutParams as AppBarLayout.LayoutParams
        parameters.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        layout.findViewById<RoundCornersToolbar>(R.id.goalsToolbar).layoutParams = parameters
    }

    /**
     * Adding SCROLL_FLAG_SCROLL lets the toolbar scroll off and come back as soon as the user
     * scrolls up.
     */
    private fun disableStickyHeader() {
        val parameters: AppBarLayout.LayoutParams = layout.findViewById<RoundCornersToolbar>(R.id.goalsToolbar).layoutParams as AppBarLayout.LayoutParams
        parameters.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        layout.findViewById<RoundCornersToolbar>(R.id.goalsToolbar).layoutParams = parameters
    }

    /**
     * Stops only the current fling or smooth scroll.
     */
    fun disableScroll() {
        layout.findViewById<RecyclerView>(R.id.rvTaskList).stopScroll()
    }

    fun isConnectedToInternet(): Boolean {
        return Utils.isNetworkConnected(context)
    }

    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    fun showPaginationLoader() {
        taskAdapter.showLoader()
    }

    fun hidePaginationLoader() {
        taskAdapter.removeLoader()
    }

    /**
     * Runs after 1000 ms. Touch dismissal is off, so the Done button is the only way to close the
     * showcase. The tutorial flag is saved as soon as it shows, not when it closes.
     */
    fun showTGRVTutorial() {
        layout.findViewById<RoundCornersToolbar>(R.id.goalsToolbar).postDelayed({
            HomepageTutorials(true).setDimensAccordingWithDevicePixelDensity(context)
            val (tooltipLayout, tooltip) = customiseTooltip()
            val helpForPrvTgrv = MaterialShowcaseView.Builder(fragment.requireActivity())
                .setTarget(layout.findViewById<RoundCornersToolbar>(R.id.goalsToolbar))
                .setTooltipMargin(HomepageTutorials.TOOLTIP_MARGIN_MEASURE)
                .setTooltipTarget(layout.findViewById<LinearLayout>(R.id.container3))
                .setTargetCornerRadius(HomepageTutorials.TARGET_CORNER_RADIUS_TGRV_MEASURE)
                .withRectangleShape(true)
                .setToolTip(tooltip)
                .setDismissOnTargetTouch(false)
                .setDismissOnTouch(false)
                .useFadeAnimation()
                .setMaskColour(R.color.black_transparent)
                .setDelay(200)
                .show()
            tooltipLayout.findViewById<Button>(R.id.btnDone).setOnClickListener {
                helpForPrvTgrv.hide()
            }
            sharedPref.setFirstTimeTutorial(true, "tgrv_tutorial")
        }, 1000L)
    }
    /**
     * The layout is returned with the tooltip so the caller can wire the Done button.
     */
    private fun customiseTooltip(): Pair<View, ShowcaseTooltip> {
        val tooltipLayout = ViewGroup.inflate(context, R.layout.tooltip_tgrv_prv, null)
        tooltipLayout.findViewById<TextView>(R.id.titleTooltip).text =
            context.getString(R.string.about_tgrv_title)
        tooltipLayout.findViewById<TextView>(R.id.descriptionTooltip).text =
            context.getString(R.string.about_tgrv_message)
        tooltipLayout.findViewById<Button>(R.id.btnDone).text =
            context.getString(R.string.continue_btn_name)
        val tooltip = ShowcaseTooltip.build(fragment.requireContext())
            .customView(tooltipLayout)
            .corner(HomepageTutorials.TOOLTIP_CORNER_MEASURE)
            .arrowWidth(HomepageTutorials.ARROW_WIDTH_MEASURE)
            .arrowHeight(HomepageTutorials.ARROW_HEIGHT_MEASURE)
        return Pair(tooltipLayout, tooltip)
    }
    /**
     * Sums the unconstrained heights of the app bar and the activity-level toolbarMenu, plus 25dp.
     * For example, 180 + 56 + 50 gives 286 px at a density of 2.
     */
    fun getMarginTopForTutorial(): Int {
        val additionalSmallDistance = Utils.convertDpToPx(context, 25)
        layout.findViewById<AppBarLayout>(R.id.goalsAppbar).measure(0, 0)
        layout.rootView.findViewById<LinearLayout>(R.id.toolbarMenu).measure(0, 0)
        return layout.findViewById<AppBarLayout>(R.id.goalsAppbar).measuredHeight +
                layout.rootView.findViewById<LinearLayout>(R.id.toolbarMenu)
                    .measuredHeight + additionalSmallDistance
    }
    fun isFragmentResumed(): Boolean {
        return fragment.isResumed
    }

    /**
     * Registered in initViews. It hides the share container, tells the adapter, and then hands off
     * to ShareMessageEditorDismissListener.
     */
    val shareMessageEditorDismissListener = object : OnTaskPopupDismiss {
        override fun onDismiss() {
            layout.findViewById<View>(R.id.frameLayoutFragmentTaskWhatsApp).hide()
            taskAdapter.tutorialShareMessageEditorDismissCallback()
            ShareMessageEditorDismissListener(this@TasksView).onDismiss()
            // The editor shows as a dialog, so the share container usually holds no fragment.
            // commitAllowingStateLoss lets the removal run even after state is saved.
            fragment.childFragmentManager.findFragmentById(R.id.frameLayoutFragmentTaskWhatsApp)?.let {
                fragment.childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    /**
     * These toggles call requireActivity, which throws once the fragment is detached.
     */
    fun disableTabLayoutClicks() {
        (fragment.requireActivity() as MainActivity).view.disableTabLayoutClicks()
    }

    fun enableTabLayoutClicks() {
        (fragment.requireActivity() as MainActivity).view.enableTabLayoutClicks()
    }

    fun disableSettingsClicks() {
        (fragment.requireActivity() as MainActivity).view.disableSettingsClicks()
    }
    fun enableSettingsClicks() {
        (fragment.requireActivity() as MainActivity).view.enableSettingsClicks()
    }

    fun disableTouchEvents() {
        (fragment.requireActivity() as MainActivity).view.disableTouchEvents()
    }

    fun enableTouchEvents() {
        (fragment.requireActivity() as MainActivity).view.enableTouchEvents()
    }
    /**
     * Window coordinates in [top, bottom] order. The bottom is the snackbar's top while it shows,
     * otherwise the tab bar's top.
     */
    fun getTutorialVerticalLimmits(): FloatArray {
        val topLimit = getRectInWindow(layout.findViewById<AppBarLayout>(R.id.goalsAppbar)).bottom
        val bottomLimit = if(this::snackbar.isInitialized && snackbar.isShown) {
            getRectInWindow(snackbar.view).top
        } else {
            getRectInWindow((fragment.activity as MainActivity).view.tabLayout).top
        }
        return floatArrayOf(topLimit.toFloat(), bottomLimit.toFloat())
    }
    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Tasks Screen")
    }

    /**
     * Empty body; disableScroll only stops the current motion, so nothing needs undoing.
     */
    fun enableScroll() {}
}
