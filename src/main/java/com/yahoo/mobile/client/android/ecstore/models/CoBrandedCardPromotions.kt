/*
 * Holds one optional promotion detail, null by default, one level deeper.
 */
package com.yahoo.mobile.client.android.ecstore.models

class CoBrandedCardPromotions(val malItemYahooCardPromo: CoBrandedCardPromotionDetail? = null)
