/*
 * Opens a price-comparison product for an auction fragment. The product's item URL carries the
 * destination in its url query parameter, and that destination is tried first as an in-app deep
 * link. Only if the deep link is not handled does the full item URL open in a Custom Tab, using
 * the auction toolbar color and enter/exit animations.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.monocle.pricecomparison.listener.IMNCPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

class AucDefaultPriceCompareDelegate(private val fragment: AucFragment) : IMNCPriceCompareDelegate {

    /**
     * Built once per delegate and reused for every launch.
     */
    private val colorSchemeParams = CustomTabColorSchemeParams.Builder()
        .setToolbarColor(R.color.auc_yellow.color())
        .build()

    override fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct) {
        val fragmentActivity = fragment.activity ?: return
        val context: Context = fragment.context ?: return
        val itemUrl = product.itemUrl ?: return
        // Returns without opening anything when the fragment is detached, the product has no item
        // URL, or the URL has no url parameter.
        val originUrl = Uri.parse(itemUrl).getQueryParameter("url") ?: return

        if (!fragmentActivity.runDeepLink(originUrl, false)) {
            val intent = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(colorSchemeParams)
                .setStartAnimations(fragment.requireContext(), R.anim.auc_enter, R.anim.auc_exit)
                .setExitAnimations(fragment.requireContext(), R.anim.auc_enter, R.anim.auc_exit)
                .build()
            // Launches the outer item URL, not the extracted url parameter.
            intent.launchUrl(context, Uri.parse(itemUrl))
        }
    }
}
