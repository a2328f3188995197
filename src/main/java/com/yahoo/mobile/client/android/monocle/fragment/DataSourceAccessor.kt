/*
 * Exposes the search fragment's search result data source as a read-write property, reading and
 * writing the fragment's own field on every access.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource

internal class DataSourceAccessor(
        private val fragment: MNCSearchFragment
        )
{
    public var value: MNCSrpDataSource
        get() = fragment.dataSource
        set(value) {
            fragment.dataSource = value
        }


}
