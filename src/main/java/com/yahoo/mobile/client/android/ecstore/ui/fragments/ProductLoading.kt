/*
 * Collects the product flow for the fragment's product id and hands each emitted value to the
 * loaded listener; any failure is printed and logged as handled.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.flow.collect

private suspend fun ECProductItemActivityFragment.loadProductAndNotify(
    
) {
    try {
        viewModel.loadProduct(productId)
            .collect {
                handleProductItemLoadedListener.onTaskCompleted(it)
            }
    } catch (e: Throwable) {
        e.printStackTrace()
        YCrashManager.logHandledException(e)
    }
}
