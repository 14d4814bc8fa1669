/*
 * Hosts the customers tab. On attach it builds a CustomersComponent that injects a presenter and a
 * view object, then serves that view object's prebuilt layout as its own view. Lifecycle calls are
 * forwarded to the presenter, and the initialize hooks also hand both objects to BaseFragment.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.base.baseFragment.BaseFragment
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView

import javax.inject.Inject

class CustomersFragment: BaseFragment() {

    @Inject
    lateinit var presenter: CustomersPresenter

    @Inject
    lateinit var view: CustomersView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here so that it finishes before onCreateView reads view.layout;
        // activity!! throws if no activity is attached.
        DaggerCustomersComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .customersModule(CustomersModule(this))
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same layout object is returned on every call, so it is first detached from this
        // container in case it is still attached there.
        container?.removeView(view.layout)
        return view.layout
    }

    override fun onResume() {
        super.onResume()
        // The connection check runs before the presenter's own resume work.
        presenter.checkInternetConnection()
        presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
    override fun initializeView() {
        baseView = view as BaseFragmentView
    }
    override fun initializePresenter() {
        basePresenter = presenter as BaseFragmentPresenter
    }
}
