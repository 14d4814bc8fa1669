/*
 * Holds a screen's activity and the dialogs its presenter drives: hideNoConnectionDialog dismisses
 * the no-connection dialog directly, while the notification dialog is not shown at once but
 * wrapped in a priority-0 ModalController and added to QueuePopups, which calls show when that
 * entry's turn comes.
 */
package com.velmeria.android.screens.base.baseActivity

import android.app.Activity
import com.velmeria.android.screens.dialogs.AllowNotificationDialog
import com.velmeria.android.screens.dialogs.NoConnectionDialog
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.interfaces.ModalController

abstract class BaseView(private val activity: BaseActivity) {

    private var noConnectionDialog: NoConnectionDialog = NoConnectionDialog(activity)
    private var allowNotificationDialog: AllowNotificationDialog = AllowNotificationDialog()
    private var popupDisplayer: ModalController = object : ModalController {
        override val priority: Int = 0
        override val isTutorial: Boolean = false
        override val isDailyBreath: Boolean = false

        override fun show() {
            allowNotificationDialog.show(activity.supportFragmentManager, allowNotificationDialog.tag)
        }
    }

    open fun getContext(): Activity {
        return this.activity
    }

    fun hideNoConnectionDialog() {
        noConnectionDialog.dismissDialog()
    }

    fun displayAllowNotificationDialog() {
        // Skips queueing while the dialog is already attached to the fragment manager.
        if (!allowNotificationDialog.isAdded) {
            QueuePopups.add(popupDisplayer)
        }
    }

}
