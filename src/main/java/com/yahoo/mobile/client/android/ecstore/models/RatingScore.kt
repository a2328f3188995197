/*
 * Ratings kept as nullable strings; @JvmOverloads lets Java callers pass any leading subset.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class RatingScore @JvmOverloads constructor(
    @JvmField val ratingAverage: String? = null,
    @JvmField val quality: String? = null,
    @JvmField val service: String? = null,
    @JvmField val deliver: String? = null
)
