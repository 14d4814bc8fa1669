/*
 * Runs the goals-settings screen: it inflates the layout, fills a RecyclerView of goals through
 * GoalsSettingsAdapter, shows shimmer skeletons or a loader while data loads, and keeps header
 * totals for prv and recruitments. The adapter gets the Scroller built in init, which smooth-snaps
 * rows to the top and reports the band of the window between the bottom of the app bar and the top
 * of the tab layout, plus hideKeyboard as a callback. initViews sets up the layout manager's
 * layout-completed callback, which starts a one-time tutorial on the first fully visible row; list
 * scrolling stays locked until that tutorial is dismissed. Methods that read goalsAdapter need
 * initGoalsList to have run first, and many of them cast the host activity to MainActivity.
 */
package com.velmeria.android.screens.main.goalsSettings

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goals
import com.velmeria.android.data.domain.eventData.CongratsSnackbarOnSettingGoals
import com.velmeria.android.data.domain.eventData.HomepageTutorials
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.goalsSettings.adapters.GoalsSettingsAdapter
import com.velmeria.android.screens.main.goalsSettings.adapters.GoalsSkeletonAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.views.CustomNoScrollLinearLayoutManager
import com.velmeria.android.utils.views.ItemDecorator
import com.velmeria.android.utils.views.LayoutCompletedCallback
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.utils.views.materialShowCase.MaterialShowcaseView
import com.velmeria.android.utils.views.materialShowCase.ShowcaseTooltip
import com.velmeria.android.views.TooltipUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_goals_settings.view.*
import kotlinx.android.synthetic.main.tooltip_tgrv_prv.view.*
import timber.log.Timber

