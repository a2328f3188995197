/*
 * Wraps the card-promotion group, which stays null when it is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class CreditCardAdsData(

    @JvmField
    val creditCardADs: CreditCardADs? = null
)
