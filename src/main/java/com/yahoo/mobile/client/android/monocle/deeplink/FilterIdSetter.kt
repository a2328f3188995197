/*
 * Applies a fixed integer id to a UI filter builder when invoked as a function.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class FilterIdSetter(private val filterId: Int) : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setId(filterId)
    }
}
