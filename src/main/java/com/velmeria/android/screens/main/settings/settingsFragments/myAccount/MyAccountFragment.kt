/*
 * Hosts the account settings screen. Dagger injects a scoped view and presenter in onCreate, the
 * view then builds the layout, and lifecycle events are passed on to the presenter. Injection has
 * to finish before onCreateView, which reads the view.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.domain.listeners.MainLayoutListener

import javax.inject.Inject

class MyAccountFragment : Fragment() {

    /**
     * Set in onAttach only when the host activity implements MainLayoutListener; otherwise it
     * stays null and onCreateView throws.
     */
    private var mainLayoutListener: MainLayoutListener? = null

    @Inject
    lateinit var presenter: MyAccountPresenter
    // JVM getter renamed so it does not clash with Fragment.getView()
    @get:JvmName("getView_2")
    @Inject
    lateinit var view: MyAccountView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainLayoutListener = context as? MainLayoutListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new component is built on each onCreate, and the module gets this fragment to build
        // the view. The fragment must be attached here, because activity!! throws otherwise.
        DaggerMyAccountComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .myAccountModule(MyAccountModule(this))
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return view.createView(mainLayoutListener!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter starts only after the layout returned by the view exists.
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

    /**
     * The view refreshes its data before the presenter does, and both do so before the superclass
     * handles the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        view.refreshData()
        presenter.refreshData()
        super.onConfigurationChanged(newConfig)
    }
}
