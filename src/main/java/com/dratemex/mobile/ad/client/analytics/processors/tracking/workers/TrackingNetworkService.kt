/*
 * Sends each request as a synchronous GET through one OkHttp client per service instance and
 * returns only the status code.
 */
package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.network.NetworkService
import com.dratemex.mobile.ad.client.network.model.NetworkRequest
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fires tracking pixels: a plain GET of each URL, whose answer is not read.
 */
class TrackingNetworkService(context: Context) : NetworkService {

    private val client = OkHttpClient()

    override fun executeGetSync(networkRequest: NetworkRequest, cancellationSignal: CancellationSignal): Int {
        val call = client.newCall(Request.Builder().url(networkRequest.url).get().build())
        // Cancelling the signal cancels the call, so a blocking execute ends with an exception.
        cancellationSignal.setOnCancelListener { call.cancel() }
        // use closes the response once the code is read, which frees its connection.
        return call.execute().use { it.code }
    }
}
