/*
 * Opens an unencrypted Room database under its own file name, with the same destructive fallback
 * and main-thread queries.
 */
package com.velmeria.android.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

class RoomDB(context: Context) {

    companion object {
        private const val DATABASE_NAME = "VelmeRia-database-develop"
    }

    val appDatabase =

        Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            DATABASE_NAME
        ).fallbackToDestructiveMigration().addCallback(
            object : RoomDatabase.Callback() {}
        ).allowMainThreadQueries().build()
}
