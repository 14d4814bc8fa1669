package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.tasks.DeleteTaskRow
import io.reactivex.functions.Function

// Ignores the task and maps it to the given row
internal class ConstantDeleteTaskRowFunction(private val deleteTaskRow: DeleteTaskRow) : Function<Task, DeleteTaskRow> {
    /**
     * Every task maps to this same instance, so all emissions share one row object.
     */
    override fun apply(t: Task): DeleteTaskRow {
        return deleteTaskRow
    }
}
