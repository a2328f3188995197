package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECProducts

/**
 * Loads the products of the given ids; none (or a failed search) gives null.
 */
class GetSearchProductsTask(
    private val productIds: List<String>,
    taskCompletedListener: OnTaskCompletedListener<ECProducts>
) : ECAsyncTask<Void, Void, ECProducts>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): ECProducts? {
        return client.searchProductsByIds(productIds)
    }
}
