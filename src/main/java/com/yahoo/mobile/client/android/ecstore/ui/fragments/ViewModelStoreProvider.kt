/*
 * Gets the owner from the producer on each call and returns its view model store; an owner that is
 * not a ViewModelStoreOwner fails the cast.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val owner = ownerProducer() as ViewModelStoreOwner
        return owner.viewModelStore
    }
}
