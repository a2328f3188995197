/*
 * Fills the three hooks of YellowHighlightCard for this order state: the action line, the pay
 * button's label and the event the button raises.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

/**
 * Unpaid EasyPay order paid at a FamiPort kiosk: the button opens the payment.
 */
internal class YellowHighlightCardBuyer101EasyPayFamiPort(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

  override fun getActionText() = getString(R.string.auc_my_order_detail_action_easypay_fami_port)

  override fun getActionButtonText() = getString(R.string.auc_my_order_detail_yellow_button_pay)

  /**
   * This card uses the same event key as the web ATM card. Unit means the event carries no data.
   */
  override fun getActionButtonClickEvent(): Pair<String, *> = Pair(OrderDetailLayoutManager.GO_TO_EASYPAY_PAYMENT, Unit)
}
