/*
 * Positions a scrolling view under an AppBarLayout and also follows Snackbars in the same
 * CoordinatorLayout. App bar changes use the standard ScrollingViewBehavior layout. Snackbar
 * movement becomes a non-negative pixel offset sent to viewChangedListener. The listener is
 * optional, since both callbacks check that it has been set.
 */
package com.velmeria.android.screens.main.tabFragments.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import kotlin.math.abs
import kotlin.math.min

class HomepageBehavior : AppBarLayout.ScrollingViewBehavior {

    interface ViewChangedListener {
        fun onViewChanged(offsetValue: Int)
        fun onViewRemoved()
    }

    lateinit var viewChangedListener: ViewChangedListener

    constructor() : super()
    /**
     * The context-and-attributes constructor lets a layout declare this behavior from XML.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout || dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (dependency is AppBarLayout) {
            super.onDependentViewChanged(parent, child, dependency)
        } else {
            // For a Snackbar of height 120 with translationY 0, the offset is -120 and 120 is
            // reported. At translationY 120 the offset is 0. min keeps the offset from rising
            // above 0.
            val offsetValue = min(0f, (dependency.translationY - dependency.height))
            if (this::viewChangedListener.isInitialized) {
                viewChangedListener.onViewChanged(abs(offsetValue.toInt()))
            }
            true
        }
    }

    /**
     * Runs when any dependency is removed, including an AppBarLayout, not only a Snackbar.
     */
    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        super.onDependentViewRemoved(parent, child, dependency)
        if (this::viewChangedListener.isInitialized) {
            viewChangedListener.onViewRemoved()
        }
    }
}
