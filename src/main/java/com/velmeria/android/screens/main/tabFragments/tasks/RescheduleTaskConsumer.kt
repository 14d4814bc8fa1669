/*
 * Handles a task row by clearing the presenter's pending new task, marking the row as the modified
 * task with queue status 3, and asking the presenter to reschedule it. It then saves a local
 * tracker with status 3 and disables the header button for five seconds.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.os.Handler
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker
import io.reactivex.functions.Consumer

internal class RescheduleTaskConsumer(val presenter: TasksPresenter) : Consumer<TaskRow> {

    override fun accept(row: TaskRow) {
        // Rows with null details are skipped, so presenter state and the header stay untouched.
        row.details?.let {
            presenter.newTask = null

            presenter.modifiedTask = row
            presenter.modifiedTask?.queueStatus = 3

            presenter.rescheduleTask(row)
            presenter.saveLocalTaskTracker(UpdatedTaskTracker(it.taskId, 3, it))

            // disable the header, re-enable it after five seconds
            presenter.view.disableHeaderButton()
            Handler().postDelayed(RescheduleEnableHeaderRunnable(this, row), 5000)
        }
    }
}
