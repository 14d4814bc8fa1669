/*
 * Lets DiffUtil compare an old and a new task list. Items are matched by taskId, and a matched
 * item is rebound only when one of the fields checked in areContentsTheSame differs.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.adapters

import androidx.recyclerview.widget.DiffUtil

import com.velmeria.android.data.api.response.Task

class TasksDiffCallback(
    private val oldList: ArrayList<Task>,
    private val newList: List<Task>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The same taskId counts as the same item even at another position, so DiffUtil reports a
        // move or a change rather than a removal and an insertion.
        return oldList[oldItemPosition].taskId == newList[newItemPosition].taskId
    }

    /**
     * Compares only what the task card shows.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.title == new.title && old.shortContext == new.shortContext && old.icon == new.icon &&
                old.swipeActionText == new.swipeActionText && old.isGoal == new.isGoal &&
                old.notificationsIds == new.notificationsIds
    }
}
