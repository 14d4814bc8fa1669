/*
 * Screen fragment whose presenter and view come from a Dagger component built in onCreate, so
 * every injected field is set before any later lifecycle call. It uses the view object's layout as
 * its content and passes lifecycle events to the presenter: it shows the back button once the view
 * exists, checks the connection and resumes on each resume, detaches when the view goes and ends
 * on destroy.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velmeria.android.application.VelmeRiaApp

import javax.inject.Inject

class DashboardGoalsFragment : Fragment() {

    @Inject
    lateinit var presenter: DashboardGoalsPresenter

    @Inject
    lateinit var view: DashboardGoalsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached when this runs.
        DaggerDashboardGoalsComponent
                .builder()
                .appComponent(VelmeRiaApp.appComponent(activity!!))
                .dashboardGoalsModule(DashboardGoalsModule(this))
                .build()
                .inject(this)

        // Drop child fragments restored from the saved state
        if (savedInstanceState != null) {
            this.childFragmentManager.fragments.forEach { fragment -> this.childFragmentManager
                    .beginTransaction().remove(fragment).commit() }
        }

        presenter.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the injected view's existing layout instead of inflating one, so inflater and
        // container go unused.
        return view.layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.showBackButton()
    }

    override fun onResume() {
        super.onResume()
        presenter.checkInternetConnection()
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

}
