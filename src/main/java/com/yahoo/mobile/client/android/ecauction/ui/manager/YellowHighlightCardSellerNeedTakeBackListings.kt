/*
 * Supplies the yellow highlight card's action text and button text from string resources when the
 * seller must take listings back, and maps the button click to an event key paired with Unit.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

internal class YellowHighlightCardSellerNeedTakeBackListings(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

  override fun getActionText() = getString(R.string.auc_my_order_detail_action_take_back)

  override fun getActionButtonText() = getString(R.string.auc_my_order_detail_yellow_button_take_back)

  override fun getActionButtonClickEvent(): Pair<String, *> = Pair("EVENT_SELLER_TAKE_BACK_LISTINGS", Unit)
}
