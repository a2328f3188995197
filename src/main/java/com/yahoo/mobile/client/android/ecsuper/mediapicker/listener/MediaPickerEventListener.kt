/*
 * Callbacks the picker sends to its host: camera taps and selection changes. The interface extends
 * the multi-selector events, so one listener covers both.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.listener

import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MultiMediaSelector

interface MediaPickerEventListener : MultiMediaSelector.MultiSelectorEventListener {
    fun onTakePhotoButtonClicked()
    fun onMediaItemSelected(item: MediaItem?, isFromCamera: Boolean)
    fun onMediaItemUnSelected(item: MediaItem?)
}
