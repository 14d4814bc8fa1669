/*
 * Hosts the teams screen. On attach it builds a TeamsComponent that injects a scoped view and
 * presenter, then returns the view's existing layout from onCreateView instead of inflating one.
 * The presenter follows the fragment lifecycle: it checks connectivity and resumes on every
 * resume, and is released in onDestroy.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.screens.base.baseFragment.BaseFragment
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView

import javax.inject.Inject

class TeamsFragment : BaseFragment() {

    private var mainLayoutListener: MainLayoutListener? = null

    //Injected objects
    @Inject
    lateinit var view: TeamsView

    @Inject
    lateinit var presenter: TeamsPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here so the lateinit view and presenter are set before onCreateView reads
        // them; activity!! throws if no activity is attached.
        DaggerTeamsComponent
            .builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .teamsModule(TeamsModule(this))
            .build()
            .inject(this)

        // Stays null when the host context does not implement MainLayoutListener, and the view
        // then receives null.
        mainLayoutListener = context as? MainLayoutListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same layout instance is returned each time, so it is first removed from the
        // container in case an earlier view creation left it attached.
        if(container != null) {
            container.removeView(view.layout)
        }
        view.mainLayoutListener = mainLayoutListener
        return view.layout
    }

    override fun onResume() {
        super.onResume()
        // Connectivity is checked before the presenter's onResume on every resume, not only the
        // first.
        presenter.checkInternetConnection()
        presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun initializeView() {
        this.view.also { baseView = it }
    }

    override fun initializePresenter() {
        this.presenter.also { basePresenter = it }
    }
}
