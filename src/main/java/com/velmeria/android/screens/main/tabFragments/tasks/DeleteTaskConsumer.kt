/*
 * Handles a task row by clearing the presenter's pending new task, making the row the modified
 * task with queue status 2, scheduling its timed update with that same status, and saving a local
 * tracker for it. The header button is then disabled for five seconds.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.os.Handler
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker
import io.reactivex.functions.Consumer

internal class DeleteTaskConsumer(val presenter: TasksPresenter) : Consumer<TaskRow> {

    override fun accept(row: TaskRow) {
        row.details?.let {
            presenter.newTask = null

            presenter.modifiedTask = row
            presenter.modifiedTask?.queueStatus = 2

            presenter.updateTaskAfterTime(row, 2)
            presenter.saveLocalTaskTracker(UpdatedTaskTracker(it.taskId, 2, it))

            // disable the header, re-enable it after five seconds
            presenter.view.disableHeaderButton()
            // Handler() binds to the calling thread's Looper, so accept must run on a thread that
            // has one.
            Handler().postDelayed(DeleteEnableHeaderRunnable(this, row), 5000)
        }
    }
}
