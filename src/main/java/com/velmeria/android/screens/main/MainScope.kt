/*
 * Declares a javax.inject scope annotation that is kept at runtime.
 */
package com.velmeria.android.screens.main

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScope
