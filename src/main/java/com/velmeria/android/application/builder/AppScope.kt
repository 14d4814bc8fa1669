/*
 * Scope annotation for bindings created once per AppComponent instance.
 */
package com.velmeria.android.application.builder

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
