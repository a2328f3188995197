/*
 * Maps app-scheme links with host "app" and a path starting with "/myvoucher" to MyVoucher args.
 * The args carry one ECConstants.ECMyVoucherTab, chosen from the "tab" query value.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isHost
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for my vouchers by app scheme ("yecstore://app/myvoucher?tab=unused|used|invalid").
 */
internal class MyVoucherPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isAppScheme() && uri.isHost("app") && uri.isPathStartsWith("/myvoucher")
    }

    /**
     * An unknown or missing tab opens the first one.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs {
        // The first constant in declaration order whose name equals the value, ignoring case,
        // wins: "tab=unused" selects UNUSED. When "tab" is missing, getQueryParameter returns null
        // and no name equals it. That case and any unknown value fall back to UNUSED.
        val tab = ECConstants.ECMyVoucherTab.values()
            .firstOrNull { it.name.equals(uri.getQueryParameter("tab"), true) } ?: ECConstants.ECMyVoucherTab.UNUSED
        return DeepLinkArgs()
            .setActionType(DeepLinkActionType.MyVoucher)
            .setMyVoucherTab(tab)
    }
}