class GoalsSettingsView(override val fragment: GoalsSettingsFragment,
                        private val sharedPrefUtil: SharedPrefUtil) : BaseFragmentView(fragment) {

    /**
     * Assigned in initGoalsList; validateGoals, getMonthlyId, getGoalsList and setKeyboardStatus
     * throw UninitializedPropertyAccessException if called before that.
     */
    private lateinit var goalsAdapter: GoalsSettingsAdapter
    /**
     * Ensures the negative-spacing decoration is added once, since each addItemDecoration call on
     * the same RecyclerView stacks another offset.
     */
    private var isOverlapSpaceCalculated: Boolean = false
    /**
     * canScroll is switched off while a first-time tutorial is pending and back on when the
     * showcase is dismissed.
     */
    val layoutManager: CustomNoScrollLinearLayoutManager
    val context: Context
    val layout: View = View.inflate(fragment.context, R.layout.fragment_goals_settings, null)
    /**
     * Prefixed to every prv total; showGoalTargets overwrites it with the symbol of the last goal
     * that has a non-empty one.
     */
    private var currencySymbol: String = "$"
    private lateinit var tutorial: MaterialShowcaseView
    /**
     * Set only in checkTotalValues, when both totals are zero.
     */
    private var noGoalsForThisMonth = false
    var isTutorialDiaplayed: Boolean = false
    /**
     * Starts at 8 and becomes 30 on tablets in initShimmerSkeleton.
     */
    private var noOfDisplayedElements = 8
    /**
     * A single dialog instance, reused by every showNotificationDialog call.
     */
    private val notificationDialog: GoalsNotificationDialog
    private var scroller: GoalsSettingsAdapter.Scroller
    var mainLayoutListener: MainLayoutListener? = null

    //tutorial
    val isFirstTimeShowTutorial: Boolean

    companion object {
        const val DELAY = 200L
    }

    init {
        isFirstTimeShowTutorial = !sharedPrefUtil.getTutorialStatus(false, "prv_actions_tutorial")
        // requireContext throws IllegalStateException unless the fragment is attached when this
        // view is constructed.
        context = this.fragment.requireContext()
        layoutManager = CustomNoScrollLinearLayoutManager(context)
        notificationDialog = GoalsNotificationDialog()
        scroller = object : GoalsSettingsAdapter.Scroller {
            override fun scroll(position: Int) {
                // Posting defers the scroll past the current layout pass, so the adapter position
                // is resolved against settled rows.
                layout.rvGoals.post { layout.rvGoals.smoothSnapToPosition(position) }
            }

            override val topLimit: Float get() {
                // Computed on each read, in window coordinates, so it follows the app bar as it
                // expands or collapses.
                return TooltipUtils.calculateRectInWindow(layout.goalSettingsAppBar).bottom
            }

            override val bottomLimit: Float get() {
                // The top of the activity's tab layout is the lowest point where a row is still
                // visible.
                return TooltipUtils.calculateRectInWindow((fragment.activity as MainActivity).view.tabLayout).top
            }
        }
    }

    fun initViews() {
        if (isFirstTimeShowTutorial) {
            // Locks scrolling before the first layout so the row picked as the tutorial target
            // stays in place.
            layoutManager.canScroll = false
        }
        layoutManager.onLayoutCompletedCallback = object : LayoutCompletedCallback {
            override fun onLayoutCompleted() {
                // Runs after every layout pass; isTutorialDiaplayed limits the tutorial to one
                // start per view instance.
                val firstGoalEditText =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                // findFirstCompletelyVisibleItemPosition returns -1 when no row fits wholly on
                // screen, so the check waits for a later layout in which one does.
                if (firstGoalEditText >= 0) if (isFirstTimeShowTutorial && !isTutorialDiaplayed) {
                    val firstViewHolder: RecyclerView.ViewHolder? =
                            layout.rvGoals.findViewHolderForAdapterPosition(firstGoalEditText)
                    val itemView = firstViewHolder?.itemView
                    // Posted so the row has been measured and placed before the showcase reads its
                    // target bounds.
                    itemView?.post {
                        // Halts any fling in progress so the highlighted row stays under the
                        // overlay.
                        layout.rvGoals.stopScroll()
                        showTutorial(itemView)
                        isTutorialDiaplayed = true
                    }
                }
            }
        }
        initShimmerSkeleton()
        initListener()
    }

    fun applyActivityProperties() {
        (fragment.activity as MainActivity).view.showBackButton()
        (fragment.activity as MainActivity).window.setSoftInputMode(
                (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE))
    }

    private fun initListener() {
        layout.setOnTouchListener { v: View, _: MotionEvent? ->
            v.performClick()
            hideKeyboard()

            false // the touch event is not consumed
        }
    }

    fun initTotals(goals: List<Goals>) {
        showGoalTargets(goals)
    }

    fun onSetGoalsClick(): Observable<Any> {
        // Each emission is a tap on btnSetGoals; the subscriber is responsible for disposing of
        // it.
        return RxView.clicks(layout.btnSetGoals)
    }

    fun initGoalsList(goals: List<Goals>, syncTotalPrvSubject: PublishSubject<Float>,
                      syncTotalRecruitments: PublishSubject<Int>,
                      keyBoardSubject: PublishSubject<Boolean>) {

        // The shared layoutManager is attached here, so the tutorial callback set in initViews
        // fires for this list.
        layout.rvGoals.layoutManager = layoutManager
        goalsAdapter = GoalsSettingsAdapter(context,
                goals,
                syncTotalPrvSubject,
                syncTotalRecruitments,
                keyBoardSubject,
                scroller,
                this::hideKeyboard,
                sharedPrefUtil)
        layout.rvGoals.adapter = goalsAdapter

        if (!isOverlapSpaceCalculated) {
            // The negative 40dp offset pulls rows up so they overlap each other by that space.
            layout.rvGoals.addItemDecoration(ItemDecorator(-context.resources.getDimension(R.dimen.space_40dp).toInt()))
            isOverlapSpaceCalculated = true
        }
    }

    val isConnectedToInternet: Boolean
        get() {
            // Evaluated on every read rather than cached.
            return Utils.isNetworkConnected(context)
        }

    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    fun showHideTabLayout(isHideRequired: Boolean) {
        // Hiding expands the app bar at once, stops rvGoals driving nested scrolling so the bar
        // stays expanded, and removes the button. Showing reverses all three after DELAY (200 ms).
        if (isHideRequired) {
            layout.goalSettingsAppBar.setExpanded(true)
            ViewCompat.setNestedScrollingEnabled(layout.rvGoals, false)
            layout.btnSetGoals.visibility = View.GONE
        } else {
            Handler().postDelayed({
                // Expand top bar
                layout.goalSettingsAppBar.setExpanded(true)
                ViewCompat.setNestedScrollingEnabled(layout.rvGoals, true)
                layout.btnSetGoals.visibility = View.VISIBLE
            }, DELAY)
        }
    }

    /**
     * SNAP_TO_START aligns the target row's top edge with the list's top instead of scrolling the
     * shortest distance into view.
     */
    private fun RecyclerView.smoothSnapToPosition(
            position: Int,
            snapMode: Int = LinearSmoothScroller.SNAP_TO_START
    ) {

        val smoothScroller = object : LinearSmoothScroller(this.context) {
            override fun getVerticalSnapPreference(): Int = snapMode
            override fun getHorizontalSnapPreference(): Int = snapMode
        }
        smoothScroller.targetPosition = position

        // With no layout manager set, the safe call makes this do nothing.
        this.layoutManager?.startSmoothScroll(smoothScroller)

    }

    /**
     * Rebinds all rows so they can redraw their validation state, then returns true only if no
     * goal trips any check in getFirstItemWithProblems. Otherwise it returns false at once and,
     * after 500 ms, snaps the first failing row to the top. Example: rows 0 and 1 pass and row 2
     * has hasError set, so it returns false and later scrolls to row 2.
     */
    fun validateGoals(): Boolean {
        goalsAdapter.notifyDataSetChanged()
        val itemAtPosition = getFirstItemWithProblems()
        return if (itemAtPosition != -1) {
            Handler().postDelayed({
                // Starts a non-touch nested scroll first so nested-scrolling parents such as the
                // app bar also take part in the programmatic scroll.
                if (!layout.rvGoals.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                    layout.rvGoals.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
                }
                layout.rvGoals.smoothSnapToPosition(itemAtPosition)
            }, 500)

            false
        } else true
    }

    /**
     * Linear scan that returns the index of the first goal matching any listed condition, or -1
     * when the list is empty or nothing matches.
     */
    private fun getFirstItemWithProblems(): Int {
        for (i in 0 until goalsAdapter.getGoalsList().size) {
            if (goalsAdapter.getGoalsList()[i].isPrvInRange()
                    || goalsAdapter.getGoalsList()[i].isEventsInRange()
                    || !goalsAdapter.getGoalsList()[i].isRecruitmentsInRange()
                    || goalsAdapter.getGoalsList()[i].areValuesSettledButNoEvents()
                    || goalsAdapter.getGoalsList()[i].areActionsDecreased()
                    || goalsAdapter.getGoalsList()[i].hasError
                    || goalsAdapter.getGoalsList()[i].recruitmentsHasDecreassed()
                    || goalsAdapter.getGoalsList()[i].prvHasDecreassed()
            ) {
                return i
            }
        }
        return -1
    }

    fun showTasksScreen(rxBus: RxBus) {
        (fragment.activity as MainActivity).view.hideBackButton()
        (fragment.activity as MainActivity).showTasksScreen()
        // Posted after switching to the tasks screen, so bus subscribers can show the
        // congratulation snackbar there.
        rxBus.send(CongratsSnackbarOnSettingGoals(true))
    }

    private fun checkNewGoalsAreSett(): Boolean {
        val totalPrv = Regex("[^0-9]").replace(layout.txtTotalPrv.text, "")
        val totalRecruitments = Regex("[^0-9]").replace(layout.txtNewBg.text, "")
        return totalPrv != "00" || totalRecruitments != "0"
    }

    /**
     * Sums prv (parsed through Float) and recruitments over all goals and writes them as raw text.
     * Example: prv 10.5 and 4 with symbol "$" show "$14.5". An empty list shows "$0.0" and "0" and
     * sets noGoalsForThisMonth.
     */
    private fun showGoalTargets(goals: List<Goals>) {
        layout.txtTotalPrv.text = ""
        layout.txtNewBg.text = ""
        var totalPrv = 0.0
        var totalRecruitments = 0
        for (goal in goals) {
            if (!goal.currencySymbol.isNullOrEmpty()) {
                currencySymbol = goal.currencySymbol.toString()
            }
            totalPrv += goal.prv.toFloat().toDouble()
            totalRecruitments += goal.recruitment
        }
        checkTotalValues(totalPrv, totalRecruitments)
        layout.txtTotalPrv.text = "$currencySymbol$totalPrv"
        layout.txtNewBg.text = totalRecruitments.toString()
    }

    private fun checkTotalValues(totalPrv: Double, totalRecruitments: Int) {
        if (totalPrv == 0.0 && totalRecruitments == 0) {
            noGoalsForThisMonth = true
        }
    }

    fun setTotalPrvValue(totalPrv: Float) {
        // Unlike showGoalTargets, which prints the raw Double, this formats the value through
        // Utils.getCustomFormatted.
        layout.txtTotalPrv.text = "$currencySymbol${Utils.getCustomFormatted(totalPrv.toDouble())}"
    }

    fun setTotalRecruitmentsValue(totalRecruitments: Int) {
        layout.txtNewBg.text = "$totalRecruitments"
    }

    private fun initShimmerSkeleton() {
        layout.rvGoalsSkeleton.layoutManager = LinearLayoutManager(context)
        if (Utils.isUsedDeviceTablet(fragment.requireActivity())) {
            noOfDisplayedElements = 30
        }

        // Returning true consumes every touch, so the placeholder list cannot be scrolled or
        // tapped.
        layout.rvGoalsSkeleton.setOnTouchListener { _, _ -> true }
        layout.rvGoalsSkeleton.adapter = GoalsSkeletonAdapter(context)
        // The skeleton rows overlap by 20dp converted to pixels, while the real list uses a 40dp
        // overlap.
        layout.rvGoalsSkeleton.addItemDecoration(ItemDecorator(-UnitUtils.dip2px(context, 20f)))
    }

    private fun showShimmerPlaceholders() {
        // Hides the real list and app bar while the shimmer header and container animate in their
        // place.
        layout.rvGoals.hide()
        layout.goalSettingsAppBar.hide()
        layout.goalsSettingsShimmerHeader.show()
        layout.shimmerContainer.startShimmer()
        layout.shimmerContainer.show()
    }

    private fun hideShimmerPlaceholders() {
        // The 100 ms delay holds the placeholders on screen briefly before the real content
        // replaces them.
        Handler().postDelayed({
            layout.rvGoals.show()
            layout.goalSettingsAppBar.show()
            layout.rvGoalsSkeleton.hide()
            layout.goalsSettingsShimmerHeader.hide()
            layout.shimmerContainer.stopShimmer()
            layout.shimmerContainer.hideShimmer()
        }, 100)
    }

    fun showShimmerOrLoadingProgress(showShimmer: Boolean) {
        // The shimmer is for a first load with nothing yet to show; otherwise only the loader
        // overlay appears over the current content.
        if (showShimmer)
            showShimmerPlaceholders()
        else
            showLoader()
    }

    fun showLoader() {
        layout.loaderView.show()
    }

    fun hideLoader() {
        // Ends both loading states at once: the loader goes away now and the shimmer after its
        // delay.
        layout.loaderView.hide()
        hideShimmerPlaceholders()
    }

    fun hideKeyboard() {
        Utils.showSoftwareKeyboard(fragment, false)
    }

    fun onDetach() {
        (fragment.activity as MainActivity).view.hideBackButton()
    }

    fun showBackButton() {
        (fragment.activity as MainActivity).view.showBackButton()
    }

    fun getMonthlyId(): Int {
        // Reads monthlyGoalId from the first goal only; an empty list throws
        // IndexOutOfBoundsException.
        return goalsAdapter.getGoalsList()[0].monthlyGoalId
    }

    fun showServerError() {
        (fragment.activity as MainActivity).view
                .showConnectionError(context.getString(R.string.user_error_tasks))
    }

    fun showNoGoalsDefinedWarning() {
        (fragment.activity as MainActivity).view.showConnectionError(context.getString(R.string.no_goals_defined))
    }

    fun showNoGoalsSetError() {
        (fragment.activity as MainActivity).view
                .showConnectionError(context.getString(R.string.no_goal_added_error))
    }

    fun showNotificationDialog(rxBus: RxBus) {
        notificationDialog.initRxBus(rxBus)
        // Passes the header texts exactly as displayed, currency symbol included.
        notificationDialog.setGoalsValues(layout.txtTotalPrv.text.toString(), layout.txtNewBg.text.toString())
        notificationDialog.show(fragment.childFragmentManager, "")
    }

    private fun showMessagePopup(message: String) {
        (fragment.activity as MainActivity).view.displayMessagePopup(message)
    }

    fun showEventsDecreasedError() {
        val message = context.getString(R.string.decreased_events_error)
        showMessagePopup(message)
    }

    fun getGoalsList(): List<Goals> {
        return goalsAdapter.getGoalsList()
    }

    fun showKeyboard() {
        val inputManager = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        try {
            // currentFocus!! throws when no view has focus; the catch logs that through Timber
            // instead of crashing.
            inputManager?.hideSoftInputFromWindow(fragment.activity?.currentFocus!!.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    fun setKeyboardStatus(isKeyboardOpened: Boolean) {
        // Forwards the keyboard state to the adapter, which can use it when handling rows.
        goalsAdapter.isKeyboardOpened = isKeyboardOpened
    }

    fun showTopErrorMessage(stringId: Int) {
        // Does nothing when no listener has been assigned.
        mainLayoutListener?.showTopErrorMessage(context.getString(stringId))
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(
                context,
                "Goals Settings Screen"
        )
    }

    //metoda care pornește tutoria
    fun showTutorial(itemView: View?) {
        // A null target returns before any showcase is built.
        if (itemView == null) return
        // Measure target tutorials dimens which depends by the display DP
        HomepageTutorials(true).setDimensAccordingWithDevicePixelDensity(context)
        val customViewPair = customiseTutorialTooltip()
        val customView = customViewPair.first
        val tooltip = customViewPair.second

        // Re-enable list scrolling once the tutorial is dismissed
        val shouldDismissOnClickListener = object : MaterialShowcaseView.IShowcaseListener {
            // Restoring scrolling here ties the unlock to the showcase closing, whatever hid it.
            override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView?) {
                layoutManager.canScroll = true
            }

            override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView?) {
            }
        }
        // Spotlights the row's prvLayout and tvActions and anchors the tooltip at
        // middleTutorialLayout. Touches on the target or overlay do not dismiss it, so in this
        // class btnDone or hideTutorial closes it.
        tutorial = MaterialShowcaseView.Builder(context as Activity)
                .setTarget(itemView.findViewById<LinearLayout>(R.id.prvLayout))
                .setRoundMargins(true)
                .setSecondTarget(itemView.findViewById<EditText>(R.id.tvActions))
                .setTooltipTarget(itemView.findViewById<View>(R.id.middleTutorialLayout))
                .setTooltipMargin(HomepageTutorials.TOOLTIP_MARGIN_PRV_MEASURE)
                .setTargetCornerRadius(HomepageTutorials.TARGET_CORNER_RADIUS_MEASURE)
                .withRectangleShape(true)
                .setToolTip(tooltip)
                .useFadeAnimation()
                .setDismissOnTargetTouch(false)
                .setDismissOnTouch(false)
                .setDelay(DELAY.toInt())
                .setListener(shouldDismissOnClickListener)
                .show()
        // Hides the showcase and stores the completion flag, so views built later read
        // isFirstTimeShowTutorial as false.
        customView.btnDone.setOnClickListener {
            tutorial.hide()
            sharedPrefUtil.setFirstTimeTutorial(true, "prv_actions_tutorial")
        }
    }

    private fun customiseTutorialTooltip(): Pair<View, ShowcaseTooltip> {
        // Inflates the tooltip body with the prv title and message; the view is returned as well
        // so showTutorial can wire its Done button.
        val customView = ViewGroup.inflate(context, R.layout.tooltip_tgrv_prv, null)
        customView.titleTooltip.text = context.getString(R.string.about_prv_title)
        customView.descriptionTooltip.text = context.getString(R.string.about_prv_message)
        val tooltip = ShowcaseTooltip.build(context as Activity)
                .customView(customView)
                .position(ShowcaseTooltip.Position.BOTTOM)
                .align(ShowcaseTooltip.ALIGN.CENTER)
                .corner(HomepageTutorials.TOOLTIP_CORNER_MEASURE)
                .arrowHeight(HomepageTutorials.ARROW_HEIGHT_MEASURE)
                .arrowWidth(HomepageTutorials.ARROW_WIDTH_MEASURE)
        return Pair(customView, tooltip)
    }

    fun hideTutorial() {
        // Hide the tutorial if it is still attached to the window
        if (::tutorial.isInitialized && tutorial.isAttachedToWindow) {
            tutorial.hide()
        }
    }
}
