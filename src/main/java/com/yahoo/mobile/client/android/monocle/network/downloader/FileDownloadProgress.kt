/*
 * Mutable download state that the downloader updates in place and hands to progress callbacks.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import java.io.File

data class FileDownloadProgress(
    var downloadedBytes: Long,
    var expectedBytes: Long,
    var file: File,
    var source: DownloadSource
)
