/*
 * Dagger component, built from the app component for each processed notification, that injects the
 * extender's presenter through the scoped module.
 */
package com.velmeria.android.services.notificationExtender

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@NotificationExtenderScope
@Component(dependencies = [AppComponent::class], modules = [NotificationExtenderModule::class])
interface NotificationExtenderComponent {

    fun inject(notificationExtender: NotificationExtender)
}
