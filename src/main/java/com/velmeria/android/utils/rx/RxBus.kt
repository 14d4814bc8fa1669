/*
 * Event bus: send() pushes any object to every current subscriber, and listen() filters by class.
 * Serializing the subject allows send() from multiple threads.
 */
package com.velmeria.android.utils.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxBus constructor() {
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun send(o: Any) {
        bus.onNext(o)
    }

    fun toObservable(): Observable<Any> {
        return bus
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
