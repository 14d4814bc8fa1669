/*
 * Task list row that toDeleteTaskRow and toTaskRow copy to and from DeleteTaskRow.
 */
package com.velmeria.android.data.domain.tasks

import com.velmeria.android.data.api.response.Task

data class TaskRow(
    var position: Int = -1,
    var details: Task?,
    var queueStatus: Int = -1,
    var hasAnimation: Boolean = false
)
