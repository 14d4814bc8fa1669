/*
 * Backs the notifications settings screen: it inflates the layout, fills a RecyclerView with
 * notification rows through NotificationsAdapter, and toggles a loader, toasts and the offline
 * view on the fragment's behalf. The adapter reports back through notificationDisplay when a
 * switch is touched while system notifications are off. That request queues the allow-notification
 * dialog in QueuePopups rather than showing it at once. Edited switch states are read back through
 * getNotifications, which stays empty until initViews has created the adapter.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Notification
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.dialogs.AllowNotificationDialog
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.interfaces.ModalController
import com.velmeria.android.screens.main.settings.settingsFragments.notifications.adapters.NotificationsAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils

class NotificationsView(override val fragment: NotificationsFragment) : BaseFragmentView(fragment) {

    /**
     * requireContext throws if the fragment is not attached, so this view must be built only after
     * attachment.
     */
    val context: Context = fragment.requireContext()
    val layout: View = View.inflate(fragment.context, R.layout.fragment_notifications, null)

    lateinit var notificationAdapter: NotificationsAdapter
    /**
     * A single dialog instance is reused, so the isAdded check below can tell whether it is
     * already on screen.
     */
    var allowNotificationDialog = AllowNotificationDialog()

    /**
     * Handed to the adapter; every popup request from a row shows the dialog with the
     * notification-click description.
     */
    var notificationDisplay: NotificationPopupDisplay = object : NotificationPopupDisplay {
        override fun showNotificationsPopup() {
            displayAllowNotificationDialog(true)
        }
    }

    /**
     * Before initViews runs there is no adapter, so callers get an empty list instead of an
     * UninitializedPropertyAccessException.
     */
    fun getNotifications(): List<Notification> =
            if (::notificationAdapter.isInitialized) notificationAdapter.getNotifications() else ArrayList()

    fun isConnectedToInternet() = Utils.isNetworkConnected(context)

    /**
     * The cast throws if the fragment is hosted by any activity other than MainActivity.
     */
    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    fun displayLoader(isDisplayRequired: Boolean) {
        if (isDisplayRequired) {
            layout.findViewById<ProgressBar>(R.id.notificationsLoader).visibility = View.VISIBLE
        } else {
            layout.findViewById<ProgressBar>(R.id.notificationsLoader).visibility = View.GONE
        }
    }

    fun displayAllowNotificationDialog(isForNotificationClick: Boolean) {
        // Skips queueing while the dialog is already added, so repeated switch touches do not
        // stack a second show of the same instance.
        if (!allowNotificationDialog.isAdded) {
            // Set before queueing so the dialog reads the right description whenever QueuePopups
            // finally calls show.
            allowNotificationDialog.displayDescriptionForNotificationsClick = isForNotificationClick
            QueuePopups.add(object : ModalController {
                override fun show() {
                    allowNotificationDialog.show(
                        fragment.childFragmentManager,
                        allowNotificationDialog.tag
                    )
                }

                override val isDailyBreath = false

                override val isTutorial = false

                override val priority = 0

            })
        }
    }

    fun initViews(notifications: List<Notification>) {
        layout.findViewById<LinearLayout>(R.id.setYourNotificationsHeaderView).visibility =
                View.VISIBLE

        layout.findViewById<RecyclerView>(R.id.rvNotifications).layoutManager =
                LinearLayoutManager(context)
        // The adapter keeps this same list, so switch toggles write into these Notification
        // objects and getNotifications returns them edited.
        notificationAdapter =
                NotificationsAdapter(context, notifications, notificationDisplay)
        layout.findViewById<RecyclerView>(R.id.rvNotifications).adapter = notificationAdapter
    }

    fun showErrorMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun refreshData() {
        // Only resets the header text; the list rows are not rebuilt here.
        layout.findViewById<TextView>(R.id.tvMyContactDetails).text =
                context.getString(R.string.set_your_notifications)
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(
                context,
                "Notifications Screen"
        )
    }

    interface NotificationPopupDisplay {
        fun showNotificationsPopup()
    }
}
