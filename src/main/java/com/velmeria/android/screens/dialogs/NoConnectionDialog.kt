/*
 * Builds a full-screen dialog from the no-connection layout that cannot be cancelled by the user,
 * so it stays open until dismissDialog is called.
 */
package com.velmeria.android.screens.dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.velmeria.android.R

class NoConnectionDialog(val context: Context) {

    private var dialog: Dialog = Dialog(context)

    init {
        with(dialog) {
            setContentView(R.layout.dialog_no_connection)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(false)
        }
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
