/*
 * Fragment for the tasks screen. It builds its Dagger component in onAttach to receive a presenter
 * and a view, then forwards lifecycle callbacks to them. The view's prebuilt layout becomes the
 * fragment's view, onCreate lets the presenter restore saved state, and onResume, onPause and
 * onDestroy pass through to the presenter. Injection has to happen in onAttach, since the lateinit
 * fields are first read in onCreate.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.base.baseFragment.BaseFragment
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.WindowFocusChangedListener
import javax.inject.Inject

class TasksFragment : BaseFragment(), WindowFocusChangedListener {

    @Inject
    lateinit var presenter: TasksPresenter
    @Inject
    lateinit var view: TasksView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerTasksDagger.builder()
            .appComponent(VelmeRiaApp.appComponent(activity!!))
            .tasksModule(TasksModule(this))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.restoreInstance(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        view.layout

    /**
     * Every startActivity call here becomes startActivityForResult with request code 0, so results
     * come back to this fragment.
     */
    override fun startActivity(intent: Intent) =
        startActivityForResult(intent, 0)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.initFragmentChangeListener()
        view.onActivityCreated()
    }

    override fun onResume() {
        super.onResume()
        view.allowDisplayingGlideErrorMessage()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        // The shared popup queue is emptied whenever this fragment is destroyed.
        QueuePopups.clearQueue()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Notification ids are refreshed only when the window gains focus, not when it loses it.
        if (hasFocus)
            view.refreshNotificationsIds()
    }

    override fun initializeView() {
        baseView = view
    }

    override fun initializePresenter() {
        basePresenter = presenter
    }

}
