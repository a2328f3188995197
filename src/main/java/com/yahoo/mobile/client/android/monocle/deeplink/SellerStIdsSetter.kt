/*
 * Fills a seller builder with the stIds string, unchanged, as its id and an empty name.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

internal class SellerStIdsSetter(private val stIds: String) : (MNCSeller.Builder) -> Unit {
    override fun invoke(builder: MNCSeller.Builder) {
        builder.setId(stIds)
        builder.setName("")
    }
}
