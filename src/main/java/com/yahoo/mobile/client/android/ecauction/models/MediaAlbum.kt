/*
 * Mutable, parcelable record of one media album's title, path, item count, latest item and its
 * date, and selection flag, plus a factory for the all-media pseudo-album.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MediaAlbum(var title: String? = null, var path: String? = null,
                      var id: Long = ALL_MEDIA_ALBUM_ID,
                      var lastMediaDateTaken: Long = 0,
                      var count: Long = 0,
                      var isSelected: Boolean = false,
                      var lastMedia: MediaItem? = null) : Parcelable {

    companion object {
        /**
         * Id -1 marks the all-media album and is also the default id, so a bare MediaAlbum()
         * already carries it.
         */
        const val ALL_MEDIA_ALBUM_ID: Long = -1

        fun newAllMediasAlbumInstance(allAlbumTitle: String?): MediaAlbum {
            val allMediaAlbum = MediaAlbum()
            allMediaAlbum.id = ALL_MEDIA_ALBUM_ID
            allMediaAlbum.title = allAlbumTitle
            return allMediaAlbum
        }
    }
}
