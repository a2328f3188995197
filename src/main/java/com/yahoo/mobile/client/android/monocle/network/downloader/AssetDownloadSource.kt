/*
 * Serves an app asset as a download source whose length is the size the caller gives, not one
 * measured from the asset.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import android.content.Context

import java.io.InputStream

class AssetDownloadSource(
    private val context: Context,
    private val fileName: String,
    private val fileSize: Long
) : DownloadSource {

    private var openingInputStream: InputStream? = null

    override fun getContentLength(): Long {
        return fileSize
    }

    override fun open(): InputStream {
        // Keeps only the latest opened stream, and close() closes that one.
        return context.assets.open(fileName).also { openingInputStream = it }
    }

    override fun close() {
        openingInputStream?.close()
    }
}
