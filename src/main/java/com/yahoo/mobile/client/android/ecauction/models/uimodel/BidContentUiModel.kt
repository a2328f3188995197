/*
 * Defines the two row kinds of a bid content list: a header with the product detail, current price
 * and auto-bid increment, and a record pairing a bid with its seller.
 */
package com.yahoo.mobile.client.android.ecauction.models.uimodel

import com.yahoo.mobile.client.android.ecauction.models.ECBid
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECSeller

sealed class BidContentUiModel {
    data class Header(val productDetail: ECProductDetail, val currentPrice: Int, val autoBidIncrement: Int) : BidContentUiModel()
    data class Record(val bid: ECBid, val seller: ECSeller) : BidContentUiModel()
}
