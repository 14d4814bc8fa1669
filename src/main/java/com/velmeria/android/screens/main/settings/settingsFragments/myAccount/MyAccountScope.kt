/*
 * Scope annotation that keeps one view and presenter per MyAccountComponent instance.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MyAccountScope
