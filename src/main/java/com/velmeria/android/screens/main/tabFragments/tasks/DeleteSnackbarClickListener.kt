/*
 * Handles the delete snackbar's action button: the first click disables it, dismisses the
 * snackbar, restores the header button, moves the list back to the row and, after a delay, passes
 * the row to restoreItem; a shared BooleanRef turns later clicks into no-ops.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmeria.android.R
import com.velmeria.android.data.domain.tasks.TaskRow
import kotlin.jvm.internal.Ref

internal class DeleteSnackbarClickListener(
    private val tasksView: TasksView,
    private val wasClicked: Ref.BooleanRef,
    private val row: TaskRow,
    private val restoreItem: (TaskRow) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!wasClicked.element) {
            view.isEnabled = false
            tasksView.snackbar.dismiss()
            tasksView.enableHeaderButton()

            // Skipped for -1 or out-of-range positions, e.g. position 5 with 5 rows.
            if(tasksView.taskAdapter.taskList.size>row.position&&row.position != -1) {
                tasksView.collapseHeader(row.position)
                tasksView.scrollToPosition(row.position)
            }

            tasksView.layout.findViewById<RecyclerView>(R.id.rvTaskList).post {
                Handler().postDelayed({
                    restoreItem(row)
                }, 500)
            }

            wasClicked.element = true
        }
    }
}
