/*
 * Schedules and cancels one-time WorkManager jobs that run FlashSaleProductReminderWorker for a
 * flash sale keyed by its start time in epoch seconds. Both methods derive the unique work name
 * from that start time, so a cancel reaches the job that a matching schedule call enqueued, and
 * scheduling again for that time replaces the pending job rather than adding a second one.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.yahoo.mobile.client.android.ecauction.worker.FlashSaleProductReminderWorker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * Centralized place of schedule and remove worker(s).
 */
object AucWorkManager {
    /**
     * Initial delay in seconds used outside release builds, so the worker runs soon during development.
     */
    private const val INIT_DELAY_FOR_DEVELOPMENT = 20L

    /**
     * Threshold in millis for a special flash sale promotion.
     */
    private val INIT_DELAY_THRESHOLD_FOR_SPECIAL_PROMOTION: Long by lazy {
        // Duration.ofMinutes(1).toMillis() gives 60000, computed on first access.
        Duration
            .ofMinutes(1)
            .toMillis()
    }

    /**
     * Pass the same startedEpochSeconds used when scheduling, because a different value targets a
     * different work name.
     */
    fun removeScheduledFlashSaleProductReminderWorker(appContext: Context, startedEpochSeconds: Long) {
        val uniqueFlashSaleProductReminderWorkName =
            FlashSaleProductReminderWorker.getUniqueFlashSaleProductReminderWorkName(startedEpochSeconds)
        WorkManager.getInstance(appContext)
            .cancelUniqueWork(uniqueFlashSaleProductReminderWorkName)
    }

    fun scheduleFlashSaleProductReminderWorker(appContext: Context, startedEpochSeconds: Long) {
        val uniqueFlashSaleProductReminderWorkName =
            FlashSaleProductReminderWorker.getUniqueFlashSaleProductReminderWorkName(startedEpochSeconds)

        // In release builds the delay is the seconds left until the start, floored at zero. A
        // start 300 s ahead gives 300, and one 50 s past gives max(0, -50) = 0. Other builds
        // always wait 20 s.
        val initDelay = when {
            ECSuperEnvironment.getBuildType().isRelease -> {
                Math.max(0L, startedEpochSeconds - Instant.now().epochSecond)
            }
            else -> INIT_DELAY_FOR_DEVELOPMENT
        }
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // The start time is passed under the key "startedEpochSeconds", so the worker must read it
        // with that exact key.
        val workRequest = OneTimeWorkRequestBuilder<FlashSaleProductReminderWorker>()
            .setInitialDelay(initDelay, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .setInputData(workDataOf("startedEpochSeconds" to startedEpochSeconds))
            .build()
        // REPLACE cancels any pending request under this name before enqueuing the new one.
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork(
                uniqueFlashSaleProductReminderWorkName,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }
}
