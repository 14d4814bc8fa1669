/*
 * Builds and drives the main screen's view: it inflates the activity layout, sets up a two-tab
 * bottom bar, and asks the transition helper to swap fragments in the main frame. A tab tap first
 * passes through touch listeners, which can veto the change through ChangeFragmentListener. It
 * then reaches onTabSelected, which shows a fragment and calls selectTabForCurrentScreen to record
 * activeScreen and recolour the tabs and the settings icon. activeScreen is the shared state:
 * several show methods and back handling set it, and the tab callbacks compare against it. The
 * view also exposes toolbar click streams, a timed message banner, keyboard and touch toggles, and
 * a double-press exit.
 */
package com.velmeria.android.screens.main

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.screens.base.baseActivity.BaseView
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.goalsSettings.GoalsSettingsFragment
import com.velmeria.android.screens.main.tabFragments.business.BusinessFragment
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.DashboardGoalsFragment
import com.velmeria.android.screens.main.tabFragments.tasks.TasksFragment
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.WindowFocusChangedListener
import com.velmeria.android.utils.ConnectionStateChangeMonitor
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import com.velmeria.android.views.VelmeRiaConstraintLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import kotlinx.android.synthetic.main.activity_main.view.*
import kotlinx.android.synthetic.main.view_navigation_tab.view.*
import timber.log.Timber

/**
 *  Class that is responsible for showing / updating view .
 */

