/*
 * Queues a one-time WorkManager request that hands a tracking URL to TrackingWorker and returns
 * the request's id. The network constraint means the work runs only while connected.
 */
package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dratemex.mobile.ad.client.network.NetworkService
import java.util.UUID

/**
 * Handles enqueuing work request to the [TrackingWorker] and network service set up
 *
 * @param context android context
 */
class TrackingWorkManager(private val context: Context) {


    /**
     * Network service that does the actual tracking pixel firing.
     */
    @VisibleForTesting
    val networkService: NetworkService = TrackingNetworkService(context)

    /**
     * Built once and shared by every request this instance enqueues.
     */
    private val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    fun tryFiringTrackingPixels(url: String): UUID {
        // An empty URL is rejected before anything is queued.
        if (url.isEmpty()) {
            throw IllegalArgumentException()
        }

        val data = Data.Builder().apply {
            // TrackingWorker reads the URL back under this same key.
            putString("url", url)
        }

        val workRequest = OneTimeWorkRequestBuilder<TrackingWorker>()
                .setInputData(data.build())
                .setConstraints(constraints)
                .addTag("tracking-pixels")
                .build()

        WorkManager
                .getInstance(context)
                .enqueue(workRequest)

        // Callers can pass this id to WorkManager to observe or cancel this request.
        return workRequest.id

    }

    companion object
}
