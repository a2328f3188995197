package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails

/**
 * Loads a product's details (param: the product id) for the listener; a failed load gives null.
 */
class GetProductDetailTask(
    private val listener: OnGetProductDetailLoadedListener?
) : ECAsyncTask<String?, Void, ECProductDetails>() {

    interface OnGetProductDetailLoadedListener {
        fun onProductDetailLoaded(details: ECProductDetails?)
    }

    override fun doInBackground(vararg params: String?): ECProductDetails? {
        return params.firstOrNull()?.let { client.getProductDetails(it) }
    }

    override fun onPostExecute(result: ECProductDetails?) {
        super.onPostExecute(result)
        listener?.onProductDetailLoaded(result)
    }
}
