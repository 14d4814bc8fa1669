/*
 * Fragment for the orders screen that builds its own Dagger component when attached and takes an
 * injected presenter and view from it. The view's layout is created once per component and handed
 * out again on each onCreateView. Lifecycle events (resume, destroy, destroy view) are forwarded
 * to the presenter. initializeView and initializePresenter pass the same instances to
 * BaseFragment's fields.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.screens.base.baseFragment.BaseFragment

import javax.inject.Inject

class OrdersFragment : BaseFragment() {
    @Inject
    lateinit var presenter: OrdersPresenter

    private var mainLayoutListener: MainLayoutListener? = null

    /**
     * The JvmName renames the JVM getter so that it does not clash with Fragment.getView(), which
     * a property named view would otherwise generate.
     */
    @Inject
    @get:JvmName("getView_2")
    lateinit var view: OrdersView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach, so the lateinit fields are set before any later callback
        // reads them. The activity!! throws if the fragment has no host activity at this point.
        val component: OrdersComponent = DaggerOrdersComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .ordersModule(OrdersModule(this))
            .build()
        component.inject(this)

        // This stays null when the host does not implement MainLayoutListener, and the view then
        // gets null too.
        mainLayoutListener = context as? MainLayoutListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The injected layout is reused, so detach it before handing it out again
        container?.removeView(view.layout)
        // The listener is set again each time the layout is handed out, so the view follows the
        // current host.
        view.mainLayoutListener = mainLayoutListener
        return view.layout
    }

    override fun onResume() {
        super.onResume()

        // The connection check runs before presenter.onResume on every resume.
        presenter.checkInternetConnection()
        presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.onDestryView()
    }

    override fun initializeView() {
        // Reading view here before onAttach has injected it would throw
        // UninitializedPropertyAccessException.
        baseView = view
    }

    override fun initializePresenter() {
        basePresenter = presenter
    }

}
