/*
 * Hosts the main screen: Dagger injects a presenter and a view, lifecycle callbacks go to the
 * presenter, and screen changes, loaders, popups and keyboard requests go to the view. A language
 * changer wraps the base context, application context and resources so the chosen locale applies.
 * A task id from launch or new intents is kept in notificationTaskId and, on resume, opens the
 * tasks screen under the home tab.
 */
package com.velmeria.android.screens.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.velmeria.android.R
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.domain.listeners.GoalsSelector
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.data.domain.listeners.ShowLoaderListener
import com.velmeria.android.data.domain.notificationHandlers.CloseKeyboardEvent
import com.velmeria.android.screens.base.baseActivity.BaseActivity
import com.velmeria.android.utils.getRectInWindow
import com.velmeria.android.utils.languageChanger.ActivityLanguageChanger
import java.util.Locale
import javax.inject.Inject

/**
 * Fragments reach loader, goals navigation, tab position, keyboard and error popup actions through
 * the listener interfaces, and each is forwarded to view.
 */
class MainActivity : BaseActivity(), ShowLoaderListener, GoalsSelector, MainLayoutListener {

    @Inject
    lateinit var presenter: MainPresenter

    @Inject
    lateinit var view: MainView

    /**
     * Lazy, so it exists on first use in attachBaseContext, which runs before onCreate.
     */
    private val languageChanger by lazy { ActivityLanguageChanger(this) }

    /**
     * Null when no notification task is pending.
     */
    var notificationTaskId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        languageChanger.onCreate()
        // Injection comes before super.onCreate so presenter and view exist before the base class
        // and setContentView use them.
        DaggerMainComponent.builder()
                .appComponent(VelmeRiaApp.appComponent(this))
                .mainModule(MainModule(this))
                .build().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(view.layout)
        presenter.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // A task id passed by a notification opens the tasks screen once
        val notificationIntent = intent
        val notificationExtras = notificationIntent.extras
        // Bundle.getInt gives 0 for a missing key, so 0 means no task; task_id 42 stores 42.
        if (notificationExtras != null && notificationExtras.getInt("task_id") != 0) {
            notificationTaskId = notificationExtras.getInt("task_id")
        }
        // Removing the extra stops a later resume with this intent from reading the id again.
        notificationIntent.removeExtra("task_id")

        presenter.onResume()

        // A non-null, non-zero id such as 42 opens the tasks screen; a 0 stored by onNewIntent
        // goes to the else branch and becomes null.
        if (notificationTaskId != null && (notificationTaskId == null || notificationTaskId != 0)) {
            view.showTasksScreen()
            view.selectTabForCurrentScreen(MainView.AvailableScreensEnum.HOME)
        } else {
            notificationTaskId = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(languageChanger.attachBaseContext(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Tab titles are re-read so they match the new configuration, such as a changed locale.
        view.updateTabsText()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Application context and resources both pass through the language changer so strings load in
     * the chosen locale.
     */
    override fun getApplicationContext(): Context {
        return languageChanger.getApplicationContext(super.getApplicationContext())
    }

    override fun getResources(): Resources {
        return languageChanger.getResources(super.getResources())
    }

    fun setLanguage(locale: Locale, isRecreateNeeded: Boolean) {
        languageChanger.setLanguage(locale)
        // Only the fragments are rebuilt; the activity itself is not recreated.
        if (isRecreateNeeded) {
            view.recreateFragments()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The id goes into the field because this override does not replace the intent that
        // onResume reads; a missing key stores 0.
        intent?.extras?.let { notificationTaskId = it.getInt("task_id") }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()

        // Pending popups are dropped along with the activity.
        QueuePopups.clearQueue()
    }

    override fun onShowLoader() {
        view.displayLoader(true)
    }

    override fun onHideLoader() {
        view.displayLoader(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.sendEvent(CloseKeyboardEvent(true))
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showNoInternetConnectionView() {
        view.showNoInternet()
    }

    fun showConnectionErrorView() {
        view.showConnectionError(resources.getString(R.string.user_error_tasks))
    }

    override fun onBackPressed() {
        // super is not called, so leaving the screen is left to view.
        view.onBackPressed()
    }

    fun showTasksScreen() {
        view.showTasksScreen()
        view.selectTabForCurrentScreen(MainView.AvailableScreensEnum.HOME)
    }

    fun setOnFragmentChangeListener(onFragmentChange: MainView.ChangeFragmentListener) {
        view.onFragmentChange = onFragmentChange
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        view.onWindowFocusChanged(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun goToGoalsDashboard(goals: HomepageGoalsResponse) {
        view.showGoalsDashboardFragment(goals)
    }

    override fun goToSetGoalsFragment() {
        view.goToSetGoalsFragment()
    }

    fun showTaskAdderFragment() {
        view.showAddTaskFragment()
    }

    companion object {

        fun start(activity: AppCompatActivity, bundle: Bundle? = null) {
            val intent = Intent(activity, MainActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // Assigning flags replaces any others, so NEW_TASK is the only flag set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }

    override fun getTabLayoutTopCoordinate(): Float {
        return view.layout.findViewById<TabLayout>(R.id.tabLayout).getRectInWindow().top.toFloat()
    }

    override fun closeKeyboard() {
        view.showHideKeyboard(false)
    }

    override fun showTopErrorMessage(message: String) {
        view.displayMessagePopup(message)
    }
}
