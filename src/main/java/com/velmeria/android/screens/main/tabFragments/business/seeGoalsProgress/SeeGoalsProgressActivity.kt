/*
 * Hosts the goals-progress screen. In onCreate it builds a Dagger component from the app component
 * and a module holding this activity, injects the view and presenter, sets the view's layout as
 * content and then starts the presenter. Injection has to come before setContentView because the
 * layout is read from the injected view. onResume and onDestroy are forwarded to the presenter.
 * The base context, application context and resources all pass through a lazily created
 * ActivityLanguageChanger.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.base.baseActivity.BaseActivity
import com.velmeria.android.utils.languageChanger.ActivityLanguageChanger

import java.util.Locale

import javax.inject.Inject

class SeeGoalsProgressActivity : BaseActivity() {

    @Inject
    lateinit var view: SeeGoalsProgressView
    @Inject
    lateinit var presenter: SeeGoalsProgressPresenter

    private val languageChanger by lazy { ActivityLanguageChanger(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before view is touched, because both lateinit fields stay unset until
        // inject returns.
        DaggerSeeGoalsProgressComponent
            .builder()
            .appComponent(VelmeRiaApp.appComponent(this))
            .seeGoalsProgressModule(SeeGoalsProgressModule(this))
            .build()
            .inject(this)

        setContentView(view.layout)
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {
        /**
         * The optional bundle is copied into the intent extras, and the module later reads the
         * client under "key_goals_progress_client" from them. FLAG_ACTIVITY_NEW_TASK replaces any
         * flags already on the intent.
         */
        fun start(activity: AppCompatActivity, bundle: Bundle? = null) {
            Intent(activity, SeeGoalsProgressActivity::class.java).run {
                bundle?.let { this.putExtras(it) }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(this)
            }
        }
    }

    /**
     * attachBaseContext runs before onCreate, so this call creates the lazy languageChanger on
     * first access.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(languageChanger.attachBaseContext(newBase))
    }

    override fun getApplicationContext(): Context {
        return languageChanger.getApplicationContext(super.getApplicationContext())
    }

    override fun getResources(): Resources {
        return languageChanger.getResources(super.getResources())
    }

    /**
     * Hands the locale to the shared languageChanger, which also answers getResources and
     * getApplicationContext.
     */
    fun setLanguage(locale: Locale) {
        languageChanger.setLanguage(locale)
    }
}
