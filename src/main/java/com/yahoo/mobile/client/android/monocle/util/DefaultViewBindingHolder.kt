/*
 * Keeps a view binding between attachViewBinding and detachViewBinding. Reading binding before
 * attaching or after detaching throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.monocle.util

class DefaultViewBindingHolder<T : ViewBinding> : ViewBindingHolder<T> {

    // You can only access binding between onCreateView() and onDestroyView()
    private var _binding: T? = null

    override fun attachViewBinding(viewBinding: T) {
        this._binding = viewBinding
    }

    override fun detachViewBinding() {
        this._binding = null
    }

    override val binding: T
        get() = _binding ?: throw IllegalStateException(
            "Can't access after onDestroyView()"
        )
}
