/*
 * Dagger component that takes dependencies from AppComponent and bindings from BusinessModule, and
 * injects BusinessFragment under BusinessScope.
 */
package com.velmeria.android.screens.main.tabFragments.business

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@BusinessScope
@Component(
    modules = [BusinessModule::class],
    dependencies = [AppComponent::class]
)
interface BusinessComponent {
    fun inject(fragment: BusinessFragment)
}
