/*
 * Builder callback that sets an MNCSeller's id to the sellerId it was constructed with.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

private class BoothSellerLambda(val sellerId: String, val categoryId: String, val categoryLevel: Int, val offset: Int, val count: Int, val customFields: Map<String, Any>) : (MNCSeller.Builder) -> Unit {

    override fun invoke(p1: MNCSeller.Builder) {
        p1.id = sellerId
    }
}
