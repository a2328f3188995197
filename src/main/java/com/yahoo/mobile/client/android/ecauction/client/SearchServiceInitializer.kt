/*
 * Creates the search service from the shared Retrofit service factory, using the search host of
 * the current API environment.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.network.retrofit.EcSearchService

internal object SearchServiceInitializer : () -> EcSearchService {
    override fun invoke() = ApiClient.retrofitServiceFactory.value.createEcSearchService(AucEnvironment.getApiEnv().ecSearchHost)
}
