/*
 * Handles a task row by clearing the presenter's pending new task, storing the row as the modified
 * task with queue status 1, and scheduling its timed update. It also saves a local tracker with
 * status 1, then disables the header button for five seconds.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.os.Handler
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker
import io.reactivex.functions.Consumer

internal class DoneTaskConsumer(val presenter: TasksPresenter) : Consumer<TaskRow> {
    override fun accept(row: TaskRow) {
        // Rows with null details do nothing, so state and header stay unchanged.
        row.details?.let {
            presenter.newTask = null

            presenter.modifiedTask = row
            presenter.modifiedTask?.queueStatus = 1

            presenter.updateTaskAfterTime(row, 1)
            presenter.saveLocalTaskTracker(UpdatedTaskTracker(it.taskId, 1, it))

            // disable the header, re-enable it after five seconds
            presenter.view.disableHeaderButton()
            Handler().postDelayed(DoneEnableHeaderRunnable(this, row), 5000)
        }
    }
}
