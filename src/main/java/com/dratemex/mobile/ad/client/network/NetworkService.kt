package com.dratemex.mobile.ad.client.network

import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.network.model.NetworkRequest

/**
 * Makes the ad client's network calls.
 */
interface NetworkService {

    /**
     * Calls [networkRequest] with GET on the calling thread and returns the HTTP status code; a
     * cancelled [cancellationSignal] stops the call. Failures to reach the server are thrown.
     */
    fun executeGetSync(networkRequest: NetworkRequest, cancellationSignal: CancellationSignal): Int
}
