/*
 * Each call creates a PrismService through ApiClient's factory, pointed at the current API
 * environment's Prism host.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService

val prismServiceProvider : () -> PrismService = {
    ApiClient.retrofitServiceFactory.value.createPrismService(AucEnvironment.getApiEnv().prismHost)
}
