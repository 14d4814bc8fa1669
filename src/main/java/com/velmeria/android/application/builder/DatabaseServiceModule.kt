/*
 * Provides the persistence layer: one AppDatabase chosen at provide time, the repositories built
 * on top of it, and a UserService backed by shared preferences instead of the database. All four
 * bindings are AppScope, so both repositories share the same database instance.
 */
package com.velmeria.android.application.builder

import android.content.Context

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.database.AppDatabase
import com.velmeria.android.data.database.EncryptedRoomDB
import com.velmeria.android.data.database.RoomDB
import com.velmeria.android.data.database.repository.UpdatedTasksRepository
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.SharedPrefUtil

import dagger.Module
import dagger.Provides

@Module
class DatabaseServiceModule {

    @AppScope
    @Provides
    fun appDatabase(context: Context): AppDatabase {
        // Production builds use the encrypted database
        return if ("prod" == VelmeRiaApp.BUILD_VERSION_PRODUCTION)
            EncryptedRoomDB(context).appDatabase
        else
            RoomDB(context).appDatabase
    }

    @AppScope
    @Provides
    fun userRepository(sharedPrefUtil: SharedPrefUtil): UserService = UserService(sharedPrefUtil)

    @AppScope
    @Provides
    fun userDataRepository(appDatabase: AppDatabase): UserDataRepository = UserDataRepository(appDatabase)

    @AppScope
    @Provides
    fun updatedTasksRepository(appDatabase: AppDatabase): UpdatedTasksRepository {
        return UpdatedTasksRepository(appDatabase)
    }
}
