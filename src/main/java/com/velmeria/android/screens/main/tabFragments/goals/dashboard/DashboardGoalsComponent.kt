/*
 * Dagger component that takes shared bindings from AppComponent and adds DashboardGoalsModule to
 * inject the goals dashboard fragment.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@Component(dependencies = [AppComponent::class], modules = [DashboardGoalsModule::class])
@DashboardGoalsScope
interface DashboardGoalsComponent {

    fun inject(dashboardGoalsFragment: DashboardGoalsFragment)

}
