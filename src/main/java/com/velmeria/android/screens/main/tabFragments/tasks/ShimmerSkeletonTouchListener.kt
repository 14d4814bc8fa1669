package com.velmeria.android.screens.main.tabFragments.tasks

import android.view.MotionEvent
import android.view.View

//temp disable touches while showing skeleton
internal object ShimmerSkeletonTouchListener : View.OnTouchListener {

    /**
     * Returning true consumes every touch, so the skeleton's views never get clicks or scrolls.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return true    //consume the touch
    }
}
