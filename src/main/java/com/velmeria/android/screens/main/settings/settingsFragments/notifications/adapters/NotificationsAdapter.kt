/*
 * Binds each Notification to a row showing its description and a switch whose state comes from the
 * item's activated flag. Toggling the switch writes activated back into that same object, so
 * getNotifications hands callers the user's choices without a separate save step. A touch listener
 * checks the system-level notification setting on every touch and, when it is off, blocks the
 * switch and asks notificationDisplay to show the permission popup.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Notification
import com.velmeria.android.screens.main.settings.settingsFragments.notifications.NotificationsView
import com.suke.widget.SwitchButton

class NotificationsAdapter constructor(
        private val context: Context,
        private val notifications: List<Notification>,
        private val notificationDisplay: NotificationsView.NotificationPopupDisplay
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    override fun getItemCount(): Int = notifications.size

    /**
     * Returns the list given to the constructor, including any activated values changed by the
     * switches.
     */
    fun getNotifications() = notifications

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_notification, parent, false)
        // Rows get the adapter's context, which is also what the permission check in bind uses.
        return ViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(notifications[position], position)
    }

    inner class ViewHolder constructor(val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: Notification, position: Int) {
            itemView.findViewById<TextView>(R.id.tvNotificationDescription).text =
                item.description

            itemView.findViewById<SwitchButton>(R.id.switchBtnNotification).isChecked =
                item.activated
            itemView.findViewById<SwitchButton>(R.id.switchBtnNotification)
                .setShadowEffect(true)

            // While system notifications are disabled, the touch is consumed and the popup is shown instead
            itemView.findViewById<SwitchButton>(R.id.switchBtnNotification).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    // Firing only on ACTION_DOWN gives one popup per gesture instead of one for
                    // each move or up event.
                    notificationDisplay.showNotificationsPopup()
                }
                // Returning true consumes the whole gesture so the switch never toggles; when
                // notifications are enabled it returns false and the switch handles the touch
                // normally.
                return@setOnTouchListener !NotificationManagerCompat.from(context)
                    .areNotificationsEnabled()
            }
            // Writes straight into the bound item, which is shared with the list exposed by
            // getNotifications.
            itemView.findViewById<SwitchButton>(R.id.switchBtnNotification)
                .setOnCheckedChangeListener { view, isChecked ->
                    item.activated = isChecked
                }
        }
    }
}
