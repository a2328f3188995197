package com.yahoo.mobile.client.android.tripledots.utils

/**
 * A [ViewBindingHolder] whose binding throws before attachViewBinding and after
 * detachViewBinding, so no view is held past onDestroyView().
 */
class DefaultViewBindingHolder<T : ViewBinding> : ViewBindingHolder<T> {

    private var _binding: T? = null

    override fun attachViewBinding(viewBinding: T) {
        _binding = viewBinding
    }

    override fun detachViewBinding() {
        _binding = null
    }

    override val binding: T
        get() = _binding ?: throw IllegalStateException("Can't access after onDestroyView()")
}
