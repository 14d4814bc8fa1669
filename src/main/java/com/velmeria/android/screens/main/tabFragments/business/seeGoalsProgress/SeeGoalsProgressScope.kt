/*
 * A Dagger scope that makes the module's scoped bindings single instances per
 * SeeGoalsProgressComponent.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SeeGoalsProgressScope
