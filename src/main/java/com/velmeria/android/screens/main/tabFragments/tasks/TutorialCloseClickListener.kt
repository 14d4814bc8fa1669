/*
 * Click listener that hides the given showcase tutorial and then calls QueuePopups.remove, in that
 * order.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.view.View
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.utils.views.materialShowCase.MaterialShowcaseView

class TutorialCloseClickListener(
    private val tutorial: MaterialShowcaseView
) : View.OnClickListener {

    override fun onClick(view: View) {
        tutorial.hide()
        QueuePopups.remove()
    }
}
