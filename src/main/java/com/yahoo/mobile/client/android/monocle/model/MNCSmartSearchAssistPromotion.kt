/*
 * Holds a promotion's optional text and link, both null by default.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSmartSearchAssistPromotion(
        val text: String? = null,
        val link: String? = null
)
