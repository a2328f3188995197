/*
 * Registers recording listeners with the process-wide ECDataStatusManager and checks which of them
 * each notify call reaches. An id-keyed change goes only to that id's listeners, and a collection
 * change goes to that collection's listeners. A listener that has been unregistered receives
 * nothing. Each listener appends its name and the change it received to one shared list. All
 * listeners are removed after each test so none carry over.
 */
package com.yahoo.mobile.client.android.ecstore.datamanager

import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataStatusManager.CollectionListType
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataStatusManager.DataChangeType
import com.yahoo.mobile.client.android.ecstore.models.Carts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A cart's status changes reach the listeners registered for the cart, a collection change reaches every
 * listener of the collection, and an unregistered listener hears nothing more.
 */
class ECDataStatusManagerTest {

    /**
     * Entries take the form name:change, so one list shows both who heard and what they heard.
     */
    private val heard = mutableListOf<String>()

    private fun listener(name: String) = object : DataStatusChangedListener {
        override fun onCollectionListChanged(collectionListType: CollectionListType) {
            heard += "$name:$collectionListType"
        }

        override fun onDataStatusChanged(changeType: DataChangeType, data: IDataStatusIdentity) {
            heard += "$name:$changeType"
        }
    }

    @After
    fun clear() = ECDataStatusManager.unregisterAllDataStatusListeners()

    @Test
    fun changesReachTheListenersOfTheirIdOrCollection() {
        val cart = listener("cart")
        val other = listener("other")
        // Although this registration is keyed by the cart's identity, the assertion below shows
        // that the cart listener also receives the shopping-cart collection change.
        ECDataStatusManager.registerDataStatusListener(Carts.NOT_FOUND, cart)
        ECDataStatusManager.registerDataStatusListener(CollectionListType.SHOPPING_CART_LIST, "other", other)
        // A null id or listener is ignored.
        ECDataStatusManager.registerDataStatusListener(CollectionListType.SHOPPING_CART_LIST, null, other)

        ECDataStatusManager.notifyDataStatusChanged(DataChangeType.UPDATE, Carts.NOT_FOUND)
        assertEquals(listOf("cart:UPDATE"), heard)

        heard.clear()
        ECDataStatusManager.notifyCollectionListChanged(CollectionListType.SHOPPING_CART_LIST)
        // No listener is registered for this collection, so it adds nothing to the list.
        ECDataStatusManager.notifyCollectionListChanged(CollectionListType.NOT_SEEN_MESSAGE_COUNT)
        // The comparison uses a set because the order in which the two listeners are called is not
        // fixed by the test.
        assertEquals(setOf("cart:SHOPPING_CART_LIST", "other:SHOPPING_CART_LIST"), heard.toSet())

        heard.clear()
        // After this call, no listener is keyed to this cart. The other listener is keyed by
        // collection, not by this id, so the change below reaches no one.
        ECDataStatusManager.unregisterDataStatusListener(Carts.NOT_FOUND, cart)
        ECDataStatusManager.notifyDataStatusChanged(DataChangeType.REMOVE, Carts.NOT_FOUND)
        assertEquals(emptyList<String>(), heard)
    }
}
