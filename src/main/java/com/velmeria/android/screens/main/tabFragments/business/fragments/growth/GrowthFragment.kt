/*
 * Hosts the growth screen as a fragment. onAttach builds the Dagger graph and injects the view and
 * presenter, and the initialize methods hand both to the base class. onCreateView returns the
 * injected view's layout. The resume and destroy callbacks forward to the presenter.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.screens.base.baseFragment.BaseFragment

import javax.inject.Inject

class GrowthFragment : BaseFragment() {

    @Inject lateinit var view : GrowthView
    @Inject lateinit var presenter : GrowthPresenter

    private var mainLayoutListener: MainLayoutListener? = null

    override fun initializeView() {
        super.baseView = view
    }

    override fun initializePresenter() {
        super.basePresenter = presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs here, before onCreateView reads view.layout. activity!! throws if the
        // fragment has no activity.
        DaggerGrowthComponent
            .builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .growthModule(GrowthModule(this))
            .build()
            .inject(this)

        mainLayoutListener = context as? MainLayoutListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same injected layout object is returned each time, so it is first removed from the
        // container in case it is still attached there, because a view can have only one parent.
        container?.removeView(view.layout)
        return view.layout
    }

    override fun onResume() {
        super.onResume()
        // Checks connectivity before the presenter's own resume work.
        presenter.checkInternetConnection()
        presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
