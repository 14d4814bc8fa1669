/*
 * Turns a list of dashboard months into ViewPager pages, one MonthProgressFragment per month, each
 * given that month's period id and the shared shimmer controller. Only the current page is
 * resumed, so the page's onResume, which starts its goals load, runs for the visible month alone.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.velmeria.android.data.api.response.GoalsDashboardMonth
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.DashboardGoalsView
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment.MonthProgressFragment

/**
 * Adapter for dashboard goals fragment, responsible for displaying
 * {MonthProgressFragment} pages in a {ViewPager}.
 */
class MonthProgressPagerAdapter(
  fm: FragmentManager,
  private var months: List<GoalsDashboardMonth>,
  private var shimmerController: DashboardGoalsView.ShimmerController
) : FragmentPagerAdapter(
  fm,
  FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
  override fun getItem(position: Int): Fragment {
    // A null period id falls back to 0, which the page's presenter then sends to the API as the
    // month.
    val periodId = months[position].periodId
    return MonthProgressFragment.getInstance(
      periodId ?: 0,
      shimmerController
    )
  }

  /**
   * Out-of-range positions give an empty title instead of throwing; with three months, position 3
   * returns "".
   */
  override fun getPageTitle(position: Int): CharSequence? =
    if (position < 0 || months.size <= position) ""
    else months[position].monthName

  override fun getCount(): Int {
    return months.size
  }
}
