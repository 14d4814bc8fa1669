/*
 * Runtime-retained Dagger scope that keeps one view and one presenter per notifications component.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NotificationsScope
