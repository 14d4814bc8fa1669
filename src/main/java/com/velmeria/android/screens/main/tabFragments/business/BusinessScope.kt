/*
 * Dagger scope: bindings marked with it are created once per BusinessComponent instance.
 */
package com.velmeria.android.screens.main.tabFragments.business

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BusinessScope
