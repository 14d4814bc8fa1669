/*
 * Dagger component that injects MainActivity from AppComponent dependencies and MainModule
 * bindings, scoped by MainScope.
 */
package com.velmeria.android.screens.main

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@MainScope
@Component(dependencies = [AppComponent::class], modules = [MainModule::class])
interface MainComponent {
    fun inject(activity: MainActivity)
}
