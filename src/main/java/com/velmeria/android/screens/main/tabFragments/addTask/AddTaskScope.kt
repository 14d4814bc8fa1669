/*
 * Dagger scope that keeps one view and presenter per AddTaskComponent.
 */
package com.velmeria.android.screens.main.tabFragments.addTask

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AddTaskScope
