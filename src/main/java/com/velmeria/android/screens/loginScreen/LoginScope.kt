/*
 * Dagger scope giving one instance per LoginComponent to each binding marked with it.
 */
package com.velmeria.android.screens.loginScreen

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginScope
