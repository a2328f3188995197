/*
 * Wraps optional smart search assist data, which is null unless given.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSmartSearchAssistResult(
        val data: MNCSmartSearchAssistData? = null
)
