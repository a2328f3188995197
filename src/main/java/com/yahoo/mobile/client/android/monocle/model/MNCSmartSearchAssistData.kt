package com.yahoo.mobile.client.android.monocle.model

/**
 * The data part of the smart search assist response.
 */
data class MNCSmartSearchAssistData(
    val smartSearchAssist: MNCSmartSearchAssist? = null
)

/**
 * What the search box offers before the user types: suggestion groups built from the search
 * history (each a list of keywords), promotions and hot keywords. Any part may be absent.
 */
data class MNCSmartSearchAssist(
    val suggestions: List<List<String>>? = null,
    val promotions: List<MNCSmartSearchAssistPromotion>? = null,
    val hotKeywords: List<String>? = null
)
