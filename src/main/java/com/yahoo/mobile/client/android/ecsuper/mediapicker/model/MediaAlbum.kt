package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Video or Image album
 * @param title album title
 * @param path album path
 * @param id album id
 * @param lastMediaDateTaken the date when the last media taken
 * @param count total count of files in the album
 */
@Parcelize
@Keep
data class MediaAlbum(
    var title: String? = null,
    var path: String? = null,
    var id: Long = -1,
    var lastMediaDateTaken: Long = 0L,
    var count: Long = 0L,
    var isSelected: Boolean = false,
    var lastMedia: MediaItem? = null
) : Parcelable {
    companion object {
        /**
         * This equals the default id, so an album built without an id counts as the all-media
         * album.
         */
        const val ALL_MEDIA_ALBUM_ID = -1L

        /**
         * Only title and id are set. Count, date and lastMedia keep their defaults.
         */
        fun newAllMediasAlbumInstance(title: String?) : MediaAlbum{
            return MediaAlbum(
                title = title,
                id = ALL_MEDIA_ALBUM_ID
            )
        }
    }
}
