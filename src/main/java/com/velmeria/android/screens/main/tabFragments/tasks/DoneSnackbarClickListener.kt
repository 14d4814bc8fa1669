/*
 * Handles the done snackbar's action button: the first click dismisses the snackbar, restores the
 * header button, moves the list back to the row, schedules restoreItem, then calls
 * integrateConfettiAnimation with both flags false; the shared BooleanRef makes later clicks do
 * nothing.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmeria.android.R
import com.velmeria.android.data.domain.tasks.TaskRow
import kotlin.jvm.internal.Ref

internal class DoneSnackbarClickListener(
    private val tasksView: TasksView,
    private val wasClicked: Ref.BooleanRef,
    private val row: TaskRow,
    private val restoreItem: (TaskRow) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!wasClicked.element) {
            tasksView.snackbar.dismiss()
            tasksView.enableHeaderButton()

            if(tasksView.taskAdapter.taskList.size>row.position&&row.position != -1) {
                tasksView.collapseHeader(row.position)
                tasksView.scrollToPosition(row.position)
            }

            // post waits for the list's message queue, then restoreItem runs 500 ms later.
            tasksView.layout.findViewById<RecyclerView>(R.id.rvTaskList).post {
                Handler().postDelayed({
                    restoreItem(row)
                }, 500)
            }

            wasClicked.element = true
            tasksView.integrateConfettiAnimation(false, false)
        }
    }
}
