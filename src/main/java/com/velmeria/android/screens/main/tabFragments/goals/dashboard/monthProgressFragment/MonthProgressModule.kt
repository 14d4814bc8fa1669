/*
 * Supplies the view and presenter for one MonthProgressFragment; both are scoped, so a component
 * creates each once and the presenter receives that same view.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment

import android.content.Context

import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class MonthProgressModule(private val fragment: MonthProgressFragment) {

  @MonthProgressScope
  @Provides
  fun view() = MonthProgressView(fragment)

  /**
   * Each presenter gets a fresh CompositeDisposable, which its onDestroy clears.
   */
  @MonthProgressScope
  @Provides
  fun presenter(
    view: MonthProgressView,
    rxSchedulers: RxSchedulers,
    goalsApi: GoalsApi,
    context: Context
  ): MonthProgressPresenter =
    MonthProgressPresenter(view, rxSchedulers, CompositeDisposable(), goalsApi, context)
}
