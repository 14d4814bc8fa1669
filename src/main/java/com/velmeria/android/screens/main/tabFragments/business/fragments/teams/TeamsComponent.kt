/*
 * Wires the teams screen's dependency graph: it draws shared services from AppComponent and
 * injects a TeamsFragment.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@TeamsScope
@Component(dependencies = [AppComponent::class], modules = [TeamsModule::class])
interface TeamsComponent {
    fun inject(fragment: TeamsFragment)
}
