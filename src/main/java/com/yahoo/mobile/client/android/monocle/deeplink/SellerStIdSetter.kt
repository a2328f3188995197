/*
 * Fills a seller builder with the given stId as its id and an empty name.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

internal class SellerStIdSetter(private val stId: String) : (MNCSeller.Builder) -> Unit {
    override fun invoke(builder: MNCSeller.Builder) {
        builder.setId(stId)
        builder.setName("")
    }
}
