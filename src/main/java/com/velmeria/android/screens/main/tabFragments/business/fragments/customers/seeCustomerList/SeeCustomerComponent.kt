/*
 * Dagger component that injects SeeCustomerActivity with the presenter and the view from
 * SeeCustomerModule, using AppComponent's bindings under SeeCustomerScope.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@SeeCustomerScope
@Component(dependencies = [AppComponent::class], modules = [SeeCustomerModule::class])
interface SeeCustomerComponent {
    fun inject(activity: SeeCustomerActivity)
}
