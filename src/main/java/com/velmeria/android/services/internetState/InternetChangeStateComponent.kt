/*
 * Dagger component, built from the app component on each broadcast, that fills the receiver's
 * injected presenter through the scoped module.
 */
package com.velmeria.android.services.internetState

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@InternetChangeStateScope
@Component(dependencies = [AppComponent::class], modules = [InternetChangeStateModule::class])
interface InternetChangeStateComponent {

    fun inject(internetChangeState: InternetChangeStateReceiver)
}
