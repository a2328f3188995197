package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isDesktopDomain
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isMobileDomain
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for the questions and answers of an item ("/item/qna?pid=<productId>").
 */
internal class ProductQnaPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) && uri.isPathStartsWith("/item/qna")
    }

    /**
     * The page is shown as the web page that the link names.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.ProductQna)
        .setOpenUrl(uri.toString())
        .setProductId(uri.getQueryParameter("pid"))
}
