package com.yahoo.mobile.client.android.ecstore.pagingsource

import android.content.ContentResolver
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoAlbumPhotoAdapter
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's photos, newest first, for the album grids of [StoAlbumPhotoAdapter]. The first page
 * starts with the take-picture cell (a [MediaItem] whose id is
 * [StoAlbumPhotoAdapter.CAPTURE_PHOTO_ITEM_ID]); the key is the offset in the media store.
 */
class StoAlbumPhotoPagingSource(private val contentResolver: ContentResolver) : PagingSource<Int, MediaItem>() {

    override fun getRefreshKey(state: PagingState<Int, MediaItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaItem> = withContext(Dispatchers.IO) {
        val offset = params.key ?: 0
        val type = MediaItem.Type.IMAGE
        val photos = try {
            contentResolver.query(type.getColumnExternalContentUri(), type.queryColumns, null, null, "_id DESC")
                ?.use { cursor ->
                    val items = mutableListOf<MediaItem>()
                    if (cursor.moveToPosition(offset)) {
                        do {
                            items += MediaItem.createFromCursor(cursor, type)
                        } while (items.size < params.loadSize && cursor.moveToNext())
                    }
                    items
                }.orEmpty()
        } catch (e: SecurityException) {
            // Without the photo permission only the take-picture cell shows.
            emptyList()
        }
        val page = if (offset == 0) {
            listOf(MediaItem(id = StoAlbumPhotoAdapter.CAPTURE_PHOTO_ITEM_ID)) + photos
        } else {
            photos
        }
        LoadResult.Page(page, prevKey = null, nextKey = if (photos.size < params.loadSize) null else offset + photos.size)
    }
}
