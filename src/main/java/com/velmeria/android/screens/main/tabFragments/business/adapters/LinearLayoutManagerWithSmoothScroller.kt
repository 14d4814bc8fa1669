/*
 * A linear layout manager whose programmatic smooth scrolls go through a custom scroller.
 * smoothScrollToPosition hands each request to that scroller. It brings the target item to the
 * middle of the visible area, at a speed tied to screen density.
 */
package com.velmeria.android.screens.main.tabFragments.business.adapters

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWithSmoothScroller : LinearLayoutManager {
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = TopSnappedSmoothScroller(recyclerView.context);
        smoothScroller.targetPosition = position;
        startSmoothScroll(smoothScroller);
    }

    private inner class TopSnappedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        // Scroll offset that centers the target view inside the parent
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int,
        ): Int {
            // Box center minus view center. For example, box 0..1000 and view 100..300 give 500 -
            // 200 = 300, which moves the view so its center lands at 500. snapPreference is
            // ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel. At 400 dpi this gives 0.25 ms per pixel, so denser screens
            // cover more pixels per millisecond.
            return 100F / (displayMetrics.densityDpi);
        }
    }
}
