package com.quatador.mobile.platform.phoenix.core

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.common.util.concurrent.ListenableFuture
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Scheduling server refresh for all active accounts when Privacy Consent is enabled
 */
@OpenForTesting
internal class PrivacyConsentRefreshJobManager(context: Context) {

    companion object {
        private const val WORK_NAME_PREFIX = "privacy_consent_refresh_"
    }

    lateinit var  executor: ExecutorService

    /**
     * Init executor and listen on config manager
     */
    init {
        executor = Executors.newSingleThreadExecutor()
        val configMgr = ConfigManager.getInstance(context)
        configMgr.registerListener(object : ConfigManagerEventListener {
            override fun onLoadExperiments() {
                if (isWorkManagerInitialized(context)) {
                    scheduleConsentRefreshIfEnabled(context)
                }
            }

            override fun onError(error: ConfigManagerError) {
            }

            override fun onSetupFinished() {
            }
        })
    }

    /**
     * Build periodic work request
     */
    private fun buildPeriodicWorkRequest(context: Context, uniqueWorkName: String): PeriodicWorkRequest {
        val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        return PeriodicWorkRequest.Builder(PrivacyConsentRefreshWorker::class.java, PhoenixRemoteConfigManager.getInstance(context).privacyConsentRefreshPeriodHours, TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .addTag(uniqueWorkName)
                .build()
    }

    /**
     * Check if consent is refresh enable
     */
    private fun isConsentRefreshEnabled(context: Context): Boolean {
        val configMgr = ConfigManager.getInstance(context)
        return configMgr.getAppConfig().getLatestBoolean("oath_privacy_consent_background_refresh_enable", false)
    }

    /**
     * Enqueue a job when needed
     */
    private fun enqueueRefreshJobIfNeeded(context: Context, uniqueWorkName: String, existingJobWorkInfo: List<WorkInfo>) {
        // If the config for interval has changed, we might have to enqueue a new job
        val previousIntervalHours = Utils.SharedPreferenceUtils.getLong(context,
                "consent_refresh_periodic_job_previous_interval_in_hours", 0)
        val currentIntervalHours = PhoenixRemoteConfigManager.getInstance(context).privacyConsentRefreshPeriodHours
        // If no enqueued job found for consent refresh or if previously enqueued job is cancelled or if interval changed, enqueue a new job
        if (existingJobWorkInfo.isNullOrEmpty()
                || existingJobWorkInfo[0].state == WorkInfo.State.CANCELLED || previousIntervalHours != currentIntervalHours) {
            val workRequest: PeriodicWorkRequest = buildPeriodicWorkRequest(context, uniqueWorkName)
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
            if (previousIntervalHours != currentIntervalHours) {
                Utils.SharedPreferenceUtils.putLong(context, "consent_refresh_periodic_job_previous_interval_in_hours", currentIntervalHours)
            }
            EventLogger.getInstance().logBreadCrumb("phnx_consent_refresh_job_scheduled_success", null)
        }
    }

    /**
     * Get existing work information for work tag
     */
    fun getExistingWorkInfos(context: Context, uniqueWorkName: String): ListenableFuture<List<WorkInfo>> = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName)

    /**
     * Check if WorkManager is initialized
     */
    fun isWorkManagerInitialized(context: Context): Boolean {
        try {
            WorkManager.getInstance(context)
            return true
        } catch (e: IllegalStateException) {
            // WorkManager.getInstance throws when WorkManager has not been initialized
            return false
        }
    }

    /**
     * Schedule consent refresh if consent refresh enable
     */
    fun scheduleConsentRefreshIfEnabled(context: Context) {
        val uniqueWorkName = WORK_NAME_PREFIX + context.applicationContext.packageName
        val jobStatusesResult = getExistingWorkInfos(context, uniqueWorkName)
        jobStatusesResult.addListener(Runnable {
            if (isConsentRefreshEnabled(context)) {
                enqueueRefreshJobIfNeeded(context, uniqueWorkName, jobStatusesResult.get())
            } else {
                val jobStatuses = jobStatusesResult.get()
                // If consent refresh is disabled, cancel all worker jobs if needed
                if (!jobStatuses.isNullOrEmpty()) {
                    WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
                }
            }
        }, executor)
    }
}
