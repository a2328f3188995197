/*
 * Gives the album grid its paged photos, read through the application's content resolver, 30 to a
 * page with no placeholders.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoAlbumPhotoPagingSource
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem

/**
 * Image search's album: the take-picture cell, then the device's photos, newest first.
 */
class StoImageSearchAlbumViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new observer after rotation gets them
     * without a reload.
     */
    val pagingData: LiveData<PagingData<MediaItem>> = Pager(
        config = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = { StoAlbumPhotoPagingSource(application.contentResolver) }
    ).liveData.cachedIn(viewModelScope)

    companion object {
        // The first load asks for 90 items, since PagingConfig's initial load size defaults to
        // three pages.
        private const val PAGE_SIZE = 30
    }
}
