/*
 * Wraps an optional Promotions that defaults to null when not supplied.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PromotionsData(
    val promotions: Promotions? = null
)
