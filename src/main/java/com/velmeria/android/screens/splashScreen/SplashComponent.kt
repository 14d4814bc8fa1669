/*
 * Dagger component that fills SplashActivity's injected fields from AppComponent bindings and
 * SplashModule providers.
 */
package com.velmeria.android.screens.splashScreen

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@SplashScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(SplashModule::class))
interface SplashComponent {

    fun inject(activity: SplashActivity)

}
