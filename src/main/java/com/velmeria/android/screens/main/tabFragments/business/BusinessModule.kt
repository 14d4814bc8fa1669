/*
 * Provides BusinessView, built from the fragment passed in and an injected SharedPrefUtil, and
 * BusinessPresenter, each once per component through BusinessScope.
 */
package com.velmeria.android.screens.main.tabFragments.business

import com.velmeria.android.utils.SharedPrefUtil

import dagger.Module
import dagger.Provides

@Module
class BusinessModule(private val fragment: BusinessFragment) {

    @BusinessScope
    @Provides
    fun view(sharedPrefUtil: SharedPrefUtil): BusinessView = BusinessView(fragment, sharedPrefUtil)

    @BusinessScope
    @Provides
    fun presenter(): BusinessPresenter = BusinessPresenter()
}
