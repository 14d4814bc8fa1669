/*
 * Forwards each list update to the bound TaskAdapter as the matching notifyItem call, and records
 * where the latest insertion began. bind must run before any update arrives, because adapter is
 * lateinit and would throw UninitializedPropertyAccessException.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.adapters

import androidx.recyclerview.widget.ListUpdateCallback

class TaskListChangesCallback : ListUpdateCallback {

    /**
     * Stays -1 until something is inserted. Each onInserted overwrites it, so it holds the latest
     * start position, not the lowest.
     */
    var firstInsert: Int = -1
    lateinit var adapter: TaskAdapter

    fun bind(adapter: TaskAdapter) {
        this.adapter = adapter
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onInserted(position: Int, count: Int) {
        firstInsert = position
        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
    }

}
