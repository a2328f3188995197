package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem

/**
 * Async task to load the user's cart order items that can still be rated (the rating center's
 * reminder shows while there are any).
 */
class GetCartReviewItemsTask(listener: OnTaskCompletedListener<List<CartOrderItem>?>) :
    ECAsyncTask<Void, Void, List<CartOrderItem>?>(listener) {

    override fun doInBackground(vararg params: Void): List<CartOrderItem>? {
        return client.getReviewableCartOrderItems()
    }
}
