/*
 * Supplies schedulers by role, letting tests swap in another implementation without changing
 * callers.
 */
package com.velmeria.android.utils.rx

import io.reactivex.Scheduler

interface RxSchedulers {
    fun androidUI(): Scheduler

    fun background(): Scheduler

    fun computation(): Scheduler

    fun immediate(): Scheduler

    fun io(): Scheduler

    fun network(): Scheduler
}
