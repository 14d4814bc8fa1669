/*
 * Error consumer with an empty body: no logging, no retry and no state change.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer

// Errors are ignored
internal object UpdateQueuedTasksErrorConsumer : Consumer<Throwable> {
    override fun accept(ignore: Throwable)  {
    }
}
