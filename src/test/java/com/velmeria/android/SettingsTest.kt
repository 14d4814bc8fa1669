/*
 * Robolectric tests for the settings tab: contact details, delivery address, language,
 * notification switches, logout and offline behaviour. openSettings logs in and stores the
 * activity in main, then shownSettingsPage opens the gear and waits for a page of the wanted type
 * nested in SettingsFragment. The tests edit fields through small View extensions and read inline
 * errors only while they are visible. They then check button states, the shown summaries and what
 * the backend recorded.
 */
package com.velmeria.android

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.onesignal.OneSignal
import com.suke.widget.SwitchButton
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.dialogs.AllowNotificationDialog
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.settings.SettingsFragment
import com.velmeria.android.screens.main.settings.settingsFragments.myAccount.MyAccountFragment
import com.velmeria.android.screens.main.settings.settingsFragments.notifications.NotificationsFragment
import com.velmeria.android.views.statesDropdownSpinner.StatesDropdownSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    /**
     * Set by openSettings or directly by a test. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** Logs in, taps the toolbar's gear and returns the shown page of the settings tab. */
    private inline fun <reified T : Fragment> openSettings(returning: Boolean = false): View {
        // Chooses between a returning user and a fresh login, and keeps the activity in main for
        // the helpers below.
        main = if (returning) returningUser() else logIn()
        return shownSettingsPage<T>()
    }

    /** Taps the toolbar's gear and returns the shown page of the settings tab. */
    private inline fun <reified T : Fragment> shownSettingsPage(): View {
        main.findViewById<View>(R.id.ivToolbarSettings).performClick()
        var page: T? = null
        // The page is nested in SettingsFragment's child manager. page is assigned inside the
        // condition so the match from the last check is the one returned.
        settle {
            page = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()
            // A page counts as ready once its view exists.
            page?.view != null
        }
        return page!!.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /** The error line's text while it is visible, else null. */
    private fun View.error(id: Int) = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun editedContactDetailsAreShownAndReturnedByTheBackend() {
        val v = openSettings<MyAccountFragment>()
        // Waits for the stored email so editing starts from loaded data.
        settle { v.text(R.id.email) == "demo@example.com" }
        // An address on a subdomain is valid too.
        v.type(R.id.emailUpdateTxt, "new@mail.example.com")
        v.type(R.id.phoneNumberUpdated, "+15550199")
        // No error appears for an address on a subdomain.
        assertEquals(null, v.error(R.id.emailError))
        v.findViewById<View>(R.id.btnUpdateContactDetails).performClick()
        // The shown email changes only after the update has gone through.
        settle { v.text(R.id.email) == "new@mail.example.com" }
        assertEquals("+15550199", v.text(R.id.phoneNumber))
        assertEquals("new@mail.example.com", backend.contactDetails()["mail"].asString)
        assertEquals("+15550199", backend.contactDetails()["phone"].asString)
    }

    @Test
    fun aBadEmailShowsItsErrorAndKeepsTheButtonOff() {
        val v = openSettings<MyAccountFragment>()
        // "new@" has no domain, so it counts as invalid.
        v.type(R.id.emailUpdateTxt, "new@")
        v.type(R.id.phoneNumberUpdated, "+15550199")
        assertEquals(main.getString(R.string.insert_valid_email), v.error(R.id.emailError))
        // The update button stays disabled while an error shows.
        assertFalse(v.findViewById<View>(R.id.btnUpdateContactDetails).isEnabled)
        // "12" is too short to count as a phone number.
        v.type(R.id.phoneNumberUpdated, "12")
        assertEquals(main.getString(R.string.insert_valid_phone_number), v.error(R.id.phoneNoError))
    }

    @Test
    fun aBadZipCodeShowsItsErrorAndAGoodAddressIsPosted() {
        val v = openSettings<MyAccountFragment>()
        settle { v.text(R.id.deliveryAddress).isNotEmpty() }
        // Each address and contact field must show its own hint string.
        assertEquals(listOf(R.string.new_street_address, R.string.new_town, R.string.new_zip_code, R.string.new_state, R.string.new_phone_number, R.string.new_email_address).map(main::getString),
            listOf(R.id.etNewStreetAddress, R.id.etNewTown, R.id.tvNewZipCode, R.id.tvNewState, R.id.phoneNumberUpdated, R.id.emailUpdateTxt).map { v.findViewById<TextView>(it).hint?.toString() })
        val state = v.findViewById<StatesDropdownSpinner>(R.id.tvNewState)
        // Picks the dropdown item at position 1, which the test expects to send the state as "CA".
        state.listView.performItemClick(null, 1, 1)
        v.type(R.id.etNewStreetAddress, "2 Oak Ave")
        v.type(R.id.etNewTown, "Fresno")
        // Letters make the zip code invalid.
        v.type(R.id.tvNewZipCode, "93AB")
        assertEquals(main.getString(R.string.zip_error), v.error(R.id.tvZipCodeError))
        assertFalse(v.findViewById<View>(R.id.btnUpdateDeliveryAddress).isEnabled)
        // Nothing has been posted yet, so the backend still holds the old street.
        assertEquals("1 Main St", backend.deliveryAddress()["street_address"].asString)
        v.type(R.id.tvNewZipCode, "93650")
        // A valid zip code enables the button again.
        assertTrue(v.findViewById<View>(R.id.btnUpdateDeliveryAddress).isEnabled)
        v.findViewById<View>(R.id.btnUpdateDeliveryAddress).performClick()
        settle { backend.deliveryAddress()["street_address"].asString == "2 Oak Ave" }
        val sent = backend.deliveryAddress()
        assertEquals("CA", sent["state"].asString)
        assertEquals("93650", sent["zip_code"].asString)
        // The summary lists the street, town and zip, joined by commas.
        settle { v.text(R.id.deliveryAddress).startsWith("2 Oak Ave, Fresno, 93650") }
    }

    @Test
    fun choosingALanguagePostsItAndSwitchesTheLocale() {
        val v = openSettings<MyAccountFragment>()
        // Tapping the section's first child opens the language list.
        v.findViewById<ViewGroup>(R.id.languagesSectionView).getChildAt(0).performClick()
        val list = v.findViewById<RecyclerView>(R.id.rvLanguages)
        // Waits until all five languages are loaded and the row at position 2 is bound.
        settle { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The backend receives the code with a hyphen, while the stored locale uses an underscore.
        settle { backend.settings()["language_code"].asString == "fr-fr" }
        settle { VelmeRiaApp.appComponent(main).sharePref().getCurrentLanguage() == "fr_fr" }
    }

    @Test
    fun switchedNotificationsArePostedOnLeavingTheScreen() {
        openSettings<MyAccountFragment>()
        main.findViewById<View>(R.id.notificationsTabView).performClick()
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
        val page = settings.childFragmentManager.fragments.filterIsInstance<NotificationsFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvNotifications)
        settle { list.findViewHolderForAdapterPosition(2) != null }
        // Rows 0 and 2 are switched by a touch down and up at (5, 5), 50 ms apart, and each switch
        // must then flip its checked state.
        for (i in listOf(0, 2)) {
            val switch = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<SwitchButton>(R.id.switchBtnNotification)
            val on = switch.isChecked
            val t = SystemClock.uptimeMillis()
            switch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            switch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
            settle { switch.isChecked != on }
        }
        // Leaving the page through the My account tab is what posts the switches, giving the
        // states false, true, true.
        main.findViewById<View>(R.id.myAccountTabView).performClick()
        settle { backend.settings()["notification_categories"].asJsonArray.map { it.asJsonObject["activated"].asBoolean } == listOf(false, true, true) }
    }

    @Test
    fun logOutOpensLoginEndsTheSessionAndUnregistersTheDevice() {
        val v = openSettings<MyAccountFragment>()
        // Subscribing registers a device token, which the test waits for before logging out.
        OneSignal.setSubscription(true)
        settle { backend.deviceTokens().isNotEmpty() }
        v.findViewById<View>(R.id.tvLogOut).performClick()
        settle { Host.current is LoginActivity }
        val graph = VelmeRiaApp.appComponent(main)
        assertFalse(graph.userRepository().keepUserLoggedValue)
        assertTrue(graph.userDataRepository().userDataSimple?.access.isNullOrEmpty())
        // Logging out must also remove the device token from the backend.
        settle { backend.deviceTokens().isEmpty() }
    }

    @Test
    fun withSystemNotificationsOffTheDialogOpensTheirSettings() {
        val app = RuntimeEnvironment.getApplication()
        // System notifications are turned off before login, so the notifications tab shows the
        // allow dialog.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        openSettings<MyAccountFragment>(returning = true)
        main.findViewById<View>(R.id.notificationsTabView).performClick()
        // The dialog can be nested at any depth, so every fragment subtree is searched.
        fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
        var dialog: Fragment? = null
        settle {
            dialog = main.supportFragmentManager.fragments.flatMap { it.all() }.firstOrNull { it is AllowNotificationDialog && it.isResumed }
            dialog != null
        }
        dialog!!.requireView().findViewById<View>(R.id.allowNotificationBtn).performClick()
        // The allow button must start the system's app notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun openedOfflineTheNotificationsPageShowsNoEndlessSpinner() {
        main = logIn()
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        // Goes offline before the page opens, so its first load finds no network.
        shadowOf(manager).setActiveNetworkInfo(null)
        try {
            val page = shownSettingsPage<NotificationsFragment>()
            // A fixed wait, after which the loader must not be left visible.
            Host.settle(1000)
            assertFalse(page.findViewById<View>(R.id.notificationsLoader).visibility == View.VISIBLE)
        } finally {
            // The finally block restores the network even when the assertion fails.
            shadowOf(manager).setActiveNetworkInfo(network)
        }
    }
}
