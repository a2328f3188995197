package com.yahoo.mobile.client.android.ecsuper.mediapicker.utils

import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings

/**
 * Whether the item is a video (it has a duration) short and small enough for the picker's settings
 * to take; a picture never is.
 */
fun MediaItem.isInVideoThreshold(settings: MediaPickerSettings): Boolean =
    duration in 1..settings.maxVideoDurationMillis && size <= settings.maxVideoUploadSize
