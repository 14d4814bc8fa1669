/*
 * Supplies the application Context as the root binding of the Dagger graph.
 */
package com.velmeria.android.application.builder

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val context: Context) {
    @AppScope
    @Provides
    fun context(): Context = context
}
