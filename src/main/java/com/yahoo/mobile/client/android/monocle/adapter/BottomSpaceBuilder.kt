/*
 * Tags a product builder as bottom spacing by setting only its fixed id.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object BottomSpaceBuilder: (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "bottom_space"
    }
}
