/*
 * Returns one TestScheduler for every role, so all scheduled work runs only when a test advances
 * the scheduler's virtual clock or triggers its actions.
 */
package com.velmeria.android.utils.rx

import io.reactivex.Scheduler
import io.reactivex.schedulers.TestScheduler

class TestRxSchedulers(private val scheduler: TestScheduler) : RxSchedulers {
    override fun androidUI(): Scheduler = scheduler

    override fun io(): Scheduler = scheduler

    override fun computation(): Scheduler = scheduler

    override fun network(): Scheduler = scheduler

    override fun immediate(): Scheduler = scheduler

    override fun background(): Scheduler = scheduler
}
