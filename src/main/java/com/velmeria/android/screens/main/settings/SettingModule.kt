/*
 * Supplies the settings screen's view and presenter; both are SettingsScope-scoped, so one
 * component hands out a single instance of each.
 */
package com.velmeria.android.screens.main.settings

import com.velmeria.android.utils.SharedPrefUtil
import dagger.Module
import dagger.Provides

@Module
class SettingModule(private val activity: SettingsFragment) {
    @SettingsScope
    @Provides
    fun view(sharedPref: SharedPrefUtil): SettingsView {
        return SettingsView(activity, sharedPref)
    }

    @SettingsScope
    @Provides
    fun presenter(): SettingsPresenter {
        return SettingsPresenter()
    }
}
