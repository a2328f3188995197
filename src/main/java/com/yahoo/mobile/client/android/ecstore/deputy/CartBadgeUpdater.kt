package com.yahoo.mobile.client.android.ecstore.deputy

import com.yahoo.mobile.client.android.ecstore.datamanager.DataChangedListener
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.ecstore.tasks.GetCartListTask
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The number of items in the user's shopping carts, kept from the cart cache: whenever the carts
 * are loaded again, the registered listeners get the new count.
 */
object CartBadgeUpdater : DataChangedListener {

    interface CartCountChangeListener {
        fun onCartCountChange(count: Int)
    }

    private val listeners = CopyOnWriteArraySet<CartCountChangeListener>()

    var cartCount = 0
        private set

    init {
        ECDataCacheManager.shoppingCartList.registerDataListener(this)
    }

    /**
     * Loads the carts again (none while signed out, so the count drops to 0).
     */
    @JvmStatic
    fun refreshCartCount() {
        GetCartListTask(true, null).executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    @JvmStatic
    fun registerCartCountChangeListener(listener: CartCountChangeListener, notifyNow: Boolean) {
        listeners.add(listener)
        if (notifyNow) {
            listener.onCartCountChange(cartCount)
        }
    }

    @JvmStatic
    fun unregisterCartCountChangeListener(listener: CartCountChangeListener) {
        listeners.remove(listener)
    }

    override fun onDataChanged(
        type: ECDataCacheManager.CacheDataType,
        changeType: ECDataCacheManager.DataChangeType,
        changedDataItem: ECDataModel?
    ) {
        cartCount = ECDataCacheManager.shoppingCartList.getData()?.cart.orEmpty().sumOf { it.itemCount }
        listeners.forEach { it.onCartCountChange(cartCount) }
    }
}
