/*
 * Wraps a single MNCSearchFragment so its adapter property can be read and replaced through a
 * property reference.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The fragment becomes the receiver used by get and set; the name and signature identify the
 * adapter getter.
 */
private class SetupRecyclerViewAdapterReference(fragment: MNCSearchFragment) : MutablePropertyReference0Impl(
    fragment, MNCSearchFragment::class.java, "adapter", "getAdapter\$core_release()Lcom/yahoo/mobile/client/android/monocle/adapter/ProductListAdapter;", 0
) {

    override fun get(): Any? {
        return (this.receiver as MNCSearchFragment).adapter
    }

    /**
     * A null or non-ProductListAdapter value makes the cast throw before any assignment happens.
     */
    override fun set(value: Any?) {
        (this.receiver as MNCSearchFragment).adapter = value as ProductListAdapter
    }
}
