/*
 * Maps an auction ECSeller onto a MNCSeller through the buildSeller builder, copying its id,
 * links, product count and ratings.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.ECSeller
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

/**
 * Convert an ECSeller instance to a MNCSeller
 *
 * @return a MNCSeller
 */
fun ECSeller.toMNCSeller(): MNCSeller = MNCSeller.buildSeller {
    // Each converted seller gets the fixed Auction property, whatever the source holds.
    property = MNCProperty.Auction
    productCount = this@toMNCSeller.productCount
    id = this@toMNCSeller.id
    name = this@toMNCSeller.storeName
    url = this@toMNCSeller.url
    logoUrl = this@toMNCSeller.logoUrl
    ratingCount = this@toMNCSeller.ratingCount
    // ratingAvg is converted with toFloat before it is assigned.
    ratingAvg = this@toMNCSeller.ratingAvg.toFloat()
}
