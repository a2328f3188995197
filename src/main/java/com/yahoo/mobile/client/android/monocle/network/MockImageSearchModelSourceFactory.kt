package com.yahoo.mobile.client.android.monocle.network

import android.content.Context
import com.yahoo.mobile.client.android.monocle.network.downloader.AssetDownloadSource
import com.yahoo.mobile.client.android.monocle.network.downloader.DownloadSource
import com.yahoo.mobile.client.android.monocle.network.downloader.MockDownloadSourceRegistry

/**
 * Serves the image search model from an asset of the app in place of the network (functional
 * tests, through MonocleApiClientMockHelper).
 */
class MockImageSearchModelSourceFactory(
    private val context: Context,
    private val fileName: String,
    private val fileSize: Long
) : MockDownloadSourceRegistry.DownloadSourceFactory {
    override fun createDownloadSource(): DownloadSource = AssetDownloadSource(context, fileName, fileSize)
}
