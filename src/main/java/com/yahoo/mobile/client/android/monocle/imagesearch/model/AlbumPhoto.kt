package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * A photo of the device's album, as the media store lists it: its row id and the path of its file.
 */
data class AlbumPhoto(
    val id: Long,
    val localFilePath: String?
)
