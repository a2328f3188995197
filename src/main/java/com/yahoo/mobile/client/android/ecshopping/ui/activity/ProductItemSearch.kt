/*
 * Makes the same decision as the bundle search, but against the store client. The keyword is
 * fetched as a product item, and the loading dialog is hidden when the request ends. An exact
 * match on the nested product id opens the store item page and logs an id-search event, while any
 * mismatch or thrown exception runs handleSearchIntent instead.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreArgument
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreNormalViewModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.rx2.await

// Opens the item page when the keyword is an exact product id, otherwise falls back to a regular search.
internal suspend fun ECShoppingActivity.searchProductItem(
        keyword: String,
        searchConditionData: MNCSearchConditionData) {
    try {
        // The inline doOnEvent hides the dialog whether the request succeeds or fails, before
        // await returns or throws.
        val esProductItem = ECStoreClient.getInstance().getProductItem(keyword)
                .doOnEvent { _, _ -> hideLoadingDialog() }
                .await()

        // The id sits on the nested product, so a keyword "abc" opens the page only when that id
        // is exactly "abc".
        if (esProductItem.product.productId == keyword) {
            val itemArgument = ItemPageStoreArgument(esProductItem.product.productId, ProductPageType.GENERAL)
            // The whole fetched item, not just its nested product, is attached to the argument.
            itemArgument.product = esProductItem

            val productDetailFragment = ItemPageFragment
                    .newInstance(ItemPageStoreNormalViewModel::class.java, itemArgument)
            pushChildFragment(productDetailFragment, R.anim.shp_enter, R.anim.shp_exit)

            YI13NTracker.logEvent("itemid_search",
                    ECFlurryParams().contentId(esProductItem.product.productId))
        } else {
            handleSearchIntent(searchConditionData)
        }
    } catch (_: Throwable) {
        // Any thrown error, from the request or while opening the page, ends in the normal search.
        handleSearchIntent(searchConditionData)
    }
}
