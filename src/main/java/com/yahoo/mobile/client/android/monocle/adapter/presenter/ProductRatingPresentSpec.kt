/*
 * Rating values to show; a null field hides that part.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductRatingPresentSpec(val ratingScore: Float? = null, val ratingCount: String? = null)
