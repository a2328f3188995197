package com.yahoo.mobile.client.android.tripledots.utils

/**
 * Default implementation for ViewBindingHolder.
 */
internal class DefaultViewBindingHolder<T: ViewBinding> : ViewBindingHolder<T> {
  private var _binding: T? = null

  override fun attachViewBinding(viewBinding: T) {
    _binding = viewBinding
  }

  override fun detachViewBinding() {
    _binding = null
  }

  override fun getBinding(): T {
    // Fails loudly after detachViewBinding instead of handing out a stale view.
    return _binding ?: throw IllegalStateException("Can't access after onDestroyView()")
  }
}
