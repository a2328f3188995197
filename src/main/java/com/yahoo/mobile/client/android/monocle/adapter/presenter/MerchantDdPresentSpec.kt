/*
 * Immutable display settings for one merchant row; every property defaults to null or false, so a
 * default instance has no merchant, which the presenters treat as nothing to bind.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

data class MerchantDdPresentSpec(
    val merchant: MNCSeller? = null,
    val logoUrl: String? = null,
    val logoBadgeResId: Int? = null,
    val merchantName: String? = null,
    val moreButtonText: String? = null,
    val showMoreButton: Boolean = false,
    val showFlagshipBadge: Boolean = false,
    val showLogoBadge: Boolean = false,
    val showLikeButton: Boolean = false,
    val showRating: Boolean = false,
    val ratingScore: String? = null
)
