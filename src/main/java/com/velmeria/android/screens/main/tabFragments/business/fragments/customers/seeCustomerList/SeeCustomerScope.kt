/*
 * Custom javax.inject scope annotation, retained at runtime, for bindings shared within one scoped
 * component.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SeeCustomerScope
