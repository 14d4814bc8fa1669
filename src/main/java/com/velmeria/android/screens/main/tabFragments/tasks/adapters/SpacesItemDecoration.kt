package com.velmeria.android.screens.main.tabFragments.tasks.adapters

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds bottom space only under the item at the last adapter position, and scrolls by the same
 * amount so that space is visible.
 */
class SpacesItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1

        if (pos == lastPosition) {
            outRect.bottom = space

            // Posted so the scroll runs after the current layout pass instead of during it.
            parent.post {
                parent.scrollBy(0, space)
            }
        }
    }
}
