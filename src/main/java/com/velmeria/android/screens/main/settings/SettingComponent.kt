/*
 * Dagger component that combines AppComponent's bindings with SettingModule to inject a
 * SettingsFragment.
 */
package com.velmeria.android.screens.main.settings

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@SettingsScope
@Component(dependencies = [AppComponent::class], modules = [SettingModule::class])
interface SettingComponent {
    fun inject(activity: SettingsFragment)
}
