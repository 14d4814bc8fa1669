package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.domain.tasks.TaskRow

// This runnable does nothing but enable the header button
internal class DeleteEnableHeaderRunnable(private val consumer: DeleteTaskConsumer,
                                          private val taskRow: TaskRow) : java.lang.Runnable {
    /**
     * The view is looked up when this fires, so it uses the presenter's current view.
     */
    override fun run() {
        consumer.presenter.view.enableHeaderButton()
    }
}
