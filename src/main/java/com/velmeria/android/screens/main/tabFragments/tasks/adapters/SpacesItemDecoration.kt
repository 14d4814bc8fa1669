package com.velmeria.android.screens.main.tabFragments.tasks.adapters

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds bottom space only under the item at the last adapter position, and scrolls by what that
 * space grew so that it is visible.
 */
class SpacesItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {
    // The space already scrolled into view, so measuring the last item again at the same space
    // does not scroll again.
    private var scrolledSpace = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1

        if (pos == lastPosition) {
            outRect.bottom = space

            // Scrolls only by what the space grew since the last scroll. Posted so the scroll runs
            // after the current layout pass instead of during it.
            val grown = space - scrolledSpace
            scrolledSpace = space
            if (grown > 0) {
                parent.post {
                    parent.scrollBy(0, grown)
                }
            }
        }
    }
}
