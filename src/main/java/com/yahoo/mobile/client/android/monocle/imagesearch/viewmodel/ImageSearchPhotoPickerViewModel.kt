/*
 * Loads device images from MediaStore one page at a time on the IO dispatcher and publishes each
 * page through the photos LiveData. Each loadMorePhotos call queries every image newest-first by
 * ID, moves the cursor to the start of the current page, reads up to PAGE_SIZE rows, posts them
 * with postValue because it runs off the main thread, then advances pageIndex.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageSearchPhotoPickerViewModel: ViewModel() {

    companion object {
        const val PAGE_SIZE = 21
    }

    val photos = MutableLiveData<List<AlbumPhoto>>()

    private var pageIndex = 0

    fun loadMorePhotos() {
        viewModelScope.launch(Dispatchers.IO) {
            val cursor = ContextRegistry.getApplicationContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
                null,
                null,
                MediaStore.Images.Media._ID + " DESC"
            )
            // Page 2 starts at row 42 (2 * 21); if the cursor has fewer rows, moveToPosition
            // fails, so an empty list is posted and pageIndex is not advanced.
            if (cursor != null && cursor.moveToPosition(pageIndex * PAGE_SIZE)) {
                cursor.use {
                    var i = 0
                    val photos = mutableListOf<AlbumPhoto>()
                    while(i < PAGE_SIZE) {
                        val idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                        val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        photos.add(AlbumPhoto(cursor.getLong(idIndex), cursor.getString(dataIndex)))
                        // Stopping when no next row exists keeps a short last page, e.g. 5
                        // leftover rows post a list of 5 photos.
                        if (!cursor.moveToNext()) {
                            break
                        }
                        i++
                    }
                    this@ImageSearchPhotoPickerViewModel.photos.postValue(photos)
                    pageIndex++
                }
            } else {
                cursor?.close()
                photos.postValue(listOf())
            }
        }
    }
}
