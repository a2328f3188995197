package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

/**
 * Result data class to provide merchant name, logo url, and badge icon for view rendering
 * */
data class MNCMerchantPresentSpec(
    val merchant: MNCSeller,
    val name: String,
    val logo: String?,
    val showBadge: Boolean = false,
    val badgeIconResId: Int? = null,
    val productCount: String,
    val rating: String? = null
)