class MainView(private val activity: MainActivity) :
    BaseView(activity),
    TabLayout.OnTabSelectedListener {

    /**
     * Inflated with no parent, and every view lookup in this class goes through it except
     * showHideTabLayout, which searches the activity instead.
     */
    val layout: View = View.inflate(activity, R.layout.activity_main, null)
    /**
     * Assigned from outside after construction; the tab touch listeners check isInitialized first,
     * so until it is set every tab tap goes through unvetoed.
     */
    lateinit var onFragmentChange: ChangeFragmentListener
    /**
     * One instance is created per view and reused on every switch, so returning to a tab shows the
     * same fragment object rather than a new one.
     */
    private val tasksFragment = TasksFragment()
    private val businessFragment = BusinessFragment()
    /**
     * Every fragment swap and current-fragment lookup in this class goes through this helper.
     */
    private val transitionHelper = MainFragmentTransitionHelper
    /**
     * True only during the 2000 ms window after a first back press; exitApp both reads it and
     * schedules its reset.
     */
    private var doubleBackToExit = false
    /**
     * SRC_IN keeps the icon's shape and replaces its colour with the tint, so the gray source
     * drawables show blue when their tab is selected.
     */
    private var selectedColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(
            activity,
            R.color.blue_fade
        ), PorterDuff.Mode.SRC_IN
    )
    private var unselectedColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(
            activity,
            R.color.gray_date_text_type_color
        ), PorterDuff.Mode.SRC_IN
    )

    /**
     * The tab callbacks read this value, so it must be set before the first tab event or the read
     * throws UninitializedPropertyAccessException. It can be set by selectTabForCurrentScreen,
     * showGoalsDashboardFragment, showAddTaskFragment or goToSetGoalsFragment.
     */
    lateinit var activeScreen: AvailableScreensEnum

    init {
        // Runs during construction, so the helper binding and the tabs exist before any other
        // method of this view is called.
        initViews()
    }

    /**
     * Should initialise view
     */
    fun initViews() {
        // Binds the helper to the frame container and the activity's fragment manager; this must
        // happen before any show call.
        transitionHelper.initHelper(layout.mainFragmentFrame_1.id, activity.supportFragmentManager)
        initNavigationTabs()
    }

    /**
     *  Designs tabs and defines their functionality.
     */
    private fun initNavigationTabs() {

        // Both tabs use the same custom layout; the icons start gray and are tinted later through
        // the colour filters.
        val homePageTab = activity.layoutInflater.inflate(R.layout.view_navigation_tab, null)
        val businessPageTab = activity.layoutInflater.inflate(R.layout.view_navigation_tab, null)

        homePageTab.ivNavItem.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.ic_home_gray
            )
        )
        homePageTab.tvNavItemTitle.text = activity.resources.getString(R.string.home)

        businessPageTab.ivNavItem.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.ic_business_gray
            )
        )
        businessPageTab.tvNavItemTitle.text = activity.resources.getString(R.string.business)

        // Added with setSelected set to false, so no tab is selected or reported until a screen is
        // chosen explicitly.
        layout.tabLayout.addTab(layout.tabLayout.newTab().setCustomView(homePageTab), false)
        layout.tabLayout.addTab(layout.tabLayout.newTab().setCustomView(businessPageTab), false)
        layout.tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        layout.tabLayout.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        // Registered after both tabs are added, so adding them raises no callback here.
        layout.tabLayout.addOnTabSelectedListener(this)

        // Must come after addTab, because the listeners attach to the tab views that now exist.
        initTabsTouchListeners()
    }

    /**
     *  Generally, on tab click, we trigger our desired action on tabSelect.
     *  In this method, we are specifying listener that will
     *  wait, whether onFragmentChange listener will approve user action and is sending the
     *  confirmation.
     *  Needed to proceed onTabSelect call
     */
    private fun initTabsTouchListeners() {
        // Relies on the first child of the TabLayout being a LinearLayout that holds one view per
        // tab; any other structure makes this cast throw.
        val viewGroup: LinearLayout = layout.tabLayout.getChildAt(0) as LinearLayout

        val tabsCount = viewGroup.childCount
        for (i in 0 until tabsCount) {
            val childView = viewGroup.getChildAt(i)
            // Returning true consumes the touch, so the tab never gets selected; that happens only
            // when a listener is set and refuses the change. Returning false lets TabLayout handle
            // the tap as usual.
            childView.setOnTouchListener { _, _ ->
                ::onFragmentChange.isInitialized && !onFragmentChange.allowFragmentChange()
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Reselection still navigates when a sub-screen is active under the tab. For example, on
        // GOALS_DASHBOARD (index 3) with the home tab still selected, tapping home compares 3 with
        // 0 and shows tasks.
        if (activeScreen.index != tab.position) {
            onTabSelected(tab.position)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Skipped when the screen for this position is already active, so the same fragment is not
        // shown again.
        if (activeScreen.index != tab.position) {
            onTabSelected(tab.position)
        }
    }

    /**
     * Maps a tab position to a fragment and a screen state; positions 0 and 1 are the only tabs
     * created in this view.
     */
    private fun onTabSelected(position: Int) {
        when (position) {
            0 -> {
                showTasksScreen()
                selectTabForCurrentScreen(AvailableScreensEnum.HOME)
            }
            1 -> {
                showBusinessScreen()
                selectTabForCurrentScreen(AvailableScreensEnum.BUSINESS)
            }
            else -> {
                showTasksScreen()
                selectTabForCurrentScreen(AvailableScreensEnum.SETTINGS)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Walks every tab and compares each with the given one. The match gets the blue filter and
     * text plus the plain gear icon, and every other tab is set to gray.
     */
    private fun updateActionBarUI(tab: TabLayout.Tab) {
        for (index in 0 until layout.tabLayout.tabCount) {
            val current = layout.tabLayout.getTabAt(index)
            if (tab == current) {
                current?.customView?.ivNavItem?.colorFilter = selectedColorFilter
                current?.customView?.tvNavItemTitle?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.blue_fade
                    )
                )

                layout.ivToolbarSettings.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity.applicationContext, R.drawable.ic_gear
                    )
                )

            } else {
                current?.customView?.ivNavItem?.colorFilter = unselectedColorFilter
                current?.customView?.tvNavItemTitle?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.gray_date_text_type_color
                    )
                )
            }
        }
    }

    /**
     * Shows the throwable's toString, so a null argument shows the text null.
     */
    fun showErrorMessage(it: Throwable?) {
        toast(activity, it.toString())
    }

    fun displayLoader(value: Boolean) {
        if (value) {
            layout.loader.show()
        } else {
            layout.loader.hide()
        }
    }

    /**
     * Only swaps the fragment; activeScreen and the tab colours stay unchanged until
     * selectTabForCurrentScreen is called.
     */
    fun showTasksScreen() {
        transitionHelper.showTasksFragment(tasksFragment)
    }

    fun showBusinessScreen() {
        transitionHelper.showBusinessFragment(businessFragment)
    }

    /**
     * Leaves activeScreen and the tab colours unchanged.
     */
    fun showSettingsFragment() {
        transitionHelper.showSettingsFragment()
    }

    fun showGoalsDashboardFragment(goals: HomepageGoalsResponse) {
        // Set before the swap, so tab callbacks compare against the new screen; the tab colours
        // are not updated here.
        activeScreen = AvailableScreensEnum.GOALS_DASHBOARD
        transitionHelper.showGoalsDashboardFragment(goals)
    }

    fun showAddTaskFragment() {
        activeScreen = AvailableScreensEnum.TASK_ADDER
        transitionHelper.showAddTaskFragment()
    }

    fun goToSetGoalsFragment() {
        activeScreen = AvailableScreensEnum.GOALS_SETTINGS
        transitionHelper.showSetGoalsFragment()
    }

    /**
     * Records the screen and recolours the bar. Home and its sub-screens highlight tab 0 and
     * BUSINESS highlights tab 1. SETTINGS clears both tabs and turns the gear blue.
     */
    fun selectTabForCurrentScreen(currentScreen: AvailableScreensEnum) {
        activeScreen = currentScreen

        when (currentScreen) {
            AvailableScreensEnum.HOME,
            AvailableScreensEnum.TASK_ADDER,
            AvailableScreensEnum.GOALS_SETTINGS,
            AvailableScreensEnum.GOALS_DASHBOARD -> {
                layout.tabLayout.getTabAt(0)?.let { updateActionBarUI(it) }
                layout.ivToolbarSettings.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity.applicationContext, R.drawable.ic_gear
                    )
                )
            }

            AvailableScreensEnum.BUSINESS -> {
                layout.tabLayout.getTabAt(1)?.let { updateActionBarUI(it) }
                layout.ivToolbarSettings.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity.applicationContext, R.drawable.ic_gear
                    )
                )
            }

            AvailableScreensEnum.SETTINGS -> {
                deselectBottomTabs()
                layout.ivToolbarSettings.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity.applicationContext, R.drawable.ic_gear_blue
                    )
                )
            }
        }
    }

    /**
     * Emits on each click of the settings icon; disableSettingsClicks disables the view, so no
     * clicks are emitted while it is off.
     */
    fun onSettingsClick(): Observable<Any> {
        return RxView.clicks(layout.toolbarMenu.ivToolbarSettings)
    }

    fun onBackArrowClick(): Observable<Any> {
        return RxView.clicks(layout.toolbarMenu.ivToolbarBack)
    }

    /**
     * Uses non-null assertions, so both tabs created by initNavigationTabs must exist.
     */
    private fun deselectBottomTabs() {
        layout.tabLayout.getTabAt(0)!!.customView!!.ivNavItem.colorFilter = unselectedColorFilter
        layout.tabLayout.getTabAt(1)!!.customView!!.ivNavItem.colorFilter = unselectedColorFilter
        layout.tabLayout.getTabAt(0)!!.customView!!.tvNavItemTitle.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.gray_date_text_type_color
            )
        )
        layout.tabLayout.getTabAt(1)!!.customView!!.tvNavItemTitle.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.gray_date_text_type_color
            )
        )
    }

    /**
     * The banner text and colour change on every call, but the 5000 ms hide timer starts only when
     * the banner was not already visible. A second call within that window keeps the first timer:
     * a call at 3 s still hides at 5 s.
     */
    fun showNoInternet() {
        layout.mainInternetConnectionLayout.mainInternetConnection.text =
            activity.getString(R.string.no_internet)
        layout.mainInternetConnectionLayout.mainInternetConnection.setBackgroundColor(
            ContextCompat.getColor(activity, R.color.blue_fade)
        )

        if (layout.mainInternetConnectionLayout.mainInternetConnection.visibility != View.VISIBLE) {
            layout.mainInternetConnectionLayout.mainInternetConnection.show()
            Handler().postDelayed({
                layout.mainInternetConnectionLayout.mainInternetConnection.hide()
            }, 5000)
        }
    }

    /**
     * A null message falls back to the generic tasks error string; showing and hiding follow the
     * same rules as showNoInternet.
     */
    fun showConnectionError(errorMessage: String?) {
        errorMessage?.let {
            layout.mainInternetConnectionLayout.mainInternetConnection.text = errorMessage
        } ?: run {
            layout.mainInternetConnectionLayout.mainInternetConnection.text =
                activity.getString(R.string.user_error_tasks)
        }

        layout.mainInternetConnectionLayout.mainInternetConnection.setBackgroundColor(
            ContextCompat.getColor(activity, R.color.blue_fade)
        )

        if (layout.mainInternetConnectionLayout.mainInternetConnection.visibility != View.VISIBLE) {
            layout.mainInternetConnectionLayout.mainInternetConnection.show()
            Handler().postDelayed({
                layout.mainInternetConnectionLayout.mainInternetConnection.hide()
            }, 5000)
        }
    }

    /**
     * Shows any given text in the same banner, with the same single 5000 ms hide timer.
     */
    fun displayMessagePopup(message: String) {
        layout.mainInternetConnectionLayout.mainInternetConnection.text = message

        layout.mainInternetConnectionLayout.mainInternetConnection.setBackgroundColor(
            ContextCompat.getColor(activity, R.color.blue_fade)
        )

        if (layout.mainInternetConnectionLayout.mainInternetConnection.visibility != View.VISIBLE) {
            layout.mainInternetConnectionLayout.mainInternetConnection.show()
            Handler().postDelayed({
                layout.mainInternetConnectionLayout.mainInternetConnection.hide()
            }, 5000)
        }
    }

    fun initNetworkMonitor(networkSubject: PublishSubject<Boolean>) {
        // Creates and registers a new monitor on every call and hands it the given subject.
        ConnectionStateChangeMonitor(activity, networkSubject).register()
    }

    /**
     * Two presses within 2000 ms finish and remove the task. The first press only arms the flag
     * and shows a toast, and the delayed reset disarms it. Presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s each just show the toast.
     */
    private fun exitApp() {
        if (doubleBackToExit) {
            activity.finishAndRemoveTask()
            return
        }

        this.doubleBackToExit = true
        val pressAgain = activity.resources.getString(R.string.press_again)
        toast(activity, pressAgain)

        Handler().postDelayed({ doubleBackToExit = false }, 2000)
    }

    fun onBackPressed() {
        // The dashboard returns to tasks and marks HOME, goals settings goes back through the
        // helper with tasksFragment, and any other fragment falls to the double-press exit.
        val currentFragment = transitionHelper.getCurrentFragment()
        when {
            currentFragment is DashboardGoalsFragment -> {
                showTasksScreen()
                selectTabForCurrentScreen(AvailableScreensEnum.HOME)
            }
            currentFragment is GoalsSettingsFragment -> {
                transitionHelper.showPreviousFragment(tasksFragment)
            }

            else -> {
                exitApp()
            }
        }
    }

    /**
     * When the keyboard appears, the tab layout remains above the op. So in a fragment, we call
     * this function when the text field is selected and hide the tab layout. When the field
     * is no longer selected, the layout will be displayed again.
     */
    fun showHideTabLayout(isHideRequired: Boolean) {
        // Looks the tab bar up through the activity rather than layout, so it finds it only once
        // layout is in the activity's view tree. Hiding is immediate, but showing waits 200 ms.
        if (isHideRequired) {
            activity.findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        } else Handler().postDelayed({
            activity.findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        }, 200)
    }

    fun onToolbarClick(): Observable<Any> {
        return RxView.clicks(layout.toolbarMenu.containerToolbar)
    }

    fun showHideKeyboard(isShowRequired: Boolean) {
        val imm: InputMethodManager = activity.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        // Asks the input method to hide the soft keyboard from the focused window; if nothing has
        // focus nothing happens, and any exception is logged rather than thrown.
        runCatching {
            activity.currentFocus?.windowToken?.let {
                imm.hideSoftInputFromWindow(
                    it,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }.onFailure { Timber.e(it) }
    }

    fun showBackButton() {
        layout.ivToolbarBack.visibility = View.VISIBLE
    }

    fun hideBackButton() {
        layout.ivToolbarBack.visibility = View.GONE
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        // Forwards the focus change only when the current fragment implements
        // WindowFocusChangedListener; other fragments get nothing.
        if (transitionHelper.getCurrentFragment() is WindowFocusChangedListener) {
            (transitionHelper.getCurrentFragment() as WindowFocusChangedListener).onWindowFocusChanged(
                hasFocus
            )
        }
    }

    /**
     * Re-reads the tab titles from resources, then requests layout so the new text widths are
     * measured again.
     */
    fun updateTabsText() {
        layout.tabLayout.getTabAt(0)?.customView?.tvNavItemTitle?.text =
            activity.resources.getString(R.string.home)
        layout.tabLayout.getTabAt(1)?.customView?.tvNavItemTitle?.text =
            activity.resources.getString(R.string.business)
        layout.tabLayout.requestLayout()
    }

    fun recreateFragments() {
        transitionHelper.reset()
    }

    fun setLanguage(locale: Locale) {
        activity.setLanguage(locale, false)
    }

    /**
     * Replaces every tab touch listener with one that always consumes the touch, so no tab can be
     * selected.
     */
    fun disableTabLayoutClicks() {
        val viewGroup = layout.tabLayout.getChildAt(0) as LinearLayout
        for (index in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(index).setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * Installs listeners that never consume the touch, which also replaces the allowFragmentChange
     * check set up by initTabsTouchListeners.
     */
    fun enableTabLayoutClicks() {
        val viewGroup = layout.tabLayout.getChildAt(0) as LinearLayout
        for (index in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(index).setOnTouchListener { _, _ -> false }
        }
    }

    fun disableSettingsClicks() {
        layout.toolbarMenu.ivToolbarSettings.isEnabled = false
    }

    fun enableSettingsClicks() {
        layout.toolbarMenu.ivToolbarSettings.isEnabled = true
    }

    /**
     * The cast requires the root main view to be a VelmeRiaConstraintLayout and throws otherwise.
     */
    fun disableTouchEvents() {
        (layout.main as VelmeRiaConstraintLayout).disableTouchEvents = true
    }

    fun enableTouchEvents() {
        (layout.main as VelmeRiaConstraintLayout).disableTouchEvents = false
    }

    val tabLayout: View get() = layout.tabLayout

    /**
     * Finishes this activity right after starting login, so back does not return to this screen.
     */
    fun showLoginScreen() {
        LoginActivity.start(activity)
        activity.finish()
    }

    /**
     * This interface is responsible to manage the fragmentChange event.
     * assume like creation task and in order to check if user stays in the task creation screen,
     * we will check it in Activity for the onFragmentChange callback.
     */
    interface ChangeFragmentListener {
        fun allowFragmentChange(): Boolean
    }

    /**
     * The index equals a tab position only for HOME and BUSINESS. Higher values never match a tab,
     * which is why any tab tap from a sub-screen navigates.
     */
    enum class AvailableScreensEnum(val index:Int) {
        HOME(0),
        BUSINESS(1),
        SETTINGS(2),
        GOALS_DASHBOARD(3),
        TASK_ADDER(4),
        GOALS_SETTINGS(5);

        companion object {

            /**
             * Searches the values in order; an unknown index such as 7 falls back to HOME.
             */
            fun getScreenByIndex(index: Int): AvailableScreensEnum {
                return values().find { it.index == index } ?: HOME
            }
        }
    }
}
