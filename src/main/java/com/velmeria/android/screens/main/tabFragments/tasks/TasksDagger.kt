/*
 * Dagger component in TasksScope that combines AppComponent's bindings with TasksModule to inject
 * a TasksFragment.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.application.builder.AppComponent
import dagger.Component

@TasksScope
@Component(dependencies = [AppComponent::class], modules = [TasksModule::class])
interface TasksDagger {

    fun inject(fragment: TasksFragment)
}
