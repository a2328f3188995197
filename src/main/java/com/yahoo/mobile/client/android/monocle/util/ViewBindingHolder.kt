package com.yahoo.mobile.client.android.monocle.util

/**
 * Holds a screen's [ViewBinding] between its onCreateView() and onDestroyView().
 */
interface ViewBindingHolder<T : ViewBinding> {
    val binding: T

    fun attachViewBinding(viewBinding: T)

    fun detachViewBinding()
}
