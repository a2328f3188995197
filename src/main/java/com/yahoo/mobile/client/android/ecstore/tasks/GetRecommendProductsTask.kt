package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct

/**
 * Loads the products that people who viewed the product also viewed (at most count), each with its
 * position among them; a failed load gives null.
 */
class GetRecommendProductsTask(
    private val productId: String,
    private val count: Int,
    taskCompletedListener: OnTaskCompletedListener<List<SearchSdkProduct>>
) : ECAsyncTask<Void, Void, List<SearchSdkProduct>>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): List<SearchSdkProduct>? {
        return client.getViewAlsoView(productId, count)?.products?.mapIndexed { index, product ->
            SearchSdkProduct(product).apply { setAdsPosition(index) }
        }
    }
}
