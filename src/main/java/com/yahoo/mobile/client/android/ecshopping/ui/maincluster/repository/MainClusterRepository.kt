/*
 * Turns a cached value and a reactive network call into one suspend call. If the cache manager
 * already holds level one and two categories and no refresh is forced, it resumes with those at
 * once. Otherwise it subscribes to the client's taxonomy stream and resumes with its result.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster.repository

import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class MainClusterRepository : IMainClusterRepository {

    override suspend fun getTaxonomyCategories(forceUpdate: Boolean) =
        suspendCancellableCoroutine<List<EgsTaxonomyCategory>> { continuation ->
            val levels = ECDataCacheManager.getInstance().taxonomyLevelOneAndTwo.value
            // Fetches when forced, or when the cached value is null or an empty list.
            if (forceUpdate || levels == null || levels.isEmpty()) {
                ECShoppingClient.getInstance().taxonomyCategory
                    .doOnSubscribe { disposable ->
                        continuation.invokeOnCancellation { disposable.dispose() }
                    }
                    .subscribe({ continuation.resume(it) }, {
                        // On an error the call resumes with an empty list instead of throwing, and
                        // the message is logged. Callers therefore see a failure the same way as
                        // having no categories.
                        continuation.resume(listOf())
                        SplunkTracker.getInstance().logWrongData("mainCluster", it.message ?: "")
                    })
            } else {
                continuation.resume(levels)
            }
        }
}
