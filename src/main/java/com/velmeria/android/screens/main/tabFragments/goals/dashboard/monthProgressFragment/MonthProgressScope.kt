/*
 * Dagger scope giving one view and presenter per month-progress component.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment

import javax.inject.Scope

import kotlin.annotation.Retention

@Scope
@Retention
annotation class MonthProgressScope
