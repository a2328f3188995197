/*
 * Each call creates a MAPIService through ApiClient's factory, pointed at the current API
 * environment's MAPI host.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.network.retrofit.MAPIService

val mapiServiceProvider : () -> MAPIService = {
    ApiClient.retrofitServiceFactory.value.createMAPIService(AucEnvironment.getApiEnv().mapiHost)
}
