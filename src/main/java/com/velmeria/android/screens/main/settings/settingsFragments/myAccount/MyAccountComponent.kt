/*
 * Dagger component that injects a MyAccountFragment with MyAccountModule's bindings, layered on
 * AppComponent's.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@MyAccountScope
@Component(dependencies = [AppComponent::class], modules = [MyAccountModule::class])
interface MyAccountComponent{
    fun inject(activity: MyAccountFragment)
}
