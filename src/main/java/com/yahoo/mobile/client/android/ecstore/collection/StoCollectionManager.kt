/*
 * Holds one product and one store CollectionManager for the whole app, both running on a single
 * shared MainScope. clearAll empties them together.
 */
package com.yahoo.mobile.client.android.ecstore.collection

import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import kotlinx.coroutines.MainScope

object StoCollectionManager {
    private val coroutineScope = MainScope()

    /**
     * The JvmName renames the getter so it does not clash on the JVM with the getProductCollection
     * function below.
     */
    @get:JvmName("productCollectionManager")
    val productCollection = CollectionManager(
        coroutineScope = coroutineScope,
        repository = StoProductCollectionRepository(),
    )

    @get:JvmName("storeCollectionManager")
    val storeCollection = CollectionManager(
        coroutineScope = coroutineScope,
        repository = StoStoreCollectionRepository(),
    )

    /** The same managers, for the callers that ask for them by function. */
    fun getProductCollection() = productCollection

    fun getStoreCollection() = storeCollection

    /**
     * This clears the product manager first and then the store manager.
     */
    fun clearAll() {
        productCollection.clear()
        storeCollection.clear()
    }
}
