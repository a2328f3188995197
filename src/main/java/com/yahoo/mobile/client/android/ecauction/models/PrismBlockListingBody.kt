/*
 * Request body carrying an id; property, type and category level have defaults.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class PrismBlockListingBody(
    val id: String,
    val property: String = "auction",
    val type: String = "seller",
    val categoryLevel: Int = 0
)
