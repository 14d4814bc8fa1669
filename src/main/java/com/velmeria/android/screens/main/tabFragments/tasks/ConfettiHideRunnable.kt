/*
 * Runnable that, each time it runs, finds the congratsAnimation Lottie view in the tasks layout
 * and hides it.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.airbnb.lottie.LottieAnimationView
import com.velmeria.android.R
import com.velmeria.android.utils.hide

internal class ConfettiHideRunnable(private val tasksView: TasksView) :
    Runnable {

    override fun run() {
        tasksView.layout
            .findViewById<LottieAnimationView>(R.id.congratsAnimation).also { it.hide() }
    }
}
