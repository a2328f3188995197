package com.yahoo.mobile.client.android.ecshopping.base.imageloader

/**
 * Callback pair for image loads delivered to a custom target rather than a view.
 */
interface CustomTargetListener<T> {
    fun onResourceReady(resource: T)

    fun onLoadCleared()
}
