/*
 * Builds Intents that open ECStoreActivity with yecstore URIs for a store page, the shopping cart
 * or an in-store search, and marks each one as coming from an internal link.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerNameTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import kotlin.jvm.JvmStatic

object StoInternalDeepLinkUtils {

    /**
     * The caller's block runs first, and the action and the is_from_internal_link extra are set
     * after it, so a block that sets either one is overridden. The target component uses the
     * application context from ContextRegistry.
     */
    private fun createIntent(block: Intent.() -> Unit): Intent =
        Intent(ContextRegistry.getApplicationContext(), ECStoreActivity::class.java).apply(block).apply {
            action = Intent.ACTION_VIEW
            putExtra("is_from_internal_link", true)
        }

    @JvmStatic
    fun createIntentForStorePage(storeId: String) =
        createIntent { data = Uri.parse("yecstore://store/$storeId") }

    // Query parameters: storeId, productId, specId (each only when not empty), itemCount
    fun createIntentForShoppingCart(storeId: String?, productId: String?, specId: String?, itemCount: Int) = createIntent {
        val builder = Uri.Builder()
                .scheme("yecstore")
                .authority("app")
                .path("shoppingcart")

        storeId?.takeIf { it.isNotEmpty() }?.let { builder.appendQueryParameter("storeId", it) }
        productId?.takeIf { it.isNotEmpty() }?.let { builder.appendQueryParameter("productId", it) }
        specId?.takeIf { it.isNotEmpty() }?.let { builder.appendQueryParameter("specId", it) }
        builder.appendQueryParameter("itemCount", itemCount.toString())

        // pass through co/co2/act
        if (CoServerNameTracker.co.isNotEmpty()) builder.appendQueryParameter("_co", CoServerNameTracker.co)
        if (CoServerNameTracker.co2.isNotEmpty()) builder.appendQueryParameter("_co2", CoServerNameTracker.co2)
        if (CoServerNameTracker.act.isNotEmpty()) builder.appendQueryParameter("act", CoServerNameTracker.act)

        data = builder.build()
    }

    /**
     * Unlike the cart, neither value is checked, so an empty storeId or categoryId is still added
     * as an empty sid or ccatid.
     */
    fun createIntentForStoreSearch(storeId: String, categoryId: String) = createIntent {
        data = Uri.Builder()
                .scheme("yecstore")
                .authority("search")
                .appendQueryParameter("sid", storeId)
                .appendQueryParameter("ccatid", categoryId)
                .build()
    }
}
