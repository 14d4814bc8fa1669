/*
 * Provides a single app-scoped SharedPrefUtil built from the injected Context, shared by every
 * class that injects it.
 */
package com.velmeria.android.application.builder

import android.content.Context

import com.velmeria.android.utils.SharedPrefUtil

import dagger.Module
import dagger.Provides

@Module
class SharedPrefModule {

    @AppScope
    @Provides
    fun provideSharePref(context: Context): SharedPrefUtil {
        return SharedPrefUtil(context)
    }
}
