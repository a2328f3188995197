/*
 * Outermost wrapper for the optional promotions object, which defaults to null.
 */
package com.yahoo.mobile.client.android.ecstore.models

class CoBrandedCardPromotionsData(val coBrandedCardPromotions: CoBrandedCardPromotions? = null)
