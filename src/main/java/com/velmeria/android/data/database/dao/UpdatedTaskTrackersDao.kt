/*
 * Room data-access interface for the UpdatedTaskTracker table. An insert replaces any existing row
 * that conflicts with it on a key. A read returns every row at once as a Maybe of a list. Deletion
 * matches on taskId.
 */
package com.velmeria.android.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker

import io.reactivex.Maybe

@Dao
interface UpdatedTaskTrackersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveTask(taskTracker: UpdatedTaskTracker)

    @Query("SELECT * FROM UpdatedTaskTracker")
    fun getTasks(): Maybe<List<UpdatedTaskTracker>>

    @Query("DELETE FROM UpdatedTaskTracker WHERE taskId = :taskId")
    fun removeTaskTrackerById(taskId: Int)

}
