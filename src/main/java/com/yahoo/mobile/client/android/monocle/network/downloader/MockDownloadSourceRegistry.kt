package com.yahoo.mobile.client.android.monocle.network.downloader

/**
 * Where functional tests register the source that the image search model is read from in place
 * of the network.
 */
object MockDownloadSourceRegistry {
    var imageSearchModelSourceFactory: DownloadSourceFactory? = null

    fun interface DownloadSourceFactory {
        fun createDownloadSource(): DownloadSource
    }
}
