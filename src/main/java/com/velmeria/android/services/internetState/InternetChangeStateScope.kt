/*
 * Dagger scope binding one presenter and receiver to each built component.
 */
package com.velmeria.android.services.internetState

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class InternetChangeStateScope
