/*
 * Marks a UI filter builder as the Type filter type and sets the given id on it.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class TypeFilterSetter(private val id: Int) : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Type)
        builder.setId(id)
    }
}
