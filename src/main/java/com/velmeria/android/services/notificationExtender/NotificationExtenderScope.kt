/*
 * Dagger scope binding one presenter and extender to each built component.
 */
package com.velmeria.android.services.notificationExtender

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NotificationExtenderScope
