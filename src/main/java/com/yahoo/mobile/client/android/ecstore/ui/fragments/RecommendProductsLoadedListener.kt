/*
 * Stores a non-empty recommended product list on a valid fragment and hands it to the detail
 * adapter, deferring that step to the pending jobs while the page product is still null.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid

private class RecommendProductsLoadedListener<T>(
    private val fragment: ECProductItemActivityFragment,
) : OnTaskCompletedListener<List<SearchSdkProduct>> {

    override fun onTaskCompleted(products: List<SearchSdkProduct>?) {
        if (!fragment.isValid) return

        if (products.isNullOrEmpty()) return

        fragment.currentRecommendProducts = products

        // Reads the fragment's current list when run, so a queued job applies the latest stored
        // list, not necessarily this call's.
        val postJob = Runnable {
            fragment.productItemDetailAdapter?.setRecommendedProducts(
                fragment.currentRecommendProducts
            )
        }

        if (fragment.itemPageProduct == null) {
            fragment.pendingJobsOnProductPreRefresh.add(postJob)
        } else {
            postJob.run()
        }
    }
}
