/*
 * Error consumer whose empty body means nothing is logged and no state changes.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer

// Errors are ignored
internal object RemoveLocalTaskTrackerErrorConsumer : Consumer<Throwable> {
    override fun accept(ignore: Throwable)  {
    }
}
