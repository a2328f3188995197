package com.yahoo.mobile.client.android.ecstore.repository

import com.yahoo.mobile.client.android.ecstore.models.SidebarAds
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import kotlin.time.ExperimentalTime

class MainDrawerRepository {

    /**
     * Gets the sidebar ads from the cache or network.
     * If the cached value exists, return it directly.
     * If not, fetch from network and cache the result for subsequent calls.
     */
    @ExperimentalTime
    suspend fun getSidebarAds(): SidebarAds? {
        val cachedAds = PreferenceUtils.getSidebarAdsCache()
        if (cachedAds != null) {
            return cachedAds
        }

        // Debug and dogfood builds pass true; every other build passes null, not false.
        val apiResult = GraphQLRepository.getSidebarAds(
            if (ECSuperEnvironment.getBuildType().isDebugOrDogfood()) true else null,
        )

        // A null result is not stored, so the next call tries the network again. Once a value is
        // stored, it is returned without another fetch.
        if (apiResult != null) {
            PreferenceUtils.setSidebarAdsCache(apiResult.toString())
        }

        return apiResult
    }
}
