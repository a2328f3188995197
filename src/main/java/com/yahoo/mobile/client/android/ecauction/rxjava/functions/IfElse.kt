package com.yahoo.mobile.client.android.ecauction.rxjava.functions

import io.reactivex.SingleObserver
import io.reactivex.SingleOperator
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Maps a Single's value through [ifTrue] when [predicate] holds for it, else through [ifFalse]; an
 * exception thrown by either goes downstream as the error.
 */
class IfElse<T : Any, R : Any>(
    private val predicate: Predicate<in T>,
    private val ifTrue: Function<in T, out R>,
    private val ifFalse: Function<in T, out R>
) : SingleOperator<R, T> {

    override fun apply(observer: SingleObserver<in R>): SingleObserver<in T> = object : SingleObserver<T> {
        override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

        override fun onSuccess(t: T) {
            val result = try {
                if (predicate.test(t)) ifTrue.apply(t) else ifFalse.apply(t)
            } catch (e: Throwable) {
                observer.onError(e)
                return
            }
            observer.onSuccess(result)
        }

        override fun onError(e: Throwable) = observer.onError(e)
    }
}
