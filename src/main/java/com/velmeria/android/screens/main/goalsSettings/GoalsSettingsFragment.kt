/*
 * Hosts the goals settings screen as a thin shell: Dagger supplies the presenter and the view in
 * onAttach, and the view's layout becomes the fragment's content. Lifecycle callbacks are
 * forwarded to the presenter or the view. Injection in onAttach runs before onCreateView reads
 * view. When the view is destroyed, the presenter hides the tutorial before it is detached.
 */
package com.velmeria.android.screens.main.goalsSettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.screens.base.baseFragment.BaseFragment
import javax.inject.Inject

class GoalsSettingsFragment : BaseFragment() {

    @Inject
    lateinit var presenter: GoalsSettingsPresenter
    @Inject
    @get:JvmName("getView_2")
    lateinit var view: GoalsSettingsView
    private var mainLayoutListener: MainLayoutListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injected in onAttach so presenter and view exist before onCreateView uses them.
        DaggerGoalsSettingsComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .goalsSettingsModule(GoalsSettingsModule(this))
            .build()
            .inject(this)

        // Null when the host does not implement MainLayoutListener; it is passed on to view
        // as null.
        mainLayoutListener = context as? MainLayoutListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view.mainLayoutListener = mainLayoutListener
        return view.layout
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun initializeView() {
        baseView = view
    }

    override fun initializePresenter() {
        basePresenter = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.showBackButton()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the host activity's onCreate has completed.
        view.applyActivityProperties()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tutorial is hidden while the presenter is still attached, so onDetach comes last.
        presenter.hideTutorial()
        presenter.onDetach()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
