/*
 * Declares a javax.inject scope annotation named SplashScope that is retained at runtime.
 */
package com.velmeria.android.screens.splashScreen

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope @Retention(AnnotationRetention.RUNTIME) annotation class SplashScope
