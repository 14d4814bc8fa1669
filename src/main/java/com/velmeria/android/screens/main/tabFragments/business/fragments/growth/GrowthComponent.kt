/*
 * Dagger component, scoped to GrowthScope, that combines GrowthModule with AppComponent
 * dependencies to inject a GrowthFragment.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@GrowthScope
@Component (
    modules =   [GrowthModule::class],
    dependencies = [AppComponent::class]
)

interface GrowthComponent {
    fun inject(activity: GrowthFragment)
}
