/*
 * Dagger component, scoped to MonthProgressScope, that injects a page fragment using
 * MonthProgressModule and AppComponent bindings.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@MonthProgressScope
@Component(
  dependencies = [AppComponent::class],
  modules = [MonthProgressModule::class]
)
interface MonthProgressComponent {
  fun inject(fragment: MonthProgressFragment)
}
