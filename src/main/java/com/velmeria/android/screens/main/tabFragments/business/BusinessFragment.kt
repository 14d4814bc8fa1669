/*
 * Hosts the business tab: each attach builds a fresh BusinessComponent and injects its view and
 * presenter, and onCreateView returns the view's prebuilt layout.
 */
package com.velmeria.android.screens.main.tabFragments.business

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velmeria.android.application.VelmeRiaApp

import javax.inject.Inject

class BusinessFragment : Fragment() {

    @Inject lateinit var view: BusinessView
    @Inject lateinit var presenter: BusinessPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerBusinessComponent
            .builder()
            .appComponent(VelmeRiaApp.appComponent(requireActivity()))
            .businessModule(BusinessModule(this))
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same layout object is returned on every call, so it is first detached from container
        // if it is still a child there.
        container?.removeView(view.layout)
        return view.layout
    }
}
