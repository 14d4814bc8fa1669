/*
 * Activity that shows a single customer. In onCreate it builds a SeeCustomerComponent, injects the
 * presenter and the view, sets the view's layout as content and then starts the presenter. Locale
 * handling is delegated to ActivityLanguageChanger, which wraps the base context, the application
 * context and the resources, so a chosen language applies to all three.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList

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

class SeeCustomerActivity : BaseActivity() {

    @Inject
    lateinit var presenter: SeeCustomerPresenter

    @Inject
    lateinit var view: SeeCustomerView

    /**
     * Created on first use, which can be as early as attachBaseContext, before onCreate runs.
     */
    private val languageChanger: ActivityLanguageChanger by lazy { ActivityLanguageChanger(this@SeeCustomerActivity) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before setContentView and presenter.onCreate, because both use
        // injected fields.
        DaggerSeeCustomerComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(this))
            .seeCustomerModule(SeeCustomerModule(this)).build()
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
    companion object {
        fun start(activity: AppCompatActivity, bundle: Bundle? = null) {
            val intent = Intent(activity, SeeCustomerActivity::class.java)
            // Extras are copied only when a bundle is given. SeeCustomerModule reads the customer
            // from these extras under "key_customer".
            bundle?.let {
                intent.putExtras(bundle)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun setLanguage(locale: Locale){
        languageChanger.setLanguage(locale)
    }

    /**
     * The base context is wrapped here so the language changer applies to the context before
     * onCreate inflates any layout.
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

}
