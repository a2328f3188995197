package com.yahoo.mobile.client.android.monocle.tracking

internal var currentSpaceId = 0L

/**
 * Null params, or a prefix outside these three booth listings, give false.
 */
internal fun MNCTrackingParams?.isInBooth(): Boolean {
    return this?.eventPrefix in listOf(
        // Search page
        TrackEventPrefix.BoothSearchListing.value,
        // Search page filter by hashtag
        TrackEventPrefix.BoothHashtagListing.value,
        // Search page filter by Category
        TrackEventPrefix.BoothCategoryListing.value,
    )
}
