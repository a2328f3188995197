/*
 * One rating cell of the compare table: average rating plus selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareRowItemRating(
        val ratingAvg: Float,
        var selected: Boolean = false
)
