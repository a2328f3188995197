package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request at once with an IOException when release and dogfood builds have no network;
 * other builds always try the request.
 */
class ConnectVerifierInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (ECSuperEnvironment.getBuildType().isReleaseOrDogfood && !NetworkUtils.isNetworkAvailable()) {
            throw IOException("No Network available!")
        }
        return chain.proceed(chain.request())
    }
}
