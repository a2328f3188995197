/*
 * Fetches app version information through ECShoppingClient's Rx source, awaits it in a coroutine,
 * and keeps the first non-null result in memory for later calls. Callers may limit how long they
 * wait.
 */
package com.yahoo.mobile.client.android.ecshopping.inappupdate

import com.yahoo.mobile.client.android.ecshopping.models.shopping.AppVersions
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.rx2.await

object AppVersionsRepository {

    private var appVersionsCache: AppVersions? = null

    /**
     * A null timeMillis waits without a limit. Otherwise, for example, 3000 returns null if the
     * fetch has not finished within three seconds.
     */
    suspend fun getAppVersions(timeMillis: Long?): AppVersions? {
        if (timeMillis != null) {
            return withTimeoutOrNull(timeMillis = timeMillis) {
                AppVersionsRepository.getAppVersions()
            }
        }
        return getAppVersions()
    }

    internal suspend fun getAppVersions(): AppVersions? {
        // A non-null cached value returns at once, with no network call.
        appVersionsCache
            ?.let {
                return it
            }

        // Any failure is treated as having no version information available.
        appVersionsCache = try {
            ECShoppingClient.getInstance().appVersions.await()
        } catch (exception: Throwable) {
            null
        }

        // A failed fetch leaves the cache null, so the next call tries again.
        return appVersionsCache
    }
}
