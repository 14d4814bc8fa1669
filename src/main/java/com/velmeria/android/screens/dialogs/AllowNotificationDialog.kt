/*
 * Shows a dialog asking the user to allow notifications. Its body text depends on a flag that the
 * caller sets before the view is built. The button opens the system notification settings for this
 * app and then closes the dialog. Every dismissal calls QueuePopups.remove(), so closing the
 * dialog in any way removes an entry from that queue.
 */
package com.velmeria.android.screens.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velmeria.android.R
import com.velmeria.android.screens.main.QueuePopups

class AllowNotificationDialog : DialogFragment() {
    /**
     * Read only in onCreateView, so it must be set before the dialog is shown; true picks the body
     * text for the case where a notification type was clicked.
     */
    var displayDescriptionForNotificationsClick: Boolean = false

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        requireDialog().window?.attributes?.windowAnimations = R.style.BottomSheetDialogThemeAnimation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_allow_notification, container)

        if (displayDescriptionForNotificationsClick) {
            view.findViewById<TextView>(R.id.allowNotificationBody).text =
                context?.getString(R.string.allow_notification_body_when_notification_type_is_clicked)
        } else {
            view.findViewById<TextView>(R.id.allowNotificationBody).text =
                context?.getString(R.string.allow_notification_body)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists, so sizing the window to its content with a
        // transparent background here makes only the inflated layout visible, centered vertically.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setGravity(Gravity.CENTER_VERTICAL)
    }

    private fun initListeners() {
        // Called from onViewCreated, so view is already set when the non-null assertion runs.
        view!!.findViewById<Button>(R.id.allowNotificationBtn).setOnClickListener {
            displayNotificationSettings()
            dismiss()
        }
    }

    private fun displayNotificationSettings() {
        var intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settingsIntentOverOVersion()
            } else {
                settingsIntentUnderOVersion()
            }
        context?.startActivity(intent)
    }

    private fun settingsIntentOverOVersion(): Intent {
        return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            .putExtra(
                "android.intent.extra.CHANNEL_ID",
                context?.resources?.getString(R.string.velmeria_notification)
            )
    }

    private fun settingsIntentUnderOVersion(): Intent {
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setData(Uri.fromParts("package", context?.packageName, null))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether from the button or from cancelling, so the popup queue
        // always has an entry removed when this dialog closes.
        QueuePopups.remove()
    }
}
