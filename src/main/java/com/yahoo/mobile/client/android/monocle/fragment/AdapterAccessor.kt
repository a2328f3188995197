/*
 * Exposes the search fragment's product list adapter as a read-write property, reading and writing
 * the fragment's own field on every access.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter

internal class AdapterAccessor(
        private val fragment: MNCSearchFragment
        )
{
    public var value: ProductListAdapter
        get() = fragment.adapter
        set(value) {
            fragment.adapter = value
        }


}
