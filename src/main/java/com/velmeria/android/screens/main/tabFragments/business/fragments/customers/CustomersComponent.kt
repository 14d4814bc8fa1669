/*
 * Dagger component that builds the customers screen's scoped graph on top of AppComponent and
 * injects CustomersFragment.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@TeamsScope
@Component(dependencies = [AppComponent::class], modules = [CustomersModule::class])
interface CustomersComponent {
    fun inject(fragment: CustomersFragment)
}
