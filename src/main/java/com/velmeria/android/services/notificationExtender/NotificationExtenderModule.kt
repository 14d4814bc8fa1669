/*
 * Dagger module that exposes the extender instance and builds its presenter with the user data
 * repository from the app component.
 */
package com.velmeria.android.services.notificationExtender

import com.velmeria.android.data.database.repository.UserDataRepository
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable

@Module
class NotificationExtenderModule(private val notificationExtender: NotificationExtender) {

    @Provides
    @NotificationExtenderScope
    fun getNotificationExtender() = notificationExtender

    @Provides
    @NotificationExtenderScope
    fun presenter(
        userDataRepository: UserDataRepository
    ): NotificationExtenderPresenter {

        // A new container per built component, so nothing is shared between notifications.
        val compositeDisposable = CompositeDisposable()
        return NotificationExtenderPresenter(compositeDisposable, userDataRepository)
    }
}
