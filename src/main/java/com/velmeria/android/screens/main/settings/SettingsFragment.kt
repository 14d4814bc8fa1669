/*
 * Hosts the settings screen. onCreate builds a Dagger SettingComponent from the app component and
 * injects a presenter and a SettingsView, whose inflated layout becomes the fragment's view.
 * Configuration changes refresh the tab titles.
 */
package com.velmeria.android.screens.main.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velmeria.android.application.VelmeRiaApp
import javax.inject.Inject

class SettingsFragment : Fragment() {

    @Inject
    lateinit var presenter: SettingsPresenter

    @Inject
    lateinit var view: SettingsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached; injection must finish here because
        // onCreateView reads view.
        DaggerSettingComponent.builder().appComponent(VelmeRiaApp.appComponent(activity!!))
            .settingModule(SettingModule(this)).build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return view.layout
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (::view.isInitialized){
            view.updateData()
        }
        super.onConfigurationChanged(newConfig)
    }
}
