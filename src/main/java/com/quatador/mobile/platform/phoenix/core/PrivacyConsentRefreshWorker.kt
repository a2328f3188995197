/*
 * Runs as the periodic background job that refreshes sign-in credentials for accounts. It clears
 * trap cookies for each refreshed account and once more with no account, then reports success.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

/**
 * Worker to refresh all active accounts
 */
@OpenForTesting
internal class PrivacyConsentRefreshWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val asMgr = AuthManager.getInstance(applicationContext) as AuthManager
        EventLogger.getInstance().logBreadCrumb("phnx_consent_refresh_job_start", null)

        val accounts = asMgr.getAllAccounts()
        for (account in accounts) {
            // Only Account instances that are active are refreshed, one after another on this
            // worker's thread, each with a 60-second argument.
            if (account is Account && account.isActive) {
                account.refreshCredentialsBlocking(applicationContext, TimeUnit.MINUTES.toSeconds(1))
                asMgr.getTrapsHandler().cleanTrapCookies(applicationContext, account)
            }
        }
        asMgr.getTrapsHandler().cleanTrapCookies(applicationContext, null)

        return Result.success()
    }
}
