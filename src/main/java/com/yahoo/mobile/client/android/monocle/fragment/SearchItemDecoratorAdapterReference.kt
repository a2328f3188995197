/*
 * Gives read and write access to the adapter property of one MNCSearchFragment as a bound property
 * reference, casting between Any? and the concrete types.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Passes the fragment as receiver, along with the owner class, property name and getter signature.
 */
private class SearchItemDecoratorAdapterReference(fragment: MNCSearchFragment) : MutablePropertyReference0Impl(
    fragment, MNCSearchFragment::class.java, "adapter", "getAdapter\$core_release()Lcom/yahoo/mobile/client/android/monocle/adapter/ProductListAdapter;", 0
    ) {

    override fun get(): Any? {
        return (this.receiver as MNCSearchFragment).adapter
    }

    /**
     * The value is cast to a non-null ProductListAdapter, so a null or wrong-typed value throws.
     */
    override fun set(value: Any?) {
        (this.receiver as MNCSearchFragment).adapter = value as ProductListAdapter
    }
}
