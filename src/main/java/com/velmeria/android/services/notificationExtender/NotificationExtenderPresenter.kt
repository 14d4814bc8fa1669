/*
 * Decides whether a user is logged in from the stored user data.
 */
package com.velmeria.android.services.notificationExtender

import com.velmeria.android.data.database.repository.UserDataRepository
import io.reactivex.disposables.CompositeDisposable

class NotificationExtenderPresenter(
    private val compositeDisposables: CompositeDisposable,
    private val userDataRepository: UserDataRepository) {

    fun isUserLoggedIn(): Boolean {
        val userData = userDataRepository.userDataSimple

        // Logged in means stored user data exists and its access value is non-null; missing user
        // data counts as logged out.
        return userData?.access != null
    }

}
