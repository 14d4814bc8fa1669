/*
 * Login screen activity that applies a chosen app language through ActivityLanguageChanger and
 * builds its Dagger component. It shows the injected view's layout and forwards create, resume and
 * destroy to the presenter. The language changer wraps the base context, application context and
 * resources, so all of them go through it.
 */
package com.velmeria.android.screens.loginScreen

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.base.baseActivity.BaseActivity
import com.velmeria.android.utils.languageChanger.ActivityLanguageChanger

import java.util.Locale

import javax.inject.Inject

class LoginActivity : BaseActivity() {

    @Inject
    lateinit var loginView: LoginView

    @Inject
    lateinit var presenter: LoginPresenter

    /**
     * Lazy, so it is first built when attachBaseContext runs, before onCreate.
     */
    private val languageChanger: ActivityLanguageChanger by lazy { ActivityLanguageChanger(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the language changer acts before any base-class setup.
        languageChanger.onCreate()
        super.onCreate(savedInstanceState)
        // Injection must finish before loginView and presenter are used; both are lateinit and
        // would throw if read earlier.
        DaggerLoginComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(this@LoginActivity))
            .loginModule(LoginModule(this@LoginActivity))
            .build()
            .inject(this@LoginActivity)
        setContentView(loginView.layout)
        presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(languageChanger.attachBaseContext(newBase))
    }

    override fun getApplicationContext(): Context {
        return languageChanger.getApplicationContext (super.getApplicationContext())
    }

    override fun getResources(): Resources {
        return languageChanger.getResources(super.getResources())
    }

    fun setLanguage(locale: Locale) {
        languageChanger.setLanguage(locale)
    }

    companion object {

        /**
         * Intent extra key that LoginModule reads to tell the presenter whether to show an error.
         */
        const val SHOW_ERROR_MESSAGE = "showErrorMessage"

        fun start(activity: Context) {
            val intent = Intent(activity, LoginActivity::class.java)
            // NEW_TASK lets a non-activity Context start this screen, and CLEAR_TASK removes the
            // existing task's activities so login starts fresh.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
    }
}
