/*
 * Hosts one month's goals page. The pager creates it through getInstance with a period id and
 * shimmer controller, and onCreate builds a Dagger component that injects the presenter and view.
 * The injected view's layout becomes the fragment's content. The presenter follows the lifecycle:
 * it receives the month in onCreate, loads on each resume and drops its subscriptions on destroy.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.DashboardGoalsView

import javax.inject.Inject

/**
 * Fragment responsible for displaying goals from dashboard screen in particular month.
 */
class MonthProgressFragment : Fragment() {

  @Inject
  lateinit var presenter: MonthProgressPresenter

  // Getter renamed so it does not clash with Fragment.getView()
  @Inject
  @get:JvmName("getView_2")
  lateinit var view: MonthProgressView

  var shimmerController: DashboardGoalsView.ShimmerController? = null
  /**
   * Stays -1 unless getInstance sets it.
   */
  var periodId: Int = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    DaggerMonthProgressComponent.builder()
      .appComponent(VelmeRiaApp.appComponent(requireContext()))
      .monthProgressModule(MonthProgressModule(this@MonthProgressFragment))
      .build()
      .inject(this)
    // Must come after inject, since presenter is lateinit until then.
    presenter.onCreate(periodId, shimmerController)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = view.layout

  override fun onResume() {
    super.onResume()
    presenter.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.onDestroy()
  }

  companion object {
    fun getInstance(
      periodId: Int,
      shimmerController: DashboardGoalsView.ShimmerController
    ): MonthProgressFragment {
      val fragment = MonthProgressFragment()
      fragment.shimmerController = shimmerController
      fragment.periodId = periodId

      return fragment
    }
  }
}
