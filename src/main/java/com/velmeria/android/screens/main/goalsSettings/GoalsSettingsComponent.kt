/*
 * Dagger component with the AddTaskScope scope that builds GoalsSettingsModule on top of
 * AppComponent and injects GoalsSettingsFragment.
 */
package com.velmeria.android.screens.main.goalsSettings

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@AddTaskScope
@Component(
        modules = [GoalsSettingsModule::class],
        dependencies = [AppComponent::class])
interface GoalsSettingsComponent {

    fun inject(activity: GoalsSettingsFragment)
}
