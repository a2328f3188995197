/*
 * Recognises links to the shopping cart site and turns them into ShoppingCart args. isMatched
 * decides whether the pattern applies, and parseArgs copies the productId and specId query
 * parameters into the args without repeating that check.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isCartDomain
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme

/**
 * Pattern for the shopping cart site; "productId" and "specId" name the item just put in the cart.
 */
internal class ShoppingCartPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // isHttpsScheme and isCartDomain must both hold; the path and query play no part in the
        // match.
        return uri.isHttpsScheme() && uri.isCartDomain()
    }

    /**
     * A missing productId passes on as null, while a missing specId becomes an empty string; e.g.
     * "?productId=P1" gives productId "P1" and specId "".
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.ShoppingCart)
        .setProductId(uri.getQueryParameter("productId"))
        .setSpecId(uri.getQueryParameter("specId") ?: "")
}
