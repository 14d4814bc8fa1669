/*
 * Callbacks for each animation frame and for collapse or expand finishing.
 */
package com.velmeria.android.utils.views

interface ExpandListener {
    fun onAnimationUpdate()
    fun onCollapseComplete()
    fun onExpandComplete()
}
