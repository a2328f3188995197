/*
 * Fills a seller builder with the given id and an empty name when invoked as a function.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

internal class SellerIdSetter(private val sellerId: String) : (MNCSeller.Builder) -> Unit {
    override fun invoke(builder: MNCSeller.Builder) {
        builder.setId(sellerId)
        builder.setName("")
    }
}
