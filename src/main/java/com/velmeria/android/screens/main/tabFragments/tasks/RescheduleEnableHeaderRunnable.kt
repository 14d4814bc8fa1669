package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.domain.tasks.TaskRow

// This runnable does nothing but enable the header button
internal class RescheduleEnableHeaderRunnable(private val consumer: RescheduleTaskConsumer,
                                              private val taskRow: TaskRow) : java.lang.Runnable {
    /**
     * The view is read from presenter.view when this runs, not when it was posted.
     */
    override fun run() {
        consumer.presenter.view.enableHeaderButton()
    }
}
