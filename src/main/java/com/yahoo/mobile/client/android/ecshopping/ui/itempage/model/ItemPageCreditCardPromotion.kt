/*
 * Wraps a credit card ad's text and URL for the item page. The showTitle flag is passed through
 * unchanged from the caller.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.sas.CreditCardAD
import kotlin.jvm.JvmField

class ItemPageCreditCardPromotion(
        @JvmField val showTitle: Boolean,
        @JvmField val content: String,
        @JvmField val url: String
) {
    companion object {
        @JvmStatic
        fun from(ad: CreditCardAD, showTitle: Boolean): ItemPageCreditCardPromotion? {
            val content = ad.text
            val url = ad.url

            // Returns null if either the text or the URL is null or empty, so callers must skip
            // the promotion in that case.
            return if (!content.isNullOrEmpty() && !url.isNullOrEmpty()) {
                ItemPageCreditCardPromotion(showTitle, content, url)
            } else {
                null
            }
        }
    }
}
