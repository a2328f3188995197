/*
 * Builds the Retrofit service factory around the shared HTTP client held by ApiClient.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.network.RetrofitServiceFactory

internal object RetrofitServiceFactoryInitializer : () -> RetrofitServiceFactory {
    override fun invoke() = RetrofitServiceFactory(ApiClient.httpClient.value)
}
