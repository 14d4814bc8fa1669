/*
 * Dagger scope that keeps one orders view and presenter per component.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OrdersScope
