/*
 * Runtime-retained injection scope annotation for dashboard goals dependencies.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DashboardGoalsScope
