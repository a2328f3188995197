/*
 * Gives YellowHighlightCard the replenishment action line, its button label and the
 * BUYER_REPLENISHMENT click event.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

/**
 * Card asking the buyer to top up the payment (replenishment).
 */
internal class YellowHighlightCardBuyerNeedReplenishment(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

  override fun getActionText() = getString(R.string.auc_my_order_detail_action_replenishment)

  override fun getActionButtonText() = getString(R.string.auc_my_order_detail_yellow_button_replenishment)

  /**
   * The first half of the pair picks the action in OrderDetailLayoutManager's terms. The second
   * half is Unit, so no amount or order data is passed.
   */
  override fun getActionButtonClickEvent(): Pair<String, *> = Pair(OrderDetailLayoutManager.BUYER_REPLENISHMENT, Unit)
}
