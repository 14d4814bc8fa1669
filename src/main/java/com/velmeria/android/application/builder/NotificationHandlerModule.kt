/*
 * Supplies the two notification handlers as app-scoped singletons built from the application
 * Context; the received handler also gets the shared RxBus, while the opened handler is built from
 * the Context alone.
 */
package com.velmeria.android.application.builder

import android.content.Context

import com.velmeria.android.data.domain.notificationHandlers.NotificationOpenedHandler
import com.velmeria.android.data.domain.notificationHandlers.NotificationReceivedHandler
import com.velmeria.android.utils.rx.RxBus

import dagger.Module
import dagger.Provides

@Module
class NotificationHandlerModule {

    @AppScope
    @Provides
    fun provideNotificationReceivedHandler(context: Context, rxBus: RxBus): NotificationReceivedHandler
            = NotificationReceivedHandler(context, rxBus)

    @AppScope
    @Provides
    fun provideNotificationOpenedHandler(context: Context, rxBus: RxBus): NotificationOpenedHandler
            = NotificationOpenedHandler(context)
}
