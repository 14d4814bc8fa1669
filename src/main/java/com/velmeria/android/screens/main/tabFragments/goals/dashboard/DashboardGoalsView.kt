/*
 * Runs the goals dashboard screen. It inflates one layout and switches it between a shimmer
 * placeholder state and a loaded state, and it hosts a ViewPager of monthly progress pages.
 * initViews wires the month arrows, gives the pager a scroller with a fixed animation length and
 * sets up a skeleton list that can't be scrolled. setViewPagerMonths must run before the
 * next-month arrow is tapped, because that handler reads the lateinit adapter. Pages get a
 * ShimmerController so they can switch the placeholders through this view, and navigation and
 * back-button calls go to the hosting MainActivity.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard

import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.GoalsDashboardMonth
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter.DashboardGoalsSkeletonAdapter
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter.MonthProgressPagerAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.invisible
import com.velmeria.android.utils.show

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_dashboard_goals.view.*

class DashboardGoalsView(override val fragment: DashboardGoalsFragment) : BaseFragmentView(fragment) {
    companion object {
        //the duration in milliseconds of scroller animation of viewpagers on dashboard goals
        const val SCROLL_DURATION = 500
    }

    val context: Context = fragment.requireContext()
    val layout: View = View.inflate(fragment.context, R.layout.fragment_dashboard_goals, null)
    // Defaults to 8 skeleton rows and is raised to 30 on tablets. It is read only when the
    // skeleton adapter is built, so changing it later has no effect.
    private var numberOfElementsDisplayedRecyclerView = 8
    // Passed to each MonthProgressPagerAdapter. showShimmer swaps the app bar for the shimmer
    // header, and hideShimmer restores the loaded state at once.
    private val shimmerController = object : ShimmerController {
        override fun showShimmer() {
            showShimmerPlaceholders(showHeader = true)
        }

        override fun hideShimmer() {
            hideLoaderWithoutDelay()
        }
    }
    lateinit var monthProgressPagerAdapter: MonthProgressPagerAdapter

    fun initViews(goals: HomepageGoalsResponse?) {
        // Status views are set only when a response exists; otherwise they keep their layout
        // defaults.
        goals?.run { setActiveStatus(this.active) }
        setProgressViewPagerScroller()
        initShimmerAdapter()
        initEditAction()

        layout.btnPreviousMonth.setOnClickListener {
            // Keeps the index at zero or above, so on the first month the tap does nothing.
            if (layout.vpMonthGoalsProgress.currentItem - 1 >= 0)
                layout.vpMonthGoalsProgress.setCurrentItem(layout.vpMonthGoalsProgress.currentItem - 1, true)
        }
        layout.btnNextMonth.setOnClickListener {

            // With 3 months and item 2 showing, 3 is not below 3, so the pager stays on the last
            // month.
            if (layout.vpMonthGoalsProgress.currentItem + 1 < monthProgressPagerAdapter.count)
                layout.vpMonthGoalsProgress.setCurrentItem(layout.vpMonthGoalsProgress.currentItem + 1, true)
        }
    }

    // this is used to change the scroll speed of the months viewpager
    private fun setProgressViewPagerScroller() {
        // Reaches ViewPager's private scroller field by reflection. The replacement ignores the
        // duration ViewPager requests and always animates for SCROLL_DURATION with a linear
        // interpolator.
        val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
        mScroller.isAccessible = true
        val scroller = object : Scroller(context, LinearInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, SCROLL_DURATION)
            }
        }
        mScroller.set(layout.vpMonthGoalsProgress, scroller)
    }

    private fun initShimmerAdapter() {
        val activity = fragment.requireActivity()
        if (Utils.isUsedDeviceTablet(activity)) {
            numberOfElementsDisplayedRecyclerView = 30
        }
        layout.shimmerGoalsRecyclerView.run {
            // The skeleton list has touch disabled just below, so it only fills the loading area.
            layoutManager = LinearLayoutManager(this@DashboardGoalsView.context)
        }

        //disable onTouch for scrolling
        layout.shimmerGoalsRecyclerView.setOnTouchListener { v, event -> true; }

        //setup adapter
        layout.shimmerGoalsRecyclerView.run {
            // The row count is fixed when the adapter is built, which is why the tablet check must
            // come first.
            adapter = DashboardGoalsSkeletonAdapter(this@DashboardGoalsView.context, numberOfElementsDisplayedRecyclerView)
        }
    }

    fun setViewPagerMonths(month: List<GoalsDashboardMonth>) {
        // Builds a new adapter from the given months. Its count drives the arrow bounds and the
        // starting page.
        monthProgressPagerAdapter = MonthProgressPagerAdapter(fragment.childFragmentManager, month, shimmerController)
        layout.vpMonthGoalsProgress.adapter = monthProgressPagerAdapter

        layout.vpMonthGoalsProgress.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Scroll events are forwarded so the header follows the pager while it moves.
                layout.header.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                layout.header.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // The arrow at an end of the range is dimmed to 0.5 alpha. With 3 months, page 0
                // dims previous, page 2 dims next and page 1 shows both at full alpha. The count
                // check keeps a single month from lighting the other arrow.
                if (position == 0) {
                    layout.btnPreviousMonth.alpha = 0.5f
                    if (monthProgressPagerAdapter.count > 1)
                        layout.btnNextMonth.alpha = 1f
                } else if (position == monthProgressPagerAdapter.count - 1) {
                    layout.btnNextMonth.alpha = 0.5f
                    if (monthProgressPagerAdapter.count > 1)
                        layout.btnPreviousMonth.alpha = 1f
                } else {
                    layout.btnPreviousMonth.alpha = 1f
                    layout.btnNextMonth.alpha = 1f
                }
            }
        })

        // The listener is registered before the jump below, so moving to the last page can update
        // the arrow alpha.
        layout.header.attachToViewPager(layout.vpMonthGoalsProgress)
        // Opens on the last month in the list. For example, with 3 months it shows index 2.
        layout.vpMonthGoalsProgress.currentItem = monthProgressPagerAdapter.count - 1
    }

    fun initEditAction(): Observable<Any> {
        return RxView.clicks(layout.goalsEditBtn)
    }

    private fun setActiveStatus(goalStatus: Int) {
        // Only 1 counts as active; any other value shows the inactive text, colour and icon.
        if (goalStatus == 1) {
            layout.goalsStatus.text = context.getString(R.string.active)
            layout.goalsStatus.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
            layout.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))
        } else {
            layout.goalsStatus.text = context.getString(R.string.inactive)
            layout.goalsStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_date_text_type_color))
            layout.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_discard_cross))
        }
    }

    //shows the content placeholders while the data is being loaded
    fun showShimmerPlaceholders(showHeader: Boolean) {

        // When true, the shimmer header replaces the app bar. When false, the real app bar stays
        // and only the body shimmers.
        if (showHeader) {
            layout.dashboardGoalsAppbar.hide()
            layout.goalsDashboardShimmerHeader.show()
        } else {
            layout.dashboardGoalsAppbar.show()
            layout.goalsDashboardShimmerHeader.hide()
        }
        // The pager and the empty label are hidden so only placeholders show while loading.
        layout.vpMonthGoalsProgress.hide()
        layout.noGoalsLabel.hide()
        layout.shimmerGoalsRecyclerView.show()
        layout.shimmerContainer.show()
        layout.shimmerContainer.startShimmer()
        layout.shimmerContainer.showShimmer(true)
    }

    fun hideProgressViewPager() {
        layout.vpMonthGoalsProgress.invisible()
    }

    //hides the content placeholders after the data has been loaded
    fun hideLoaderWithoutDelay() {
        // Undoes showShimmerPlaceholders but leaves noGoalsLabel as it is.
        layout.vpMonthGoalsProgress.show()
        layout.dashboardGoalsAppbar.show()

        layout.shimmerGoalsRecyclerView.hide()

        layout.goalsDashboardShimmerHeader.hide()
        layout.shimmerGoalsRecyclerView.hide()

        // The animation is stopped before the container is hidden.
        layout.shimmerContainer.stopShimmer()
        layout.shimmerContainer.hideShimmer()
        layout.shimmerContainer.hide()
    }

    fun isConnectedToInternet() = Utils.isNetworkConnected(context)

    // Casts the host to MainActivity, so this works only when the fragment is attached to that
    // activity.
    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showGoalsSettingsScreen() {
        (fragment.activity as MainActivity).goToSetGoalsFragment()
    }

    fun showBackButton() {
        (fragment.activity as MainActivity).view.showBackButton()
    }

    // Removes the back button that showBackButton added when the fragment leaves its activity.
    fun onDetach() {
        (fragment.activity as MainActivity).view.hideBackButton()
    }

    // Lets pager pages show or hide the loading placeholders without holding this view.
    interface ShimmerController {
        fun showShimmer()
        fun hideShimmer()
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        // Records the screen under a fixed name. The helper passed in is used only for this call.
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Dashboard Goal Screen")
    }
}
