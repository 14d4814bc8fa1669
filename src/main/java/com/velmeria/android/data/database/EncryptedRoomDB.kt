/*
 * Opens the app's Room database on a SQLCipher-encrypted file. A fixed passphrase is turned into
 * bytes and wrapped in a SupportFactory, which Room then uses as its open helper.
 */
package com.velmeria.android.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

class EncryptedRoomDB(context: Context) {

    val appDatabase: AppDatabase

    init {
        val state = "ASSIST_VELMERIA".toCharArray()
        val passphrase = SQLiteDatabase.getBytes(state)
        // The arguments are the passphrase bytes, no database hook, and false so the passphrase
        // bytes are not cleared after use.
        val factory = SupportFactory(passphrase, null, false)

        // A version change without a migration recreates the tables and loses their rows; queries
        // may run on the main thread.
        appDatabase = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            DATABASE_NAME
        ).openHelperFactory(factory)
            .fallbackToDestructiveMigration()
            .addCallback(
                object : RoomDatabase.Callback() {}
            ).allowMainThreadQueries().build()
    }

    companion object {
        private var DATABASE_NAME = "VelmeRia-database"
    }
}
