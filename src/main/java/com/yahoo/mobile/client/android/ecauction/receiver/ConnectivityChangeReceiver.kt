/*
 * Turns connectivity-change broadcasts into a stream of network availability flags. Each matching
 * broadcast pushes the current availability into a BehaviorSubject. Subscribers see a read-only
 * view of that subject and receive the latest value as soon as they subscribe.
 */
package com.yahoo.mobile.client.android.ecauction.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ConnectivityChangeReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = ConnectivityChangeReceiver::class.java.simpleName
    }

    /**
     * The subject is created without a default value, so subscribers receive nothing until the
     * first broadcast arrives.
     */
    private val networkAvailabilitySubject: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>() }

    /**
     * hide() keeps callers from casting back to the subject and emitting values themselves.
     */
    val networkAvailabilityObservable: Observable<Boolean>
        get() = networkAvailabilitySubject.hide()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return

        networkAvailabilitySubject.onNext(NetworkUtils.isNetworkAvailable())
        // Availability is queried a second time for this log line, so the logged value may differ
        // from the emitted one.
        Log.d(TAG, "ConnectivityChange: ${NetworkUtils.isNetworkAvailable()}")
    }
}
