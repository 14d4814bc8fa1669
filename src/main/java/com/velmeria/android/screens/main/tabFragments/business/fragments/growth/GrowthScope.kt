/*
 * Runtime-retained javax.inject scope annotation for bindings belonging to the growth screen.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class GrowthScope
