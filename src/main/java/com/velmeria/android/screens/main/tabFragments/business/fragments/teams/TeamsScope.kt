/*
 * Scope that keeps one view and presenter per TeamsComponent.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TeamsScope
