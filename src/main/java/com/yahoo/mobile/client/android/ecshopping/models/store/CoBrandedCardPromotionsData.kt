/*
 * Wraps one required CoBrandedCardPromotions value as a data holder.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class CoBrandedCardPromotionsData(
        @JvmField val coBrandedCardPromotions: CoBrandedCardPromotions
)
