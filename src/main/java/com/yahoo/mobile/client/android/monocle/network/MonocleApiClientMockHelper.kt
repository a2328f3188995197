/*
 * Gives tests one place to switch the API client to mock services and to reach its shared HTTP
 * client. It also swaps the image search model download source: startMockImageSearchModel installs
 * a MockImageSearchModelSourceFactory built from the given context, file name and size, and
 * stopMockImageSearchModel sets that source back to null.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.network.downloader.MockDownloadSourceRegistry
import okhttp3.OkHttpClient

@VisibleForTesting
object MonocleApiClientMockHelper {
    fun startMockService(endPoint: String)
            = MonocleApiClient.startMockService(endPoint)

    fun stopMockService()
            = MonocleApiClient.stopMockService()

    fun startMockImageSearchModel(context: Context,
                                  fileName: String,
                                  fileSize: Long) {
        MockDownloadSourceRegistry.imageSearchModelSourceFactory =
            MockImageSearchModelSourceFactory(
                context,
                fileName,
                fileSize)
    }

    fun stopMockImageSearchModel() {
        MockDownloadSourceRegistry.imageSearchModelSourceFactory = null
    }

    /**
     * Returns the same OkHttpClient instance that backs every service of the API client, so tests
     * see its interceptors and timeouts.
     */
    fun getHttpClient(): OkHttpClient
            = MonocleApiClient.httpClient
}
