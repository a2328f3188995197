/*
 * Pages the device's pictures for the rating photo picker through the album paging source, read
 * through the application context's content resolver.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoAlbumPhotoPagingSource
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * The rating photo picker's album: the take-picture cell first, then the device's pictures,
 * newest first, a page at a time.
 */
class StoRatingPhotoPickerViewModel : ViewModel() {

    /**
     * cachedIn comes before asLiveData, so cached pages outlive each observer and return after
     * rotation without a reload.
     */
    val pagingData: LiveData<PagingData<MediaItem>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
            // Runs on every refresh to build a new source, as Paging never reuses an invalidated
            // one.
            StoAlbumPhotoPagingSource(ContextRegistry.getApplicationContext().contentResolver)
        }
            .flow
            .cachedIn(viewModelScope)
            .asLiveData()

    companion object {
        private const val PAGE_SIZE = 30
    }
}
