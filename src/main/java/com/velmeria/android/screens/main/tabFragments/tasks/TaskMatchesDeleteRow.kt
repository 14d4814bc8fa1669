/*
 * Predicate that is true only when the delete row has details with a non-null taskId equal to the
 * task's taskId. The null check stops two missing ids from matching.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.tasks.DeleteTaskRow

internal class TaskMatchesDeleteRow(private val item: DeleteTaskRow) : (Task) -> Boolean {
    override fun invoke(task: Task): Boolean {
        val deleteTaskId = item.details?.taskId
        val taskId = task.taskId

        return deleteTaskId != null && taskId == deleteTaskId
    }
}
