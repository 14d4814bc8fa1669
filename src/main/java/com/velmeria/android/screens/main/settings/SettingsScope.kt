/*
 * Dagger scope marking objects shared once per SettingComponent instance.
 */
package com.velmeria.android.screens.main.settings

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingsScope
