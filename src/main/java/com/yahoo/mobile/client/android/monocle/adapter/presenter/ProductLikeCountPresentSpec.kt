package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * This class is as a presentation object of a product's like count to display
 *
 * @property likeCount A like count for display
 */
data class ProductLikeCountPresentSpec(val likeCount: Int? = null)
