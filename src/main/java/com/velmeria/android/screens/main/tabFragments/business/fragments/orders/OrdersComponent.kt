/*
 * Dagger component for the orders screen: it takes app-wide bindings from AppComponent, adds the
 * OrdersModule ones and injects them into OrdersFragment.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@OrdersScope
@Component(dependencies = [AppComponent::class], modules = [OrdersModule::class])
interface OrdersComponent {
    fun inject(activity: OrdersFragment?)
}
