package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager

/**
 * Async task to add the stores picked while signed out to the signed-in user's favorite stores.
 * Each one added leaves the temp database; the favorite stores are loaded again afterwards.
 */
class InsertFromTempStoreCollectionTask : ECAsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg params: Void): Boolean {
        val dao = ECStoreApplication.getTempDatabase().storeCollectionDao()
        var inserted = false
        dao.storeCollections.forEach { temp ->
            if (client.insertStoreIntoCollection(temp.storeId)?.isOk == true) {
                dao.removeStoreCollection(temp)
                inserted = true
            }
        }
        return inserted
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (result == true) {
            StoCollectionManager.getStoreCollection().apply {
                clear()
                preloadItems()
            }
        }
    }
}
