package com.yahoo.mobile.client.android.ecstore.deputy

import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataStatusManager
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reloads the shopping cart list after a cart change, one load per owner at a time (a new request
 * of the same owner replaces the running one): the cache gets the carts and the cart list's
 * listeners are told.
 */
class GetCartListTaskManager {

    enum class TaskOwner {
        INSERT,
        UPDATE
    }

    private var scope = MainScope()

    private val tasks = HashMap<TaskOwner, Job>()

    fun performGetCartListTask(owner: TaskOwner) {
        tasks[owner]?.cancel()
        tasks[owner] = scope.launch {
            val carts = withContext(Dispatchers.IO) { ECStoreClient.getCarts() }
            ECDataCacheManager.shoppingCartList.updateDataCache(carts)
            ECDataStatusManager.notifyCollectionListChanged(ECDataStatusManager.CollectionListType.SHOPPING_CART_LIST)
            tasks.remove(owner)
        }
    }

    fun cleanAllTasks() {
        scope.cancel()
        tasks.clear()
        scope = MainScope()
    }
}
