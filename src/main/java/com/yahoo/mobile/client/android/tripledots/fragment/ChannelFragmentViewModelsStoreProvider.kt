/*
 * Turns a producer of a ViewModelStoreOwner into a producer of that owner's ViewModelStore.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ChannelFragmentViewModelsStoreProvider(
  private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
  /**
   * The owner producer runs on each call, so the store is looked up only when needed, not at
   * construction.
   */
  override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
