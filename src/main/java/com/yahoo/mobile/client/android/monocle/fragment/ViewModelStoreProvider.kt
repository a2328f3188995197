/*
 * Supplies a ViewModelStore by calling the owner producer on each invocation, so the owner is
 * looked up only when the store is requested.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
        private val ownerProducer: () -> ViewModelStoreOwner
        ) : () -> ViewModelStore
{
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
