/*
 * Exposes an observable of tasks of any result type, plus an enum with a single constant.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import io.reactivex.Observable

interface LandingPageColdStartTimeTask {
  fun getColdStartTimeTaskObservable(): Observable<out Task<out Any>>

  enum class Signal {
    INSTANCE
  }
}
