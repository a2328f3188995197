/*
 * Builds the yellow highlight card for the seller's shipping action, taking its action line and
 * button text from string resources. A button click emits an event key paired with Unit, and the
 * body rows are borrowed from a YellowHighlightCardShippingInfo card.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

internal class YellowHighlightCardSellerNeedPerformShippingAction(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

  override fun getActionButtonClickEvent(): Pair<String, *> = Pair("EVENT_SELLER_SHIPPING_ACTION_PAGE", Unit)

  override fun getActionText() = getString(R.string.auc_my_order_detail_action_shipping)

  override fun getActionButtonText() = getString(R.string.auc_my_order_detail_yellow_button_shipping)

  override val yellowCardLayoutRows: List<View> get() {
    // A new shipping info card is built on every read and given this card's eventSubject before
    // its rows are made, so its row events go through the same subject.
    return YellowHighlightCardShippingInfo(order, parent, viewType).let {
      it.eventSubject = eventSubject
      it.getCardLayoutRows()
    }
  }
}
