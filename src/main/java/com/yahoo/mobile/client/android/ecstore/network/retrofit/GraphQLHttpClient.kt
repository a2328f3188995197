/*
 * Builds a new OkHttpClient on each call, with 10-second timeouts and two interceptors on every
 * build. Debug builds also get a replaced hostname verifier and, when one is available, a Flipper
 * network interceptor. Each client gets its own connection pool, so callers that want connections
 * reused must keep a single instance.
 */
package com.yahoo.mobile.client.android.ecstore.network.retrofit

import com.yahoo.mobile.client.android.ecstore.network.ConnectVerifierInterceptor
import com.yahoo.mobile.client.android.ecstore.network.DefaultHeadersInterceptor
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class GraphQLHttpClient {

    companion object {
        fun create(): OkHttpClient {
            val okhttpBuilder = OkHttpClient().newBuilder()
            // All three timeouts are 10000 ms, that is 10 s. ConnectVerifierInterceptor runs once
            // per call as an application interceptor, while DefaultHeadersInterceptor runs on each
            // network request, including redirects and retries.
            okhttpBuilder.readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(ConnectVerifierInterceptor())
                    .addNetworkInterceptor(DefaultHeadersInterceptor())

            val buildType = ECSuperEnvironment.buildType
            // Release builds skip this block, so they keep OkHttp's default hostname verification
            // and get no extra interceptor.
            if (buildType.isDebug) {
                okhttpBuilder.hostnameVerifier(object : HostnameVerifier {
                    override fun verify(hostname: String?, session: SSLSession?): Boolean {
                        return if (buildType.isDebug) {
                            true
                        } else {
                            val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
                            defaultVerifier.verify(hostname, session)
                        }
                    }

                })

                // The provider may return null, and then nothing is added. When it is present, it
                // follows DefaultHeadersInterceptor in the chain, so it sees each request after
                // those headers are set.
                val flipperNetworkInterceptor: Interceptor? = FlipperProvider.createNetworkInterceptor()
                if (flipperNetworkInterceptor != null) {
                    okhttpBuilder.addNetworkInterceptor(flipperNetworkInterceptor)
                }
            }

            return okhttpBuilder.build()
        }
    }

}
