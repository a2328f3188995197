/*
 * Supplies a ViewModelStore by calling the owner producer on every invoke, so the owner is
 * resolved only when needed.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
