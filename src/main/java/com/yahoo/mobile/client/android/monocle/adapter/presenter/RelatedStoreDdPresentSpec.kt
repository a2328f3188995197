/*
 * Immutable set of display values for a related store item; every field defaults to null or false,
 * so a no-argument instance is valid.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

data class RelatedStoreDdPresentSpec(
        val productImageUrls: List<String>? = null,
        val storeName: String? = null,
        val storeIconUrl: String? = null,
        val showBadge: Boolean = false,
        val badgeIconResId: Int? = null,
        val productCount: String? = null,
        val merchant: MNCSeller? = null,
        val showRestrictedMask: Boolean = false
)
