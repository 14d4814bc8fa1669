/*
 * Builds the month-progress screen: it inflates the layout, connects a goals list and a skeleton
 * placeholder list to two RecyclerViews, and switches which views are visible. The constructor
 * runs initViews with an empty response, so the lateinit goalsAdapter exists before showGoalsList
 * is called. showShimmerPlaceholders hides the list and the no-goals label while the shimmer runs.
 * showGoalsList then chooses between the list and the label based on isDefined.
 * hideLoaderWithoutDelay stops and hides the shimmer container.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter.DashboardGoalsAdapter
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter.DashboardGoalsSkeletonAdapter
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import kotlinx.android.synthetic.main.fragment_month_progress.view.*

class MonthProgressView(val fragment: MonthProgressFragment) {

    val layout: View = View.inflate(fragment.context, R.layout.fragment_month_progress, null)
    val context: Context = fragment.requireContext()
    // Number of skeleton rows; initShimmerAdapter raises it to 30 on tablets before building the
    // skeleton adapter.
    private var noOfDisplayedElements = 8

    private lateinit var goalsAdapter: DashboardGoalsAdapter
    // One layout manager instance is kept and reattached to the goals list each time initViews
    // runs.
    private var linearLayoutManager = LinearLayoutManager(context)

    // Creating the adapter here means callers never reach an uninitialized goalsAdapter.
    init {
        val emptyGoalsHeaderModel = HomepageGoalsResponse()
        initViews(emptyGoalsHeaderModel)
    }

    // Each call replaces both the goals adapter and the skeleton adapter; a null response is
    // treated as an empty one.
    fun initViews(goals: HomepageGoalsResponse?) {
        initGoalsProgressAdapter(goals)
        initShimmerAdapter()
    }

    private fun initGoalsProgressAdapter(goals: HomepageGoalsResponse?) {
        goalsAdapter = DashboardGoalsAdapter(context, goals ?: HomepageGoalsResponse())
        layout.goalsRecyclerView.layoutManager = linearLayoutManager
        layout.goalsRecyclerView.setHasFixedSize(true)
        layout.goalsRecyclerView.adapter = goalsAdapter

        // Starts with no goal rows; only the header values from the response reach the adapter.
        goalsAdapter.setGoalsData(mutableListOf(), goals ?: HomepageGoalsResponse())
    }

    private fun initShimmerAdapter() {
        if (Utils.isUsedDeviceTablet(fragment.requireActivity())) {
            noOfDisplayedElements = 30
        }
        layout.shimmerGoalsRecyclerView.layoutManager = LinearLayoutManager(context)
        // Returning true consumes every touch, so the placeholder list cannot be scrolled or
        // tapped.
        layout.shimmerGoalsRecyclerView.setOnTouchListener { _, _ -> true }
        layout.shimmerGoalsRecyclerView.adapter =
            DashboardGoalsSkeletonAdapter(
                context,
                noOfDisplayedElements
            )
    }

    fun showGoalsList(
        goals: List<Goal>,
        newGoalsHeaderValues: HomepageGoalsResponse
    ) {
        // Jumps to the top before swapping in the new data, so the refreshed list starts at its
        // first row.
        layout.goalsRecyclerView.scrollToPosition(0)
        goalsAdapter.setGoalsData(goals, newGoalsHeaderValues)
        showMissingStatisticsMessage(newGoalsHeaderValues)
    }

    private fun showMissingStatisticsMessage(newGoalsHeaderValues: HomepageGoalsResponse) {
        // The list is shown only when isDefined equals 1; any other value shows the no-goals label
        // instead.
        if (newGoalsHeaderValues.isDefined == 1) {
            layout.noGoalsLabel.hide()
            layout.goalsRecyclerView.show()
        } else {
            layout.noGoalsLabel.show()
            layout.goalsRecyclerView.hide()
        }
    }

    // Makes the goals list visible whatever isDefined says, and leaves the skeleton list's own
    // visibility unchanged.
    fun hideLoaderWithoutDelay() {
        layout.goalsRecyclerView.show()
        layout.shimmerContainerfdfd.stopShimmer()
        layout.shimmerContainerfdfd.hideShimmer()
        layout.shimmerContainerfdfd.hide()
    }

    fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // The showHeader argument is not read here.
    fun showShimmerPlaceholders(showHeader: Boolean) {
        layout.goalsRecyclerView.hide()
        layout.noGoalsLabel.hide()
        layout.shimmerGoalsRecyclerView.show()
        layout.shimmerContainerfdfd.startShimmer()
        layout.shimmerContainerfdfd.showShimmer(true)
        layout.shimmerContainerfdfd.show()
    }

    fun isConnectedToInternet() = Utils.isNetworkConnected(context)

    // Casts the host activity to MainActivity; the cast throws if the fragment is detached or
    // hosted elsewhere.
    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }
}
