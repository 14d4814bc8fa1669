/*
 * Thin wrapper that forwards each call unchanged to the UpdatedTaskTracker DAO of the given
 * AppDatabase. It adds no caching, threading or checks, and it calls the trackers it returns
 * "marked tasks".
 */
package com.velmeria.android.data.database.repository

import com.velmeria.android.data.database.AppDatabase
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker

import io.reactivex.Maybe

class UpdatedTasksRepository(private val db: AppDatabase) {

    fun saveTask(taskTracker: UpdatedTaskTracker) {
        db.updatedTasksDao().saveTask(taskTracker)
    }

    fun getMarkedTasks(): Maybe<List<UpdatedTaskTracker>> {
        return db.updatedTasksDao().getTasks()
    }

    fun removeTask(taskId: Int) {
        db.updatedTasksDao().removeTaskTrackerById(taskId)
    }

}
