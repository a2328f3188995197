package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Reports the ads of media items of type [T]; BucketResolver picks one for the bucket group.
 */
interface AdsDelegate<T : MediaItem<*, *, *, *, *, *>>
