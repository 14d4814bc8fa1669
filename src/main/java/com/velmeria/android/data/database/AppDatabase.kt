/*
 * Declares the Room schema at version 2 with two entity tables and one DAO getter per table; Room
 * generates the concrete class.
 */
package com.velmeria.android.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velmeria.android.data.database.dao.UpdatedTaskTrackersDao
import com.velmeria.android.data.database.dao.UserDataDao
import com.velmeria.android.data.database.entities.UserData
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker

/**
 * Raising the version needs a migration, or the builders' destructive fallback drops existing
 * data.
 */
@Database(entities = [UpdatedTaskTracker::class, UserData::class], version = 2, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun updatedTasksDao(): UpdatedTaskTrackersDao
    abstract fun userDataDao(): UserDataDao

}
