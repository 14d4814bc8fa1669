/*
 * Wraps the UserData DAO of the given AppDatabase. saveUser clears the table before inserting, so
 * the table holds only the newest user. removeAuthenticationTokens blanks the tokens but keeps the
 * row. removeUserData deletes the row outright.
 */
package com.velmeria.android.data.database.repository

import com.velmeria.android.data.database.AppDatabase
import com.velmeria.android.data.database.entities.UserData

import io.reactivex.Maybe

class UserDataRepository(private val db: AppDatabase) {

    fun saveUser(user: UserData) {
        // clear before save new user
        db.userDataDao().clear()
        // Runs after the clear above, so even a user with a different id replaces the previous one
        // instead of adding a second row.
        db.userDataDao().saveUser(user)
    }

    fun getUserData(): Maybe<UserData> {
        return db.userDataDao().getUser()
    }

    /**
     * Each read of this property runs the blocking query again on the calling thread, and nothing
     * is cached.
     */
    val userDataSimple: UserData get() = db.userDataDao().getUserSimple()

    fun updateAccessToken(newAccessToken: String) {
        db.userDataDao().updateAccessToken(newAccessToken)
    }

    fun removeAuthenticationTokens() {
        db.userDataDao().removeAuthenticationTokens()
    }

    fun removeUserData() {
        db.userDataDao().clear()
    }

}
