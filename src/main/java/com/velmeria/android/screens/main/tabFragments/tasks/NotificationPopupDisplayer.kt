/*
 * ModalController that puts a cancelable NewNotificationDialog built from the config on the tasks
 * fragment, reporting priority 4, not tutorial, and the config's daily-breath flag.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.screens.dialogs.NewNotificationDialog
import com.velmeria.android.screens.dialogs.configs.TaskDialogConfig
import com.velmeria.android.screens.main.interfaces.ModalController

class NotificationPopupDisplayer(
    private val tasksView: TasksView,
    private val config: TaskDialogConfig
) : ModalController {

    override val isTutorial = false
    override val isDailyBreath: Boolean
        get() = config.isDailyBreath
    override val priority = 4

    override fun show() {
        // When the fragment is not resumed nothing happens; otherwise the snackbar is dismissed
        // first and the dialog kept on tasksView.
        if (tasksView.fragment.isResumed) {
            tasksView.dismissSnackbar()
            tasksView.notificationDialog = NewNotificationDialog.newInstance(config)
            tasksView.notificationDialog?.isCancelable = true
            tasksView.notificationDialog?.show(tasksView.fragment.childFragmentManager,
                "NEW_NOTIFICATION_DIALOG_TAG")
        }
    }

}
