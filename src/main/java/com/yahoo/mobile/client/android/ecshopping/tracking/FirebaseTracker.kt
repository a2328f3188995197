/*
 * Keeps one lazily created FirebaseAnalytics instance behind a single logEvent call, with shared
 * constant strings for event names, Bundle keys and values that callers use.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication

object FirebaseTracker {
    object Event {
        const val VIEW_ITEM = "view_item"
        const val BEGIN_CHECKOUT = "begin_checkout"
        const val ADD_TO_CART = "add_to_cart"
        const val ADD_TO_WISHLIST = "add_to_wishlist"
        const val PURCHASE = "purchase"
        const val ADD_PAYMENT_INFO = "add_payment_info"
        const val BUY_NOW = "buy_now"
    }

    object Param {
        const val PROPERTY = "property"

        /**
         * These keys reuse the Firebase SDK's own parameter strings rather than custom ones.
         */
        const val ITEM_ID = FirebaseAnalytics.Param.ITEM_ID
        const val ITEM_NAME = FirebaseAnalytics.Param.ITEM_NAME
        const val AFFILIATION = FirebaseAnalytics.Param.AFFILIATION

        const val CLIENT_ID = "client_id"
    }

    object Value {
        const val PROPERTY_SHOPPING = "shopping"
        const val PROPERTY_STORE = "store"
        const val SELLER_SHOPPING = "shopping"
    }

    /**
     * Built on the first logEvent call, so the application context must be set by then; Kotlin's
     * default lazy initialises it once across threads.
     */
    private val analytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(ECShoppingApplication.context)
    }

    /**
     * JvmOverloads lets Java callers pass only the event name, logging it with null params.
     */
    @JvmOverloads
    fun logEvent(
        eventName: String,
        params: Bundle? = null
    ) {
        analytics.logEvent(eventName, params)
    }
}
