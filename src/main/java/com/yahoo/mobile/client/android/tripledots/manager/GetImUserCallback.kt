/*
 * Adapts a callback that expects one user so it can receive a list of users, and logs failures
 * before forwarding them.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

class GetImUserCallback(private val callback: TDSCallback<TDSImUser>) : TDSCallback<List<TDSImUser>> {
    override fun onFailure(throwable: Throwable) {
        TDSLog.e("CoreService", getStackTraceString(throwable))
        callback.onFailure(throwable)
    }

    override fun onSuccess(response: List<TDSImUser>) {
        // Only the first element of the list is forwarded, and any other entries are dropped.
        callback.onSuccess(response[0])
    }
}
