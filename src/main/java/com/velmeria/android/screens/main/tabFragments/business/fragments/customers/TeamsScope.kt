/*
 * Dagger scope annotation that limits customers-screen bindings to one instance per component.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TeamsScope
