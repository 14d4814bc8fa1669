package com.velmeria.android.screens.main.goalsSettings

import javax.inject.Scope

/**
 * Dagger scope for GoalsSettingsComponent; scoped bindings live as long as that component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AddTaskScope
