package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.models.TempStoreCollection

/**
 * Async task to keep the stores picked while signed out, until they can be added to the user's
 * favorite stores (InsertFromTempStoreCollectionTask).
 */
class AddTempStoreCollectionTask(private val storeIds: Collection<String>) : ECAsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void) {
        val dao = ECStoreApplication.getTempDatabase().storeCollectionDao()
        storeIds.forEach { id -> dao.addStoreCollection(TempStoreCollection().apply { storeId = id }) }
    }
}
