package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.domain.tasks.TaskRow

// This runnable does nothing but enable the header button
internal class DoneEnableHeaderRunnable(private val consumer: DoneTaskConsumer,
                                        private val taskRow: TaskRow) : java.lang.Runnable {
    /**
     * The view is looked up when this fires, not when it was posted.
     */
    override fun run() {
        consumer.presenter.view.enableHeaderButton()
    }
}
