/*
 * Dagger component that layers NotificationsModule bindings on top of AppComponent and injects
 * them into NotificationsFragment.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@NotificationsScope
@Component(modules = [NotificationsModule::class], dependencies = [AppComponent::class])
interface NotificationsComponent {
    fun inject(activity: NotificationsFragment)
}
