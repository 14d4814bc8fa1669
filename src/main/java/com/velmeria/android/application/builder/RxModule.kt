/*
 * Provides one RxSchedulers and one RxBus per app component, so every class that injects them
 * within that scope gets the same instance.
 */
package com.velmeria.android.application.builder

import com.velmeria.android.utils.rx.AppRxSchedulers
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

@Module
class RxModule {

    @AppScope
    @Provides
    fun provideRxSchedulers(): RxSchedulers {
        return AppRxSchedulers()
    }

    @AppScope
    @Provides
    fun provideRxBus(): RxBus {
        return RxBus()
    }
}
