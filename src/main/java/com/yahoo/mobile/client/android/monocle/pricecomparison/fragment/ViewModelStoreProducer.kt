/*
 * Calls the owner producer on every invoke and returns that owner's view model store.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
