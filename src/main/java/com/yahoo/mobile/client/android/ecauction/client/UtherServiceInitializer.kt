/*
 * Creates the Uther service from the shared Retrofit service factory, using the Uther host of the
 * current API environment.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.network.retrofit.UtherService

internal object UtherServiceInitializer : () -> UtherService {
    override fun invoke() = ApiClient.retrofitServiceFactory.value.createUtherService(AucEnvironment.getApiEnv().utherHost)
}
