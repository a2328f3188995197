package com.yahoo.mobile.client.android.ecstore.collection

import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import kotlinx.coroutines.MainScope

object StoCollectionManager {
    /**
     * Both managers share this one scope, and nothing here cancels it.
     */
    private val coroutineScope = MainScope()

    val productCollection = CollectionManager(
        coroutineScope = coroutineScope,
        collectionRepository = StoProductCollectionRepository(),
    )

    val storeCollection = CollectionManager(
        coroutineScope = coroutineScope,
        collectionRepository = StoStoreCollectionRepository(),
    )

    /**
     * Clears product and store collections together.
     */
    fun clearAll() {
        productCollection.clear()
        storeCollection.clear()
    }
}
