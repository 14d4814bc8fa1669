/*
 * Room table keyed by taskId, so it holds one row per task; TaskConverter lets Room store the
 * whole Task in a column.
 */
package com.velmeria.android.data.domain.tasks

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.database.converters.TaskConverter

@Entity
@TypeConverters(TaskConverter::class)
data class UpdatedTaskTracker(@PrimaryKey var taskId: Int, var status: Int, var task: Task)
