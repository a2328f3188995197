package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.ad.client.network.model.NetworkRequest

/**
 * Worker that does the actual tracking work when enqueued in the WorkManager.
 * This worker is responsible of doing the actual tracking work when enqueued in the
 * WorkerManager. When pixels are intended to be fired, [TrackingWorker] will be enqueued
 * with a unique id and the url.
 */
internal class TrackingWorker(private val context: Context, private val workerParams: WorkerParameters)
    : Worker(context, workerParams) {

    override fun doWork(): Result = try {

        val url = workerParams.inputData.getString("url")
        val networkRequest = if (url != null) NetworkRequest(url) else null

        if (networkRequest != null) {
            TrackingWorkManager(context).networkService.executeGetSync(networkRequest, CancellationSignal())
            Result.success()
        } else {
            Log.d(TAG, "return failure: invalid network request")
            Result.failure()
        }
    }
    catch (e: Throwable) {
        Log.d(TAG, "return failure: exception ${e.message}")
        Result.failure()
    }
}
