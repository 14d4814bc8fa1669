/*
 * Zero-argument function object that forwards each call to presenter.cancelNewTask().
 */
package com.velmeria.android.screens.main.tabFragments.tasks

internal class CancelNewTaskCallback(private val presenter: TasksPresenter) : () -> Unit {
    override fun invoke() = presenter.cancelNewTask()
}
