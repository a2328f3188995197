/*
 * Registers a content provider under the media authority that always returns the same three photo
 * rows, with ids 3, 2 and 1. It then pages through them with the album paging source. The first
 * page must put the camera cell, id -1, ahead of its photos. Later pages must continue from an
 * offset key until the rows run out.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.paging.PagingSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The album grid's pages: the take-picture cell first, then the media store's photos page by page.
 */
@RunWith(RobolectricTestRunner::class)
class StoAlbumPhotoPagingSourceTest {

    /**
     * The provider ignores selection, arguments and sort order and answers every query with the
     * same rows. So any offset or limit has to be applied on the paging source's side.
     */
    class Photos : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { for (id in 3 downTo 1) addRow(arrayOf(id, "/photo$id.jpg", 0, 10L, 0L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun firstPageStartsWithTheCameraCellAndPagesGoOnByOffset() = runBlocking {
        // media is the media store's authority, so the source's queries reach this provider.
        Robolectric.buildContentProvider(Photos::class.java).create("media")
        val source = StoAlbumPhotoPagingSource(RuntimeEnvironment.getApplication().contentResolver)

        // With load size 2, the first page holds the camera cell plus two photos. Its nextKey of 2
        // is the offset of the next unread row.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(-1, 3, 2), first.data.map { it.id })
        assertEquals("/photo3.jpg", first.data[1].path)
        assertEquals(2, first.nextKey)

        // From offset 2 only row id 1 remains, so the page holds one photo and has no next key.
        val last = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1), last.data.map { it.id })
        assertNull(last.nextKey)
    }
}
