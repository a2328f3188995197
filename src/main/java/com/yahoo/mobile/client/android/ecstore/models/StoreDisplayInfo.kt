/*
 * Holds per-store display settings: three section toggles, plus browse mode and sort fields for
 * the home and search views, each nullable.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class StoreDisplayInfo @JvmOverloads constructor(
    @JvmField val showAnnouncement: Boolean = false,
    @JvmField val showStoreFAQ: Boolean = false,
    @JvmField val showProductQandA: Boolean = false,
    @JvmField val homeBrowseMode: String? = null,
    @JvmField val homeBrowseSortOrder: String? = null,
    @JvmField val homeBrowseSortBy: String? = null,
    @JvmField val searchBrowseMode: String? = null,
    @JvmField val searchBrowseSortOrder: String? = null,
    @JvmField val searchBrowseSortBy: String? = null
)
