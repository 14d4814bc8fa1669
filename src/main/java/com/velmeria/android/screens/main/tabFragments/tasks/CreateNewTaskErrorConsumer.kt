/*
 * Error consumer with an empty body: any Throwable it receives is dropped without logging.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer

internal object CreateNewTaskErrorConsumer : Consumer<Throwable> {
    override fun accept(ex: Throwable) {
    }
}
