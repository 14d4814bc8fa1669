/*
 * Settings screen fragment that builds its own Dagger graph in onCreate, returns the injected
 * view's layout and forwards lifecycle events to the injected presenter. Creation starts the first
 * notification fetch, resuming runs the permission check, and pausing or being hidden pushes the
 * current selections.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velmeria.android.application.VelmeRiaApp

import javax.inject.Inject

class NotificationsFragment : Fragment() {

    @Inject
    lateinit var presenter: NotificationsPresenter

    // Getter renamed so it does not clash with Fragment.getView()
    @get:JvmName("getNotificationsView")
    @Inject
    lateinit var view: NotificationsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to finish here, before the presenter is used below; the module gets this
        // fragment so the view it creates is bound to it.
        DaggerNotificationsComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .notificationsModule(NotificationsModule(this))
            .build()
            .inject(this)

        presenter.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        presenter.checkInternetConnection()

        // The scoped view keeps a single layout instance, so it is detached from the container if
        // it is already attached there, before it is returned again.
        container?.removeView(view.layout)

        return view.layout
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Only a resumed fragment reacts, so visibility changes that arrive before onResume are
        // ignored.
        if (isVisibleToUser && isResumed) {
            presenter.onResume()
        } else if (!isVisibleToUser && isResumed) {
            onPause()
        }
    }

    override fun onPause() {
        // Covers a pause that arrives before injection has set the presenter.
        if (this::presenter.isInitialized) {
            presenter.onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        view.refreshData()
        presenter.reloadData()

        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
