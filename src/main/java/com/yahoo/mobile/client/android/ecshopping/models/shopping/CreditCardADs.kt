/*
 * Groups card promotions with a link to more offers; hasCreditCardAds reports whether the list is
 * non-empty.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class CreditCardADs(

    @JvmField
    val morePromoLink: String,

    @JvmField
    val creditCardAds: List<CreditCardAD>
) {

    fun hasCreditCardAds(): Boolean = creditCardAds.isNotEmpty()
}
