/*
 * Runnable that, when run, sets priority status 4 in QueuePopups to true and then enqueues the
 * given popup controller.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.interfaces.ModalController

internal class ShowNotificationDialogRunnable(
    private val popupDisplayer: ModalController
    ) : Runnable {

    override fun run() {
        QueuePopups.setPrioStatus(4, true)
        QueuePopups.add(popupDisplayer)
    }
}
