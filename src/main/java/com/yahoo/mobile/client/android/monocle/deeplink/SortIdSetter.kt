/*
 * Applies the integer passed to the constructor as the id of a UI filter builder.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class SortIdSetter(it: Int) : (MNCUiFilter.Builder) -> Unit {
    private val it = it
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setId(it)
    }
}
