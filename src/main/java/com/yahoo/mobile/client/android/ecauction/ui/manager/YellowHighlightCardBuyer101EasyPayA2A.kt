package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

/**
 * Unpaid EasyPay order paid by account-to-account transfer: the transfer account rows of
 * YellowHighlightCardBuyer101Atm.
 */
internal class YellowHighlightCardBuyer101EasyPayA2A(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCardBuyer101Atm(order, parent, viewType) {

  override fun getActionText() = getString(R.string.auc_my_order_detail_action_easypay_a2a)
}
