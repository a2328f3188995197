package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECProducts

/**
 * Loads the user's recently browsed products (the client's cached list when it has one); signed out,
 * the list is empty.
 */
class GetBrowsedProductTask(
    taskCompletedListener: OnTaskCompletedListener<ECProducts>
) : ECAsyncTask<Void, Void, ECProducts>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): ECProducts? {
        return client.getRecentBrowsedProducts(false)
    }
}
