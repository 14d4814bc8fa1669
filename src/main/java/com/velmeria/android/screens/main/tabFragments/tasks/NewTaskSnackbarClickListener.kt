/*
 * Snackbar action listener: the first click dismisses the snackbar and runs cancelNewTask; the
 * shared BooleanRef flag, set afterwards, makes later clicks do nothing.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.view.View
import kotlin.jvm.internal.Ref

internal class NewTaskSnackbarClickListener(
    private val wasClicked: Ref.BooleanRef,
    private val tasksView: TasksView,
    private val durationInMillis: Int,
    private val cancelNewTask: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!wasClicked.element) {
            tasksView.snackbar.dismiss()
            cancelNewTask()
            wasClicked.element = true
        }
    }
}
