/*
 * Exposes the search fragment's search condition data as a read-write property, reading and
 * writing the fragment's own field on every access.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class SearchConditionAccessor(
        private val fragment: MNCSearchFragment
        )
{
    public var value: MNCSearchConditionData
        get() = fragment.conditionData
        set(value) {
            fragment.conditionData = value
        }


}
