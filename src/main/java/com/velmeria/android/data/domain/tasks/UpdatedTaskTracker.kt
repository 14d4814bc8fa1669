package com.velmeria.android.data.domain.tasks

import com.velmeria.android.data.api.response.Task

/**
 * taskId and status are stored beside task as separate mutable fields.
 */
data class UpdatedTaskTracker(var taskId: Int, var status: Int, var task: Task)
