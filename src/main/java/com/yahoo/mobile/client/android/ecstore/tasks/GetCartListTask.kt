package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.Carts
import kotlinx.coroutines.runBlocking

/**
 * Async task to load the user's shopping carts (from the server when forceUpdate, else the cached
 * ones if any) into the cart cache, whose listeners (the cart badge among them) hear of it.
 */
class GetCartListTask(
    private val forceUpdate: Boolean,
    listener: OnTaskCompletedListener<Carts>?
) : ECAsyncTask<Void, Void, Carts>(listener) {

    override fun doInBackground(vararg params: Void): Carts? {
        return runBlocking { ECDataCacheManager.shoppingCartList.getData(forceUpdate) }
    }
}
