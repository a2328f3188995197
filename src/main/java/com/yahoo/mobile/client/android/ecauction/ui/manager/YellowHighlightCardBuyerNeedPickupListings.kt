package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

/**
 * Card telling the buyer that the listings wait at the store, with the pickup rows of the
 * shipping info.
 */
internal class YellowHighlightCardBuyerNeedPickupListings(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

  override fun getActionText() = getString(R.string.auc_my_order_detail_action_pickup)

  override val yellowCardLayoutRows: List<View> get() {
    return YellowHighlightCardShippingInfo(order, parent, viewType).let {
      it.eventSubject = eventSubject
      it.getCardLayoutRows()
    }
  }
}
