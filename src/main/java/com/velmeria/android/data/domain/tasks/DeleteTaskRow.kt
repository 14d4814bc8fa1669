/*
 * Task row copy that adds deleteTime, stamped in epoch milliseconds by toDeleteTaskRow.
 */
package com.velmeria.android.data.domain.tasks

import com.velmeria.android.data.api.response.Task

data class DeleteTaskRow(
    var position: Int = -1, var details: Task?, var deleteTime: Long, //time is in milliseconds
    var queueStatus: Int = -1
)
