/*
 * Hosts the add-task screen. On attach it builds its Dagger component. It returns the injected
 * view's layout as its content and forwards resume and destroy to the presenter. The view and
 * presenter reach BaseFragment through the initializeView and initializePresenter hooks.
 */
package com.velmeria.android.screens.main.tabFragments.addTask

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.base.baseFragment.BaseFragment
import javax.inject.Inject

/**
 * The presenter and view are injected in onAttach, so both exist before onCreateView reads
 * view.layout.
 */
class AddTaskFragment : BaseFragment() {

    @Inject lateinit var presenter: AddTaskPresenter
    /**
     * The JvmName renames the generated getter so it does not clash with Fragment.getView().
     */
    @Inject @get:JvmName("getView_2") lateinit var view: AddTaskView

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The app-level component is reached through the host activity, and the !! throws if the
        // fragment has no activity.
        DaggerAddTaskComponent.builder()
                .appComponent(VelmeRiaApp.appComponent(activity!!))
                .addTaskModule(AddTaskModule(this))
                .build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            view.layout

    override fun onDestroy() {
        super.onDestroy()
        // The presenter clears all of its click and date subscriptions here.
        presenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun initializeView() {
        baseView = view
    }

    override fun initializePresenter() {
        basePresenter = presenter
    }
}
