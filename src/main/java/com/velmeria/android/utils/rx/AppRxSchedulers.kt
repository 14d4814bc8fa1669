/*
 * Maps the app's scheduler roles onto RxJava and RxAndroid schedulers.
 */
package com.velmeria.android.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppRxSchedulers : RxSchedulers {
    override fun androidUI(): Scheduler = AndroidSchedulers.mainThread()

    override fun io(): Scheduler = Schedulers.io()

    override fun computation(): Scheduler = Schedulers.computation()

    /**
     * Network work shares the io pool.
     */
    override fun network(): Scheduler = Schedulers.io()

    /**
     * trampoline queues work on the calling thread.
     */
    override fun immediate(): Scheduler = Schedulers.trampoline()

    /**
     * newThread gives each worker its own thread.
     */
    override fun background(): Scheduler = Schedulers.newThread()
}
