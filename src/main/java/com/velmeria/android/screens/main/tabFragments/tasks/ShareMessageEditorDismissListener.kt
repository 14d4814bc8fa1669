package com.velmeria.android.screens.main.tabFragments.tasks

import android.os.Handler
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss

class ShareMessageEditorDismissListener(
    private val tasksView: TasksView
) : OnTaskPopupDismiss {

    override fun onDismiss() {                        //onDismiss implements OnTaskPopupDismiss
        // Handler() uses the calling thread's looper, so onDismiss must run on a looper thread.
        Handler().postDelayed({
            tasksView.showTaskDialogContent()         //shows the task dialog content again after a short delay
        }, 500)
    }
}
