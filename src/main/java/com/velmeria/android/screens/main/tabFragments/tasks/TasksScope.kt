/*
 * Custom javax.inject scope annotation, kept at runtime, for scoping injected bindings.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import javax.inject.Scope

@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class TasksScope
