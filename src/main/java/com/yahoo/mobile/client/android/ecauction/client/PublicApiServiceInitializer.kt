/*
 * Creates the public API service from the shared Retrofit service factory, using the public API
 * host of the current API environment.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PublicAPIService

internal object PublicApiServiceInitializer : () -> PublicAPIService {
    override fun invoke() = ApiClient.retrofitServiceFactory.value.createPublicAPIService(AucEnvironment.getApiEnv().papiHost)
}
