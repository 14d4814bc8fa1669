/*
 * Dagger component that injects LoginActivity, taking app-wide bindings from AppComponent and
 * screen bindings from LoginModule.
 */
package com.velmeria.android.screens.loginScreen

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@LoginScope
@Component(dependencies = [AppComponent::class], modules = [LoginModule::class])
interface LoginComponent {

    fun inject(activity: LoginActivity)
}
