/*
 * Holds a list of carts and answers item-quantity queries over it. It reports itself to the data
 * status manager as the shopping cart list, under a fixed status id. Every query treats a null
 * list as empty and returns zero.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataStatusManager
import com.yahoo.mobile.client.android.ecstore.datamanager.IDataStatusIdentity
import kotlin.jvm.JvmField

data class Carts(@JvmField val cart: List<Cart>? = null): DataCollectionEditor<Cart>, IDataStatusIdentity {
    companion object {
        /**
         * Instance with a null list, so all of its totals are zero.
         */
        @JvmField
        val NOT_FOUND: Carts = Carts()
        @JvmField
        val STATUS_ID: String = Carts::class.java.canonicalName as String
    }

    override fun getCollectionListType(): ECDataStatusManager.CollectionListType {
        return ECDataStatusManager.CollectionListType.SHOPPING_CART_LIST
    }

    override fun insertDataItem(item: Cart?): Boolean {
        return false
    }

    override fun removeDataItem(item: Cart?): Cart? {
        return null
    }

    override fun getDataStatusId(): String {
        return STATUS_ID
    }

    /**
     * Sums totalItemQuantity over all carts; for example, quantities 2 and 3 give 5.
     */
    val totalCount: Int
        get() = cart?.map { it.totalItemQuantity }?.sum() ?: 0

    /**
     * Adds up every cart with this number, so duplicate numbers are summed together.
     */
    fun getTotalItemQuantityByCart(cartNumber: Int): Int {
        return cart?.filter { it.cartNumber == cartNumber }?.map { it.totalItemQuantity }?.sum() ?: 0
    }

    /**
     * Uses only the first cart whose storeId matches, and a null storeId matches a cart that has a
     * null storeId.
     */
    fun getTotalItemQuantityByStore(storeId: String?): Int {
        return cart?.firstOrNull { it.storeId == storeId }?.totalItemQuantity ?: 0
    }
}
