package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A picture or video of the device's media store: its row id, file path and what the picker
 * checks (orientation, duration in milliseconds, size in bytes).
 */
@Keep
@Parcelize
data class MediaItem(
    var id: Int = 0,
    var path: String? = null,
    var orientation: Int = 0,
    var duration: Long = 0L,
    var size: Long = 0L,
    var dateTaken: Long = 0L
) : Parcelable {

    /** The file that shows the item in a grid. */
    fun getDisplayPath(): String? = path

    /**
     * Each kind's media store table, the columns read from it, and where and under which extension
     * its captured and uploaded files go.
     */
    enum class Type(
        val queryColumns: Array<String>,
        val fileExtension: String
    ) {
        IMAGE(arrayOf("_id", "_data", "orientation", "_size", "datetaken"), ".jpg"),
        VIDEO(arrayOf("_id", "_data", "duration", "_size", "datetaken"), ".mp4");

        fun getColumnExternalContentUri(): Uri = when (this) {
            IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        fun getDirectoryEnvironment(): String = when (this) {
            IMAGE -> Environment.DIRECTORY_PICTURES
            VIDEO -> Environment.DIRECTORY_MOVIES
        }
    }

    companion object {
        /** Reads the cursor's current row; a column that the row lacks keeps its default. */
        @JvmStatic
        fun createFromCursor(cursor: Cursor, type: Type): MediaItem {
            fun index(name: String) = cursor.getColumnIndex(name).takeIf { it >= 0 }
            return MediaItem(
                id = index("_id")?.let { cursor.getInt(it) } ?: 0,
                path = index("_data")?.let { cursor.getString(it) },
                orientation = index("orientation")?.takeIf { type == Type.IMAGE }?.let { cursor.getInt(it) } ?: 0,
                duration = index("duration")?.takeIf { type == Type.VIDEO }?.let { cursor.getLong(it) } ?: 0L,
                size = index("_size")?.let { cursor.getLong(it) } ?: 0L,
                dateTaken = index("datetaken")?.let { cursor.getLong(it) } ?: 0L
            )
        }
    }
}
