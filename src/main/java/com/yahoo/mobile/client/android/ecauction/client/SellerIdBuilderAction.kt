/*
 * Configures a monocle seller builder by setting its id to the given seller ecid.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

internal class SellerIdBuilderAction(private val hashTags: List<String?>, private val sellerEcId: String)
    : (MNCSeller.Builder) -> Unit {
    override fun invoke(builder: MNCSeller.Builder) {
        builder.apply {
            id = sellerEcId
        }
    }
}
