package com.yahoo.mobile.client.android.ecstore.tasks

/**
 * Async task to put one product spec (with its add-ons, a comma-separated id list) into the
 * store's shopping cart; the listener, if any, hears whether it worked. buyType 1 is "buy now",
 * 0 "add to cart".
 */
class AddToCartTask(
    private val buyType: Int,
    private val storeId: String,
    private val productId: String,
    private val specId: Int,
    private val cartNumber: Int,
    private val addonProductIds: String?,
    private val listener: OnAddToCartEventListener?
) : ECAsyncTask<Void, Void, Boolean>() {

    interface OnAddToCartEventListener {
        fun onAddToCartCompleted(succeed: Boolean, buyType: Int, storeId: String?, productId: String?, specId: String?)
    }

    override fun doInBackground(vararg params: Void): Boolean? {
        return client.insertItemIntoCart(storeId, cartNumber.toString(), productId, specId.toString(), addonProductIds)
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        listener?.onAddToCartCompleted(result == true, buyType, storeId, productId, specId.toString())
    }
}
