package com.yahoo.mobile.client.android.ecstore.tasks

import android.util.Pair
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECStoreCategory

/**
 * Async task to load a store and one of its categories together. Either half may be null; the
 * result is null when there is no store id or neither could be loaded.
 */
class GetStoreCategoryTask(
    private val storeId: String?,
    private val categoryId: String,
    listener: OnTaskCompletedListener<Pair<ECStore, ECStoreCategory>>
) : ECAsyncTask<Void, Void, Pair<ECStore, ECStoreCategory>>(listener) {

    override fun doInBackground(vararg params: Void): Pair<ECStore, ECStoreCategory>? {
        val storeId = storeId ?: return null
        val store = client.getStore(storeId)
        val category = client.getStoreCategory(storeId, categoryId)
        return if (store == null && category == null) null else Pair(store, category)
    }
}
