/*
 * A Dagger component tied to SeeGoalsProgressScope that takes app-wide bindings from AppComponent
 * and screen bindings from SeeGoalsProgressModule.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress

import com.velmeria.android.application.builder.AppComponent

import dagger.Component

@SeeGoalsProgressScope
@Component(dependencies = [(AppComponent::class)], modules = [(SeeGoalsProgressModule::class)])
interface SeeGoalsProgressComponent {

    fun inject(activity: SeeGoalsProgressActivity)

}
