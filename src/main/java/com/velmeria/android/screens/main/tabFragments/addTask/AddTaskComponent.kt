/*
 * Dagger component that adds the add-task bindings to AppComponent's and injects them into
 * AddTaskFragment.
 */
package com.velmeria.android.screens.main.tabFragments.addTask

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@AddTaskScope
@Component(dependencies = [AppComponent::class], modules = [AddTaskModule::class])
interface AddTaskComponent {

    fun inject(activity: AddTaskFragment)
}
