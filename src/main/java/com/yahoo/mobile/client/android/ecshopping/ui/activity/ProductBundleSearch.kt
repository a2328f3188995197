/*
 * Looks up a keyword as a product bundle id through the shopping client, then either opens that
 * product's item page or runs the ordinary search. The loading dialog is hidden as soon as the
 * request ends. Every path that does not yield an exact id match, including errors, ends in
 * handleSearchIntent with the given search conditions.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingArgument
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingNormalViewModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.rx2.await

// Opens the item page when the keyword is an exact product id, otherwise falls back to a regular search.
internal suspend fun ECShoppingActivity.searchProductBundle(
        keyword: String,
        searchConditionData: MNCSearchConditionData) {
    try {
        // The four extra string arguments go to the bundle request as given. doOnEvent hides the
        // dialog on success and error alike, before await resumes or throws.
        val product = ECShoppingClient.getInstance().getProductBundles(keyword, "productTags",
                "taxonomies", "marketingContents", "arInfo")
                .doOnEvent(ProductBundleDoOnEvent(this))
                .await()

        // The comparison is exact: keyword "123" opens the page only if the returned id is also
        // "123", and any other id sends the keyword to the normal search.
        if (product.id == keyword) {
            val itemArgument = ItemPageShoppingArgument(product.id, ProductPageType.GENERAL)
            itemArgument.product = product
            val productDetailFragment = ItemPageFragment
                    .newInstance(ItemPageShoppingNormalViewModel::class.java, itemArgument)
            pushChildFragment(productDetailFragment, R.anim.shp_enter, R.anim.shp_exit)

            YI13NTracker.logEvent("itemid_search",
                    ECFlurryParams().contentId(product.id))
        } else {
            handleSearchIntent(searchConditionData)
        }
    } catch (_: Throwable) {
        // Any exception thrown while fetching, building the page or pushing it falls back to the
        // normal search.
        handleSearchIntent(searchConditionData)
    }
}
