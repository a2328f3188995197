/*
 * Specializes EscrowCard for orders that can be completed. Its action uses the complete-order
 * label and the EVENT_COMPLETE_CURRENT_ORDER key, and the order, view type and parent pass through
 * unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

class CompletableEscrowCard(
    order: ECOrder,
    viewType: ECConstants.OrderViewType,
    parent: ViewGroup
) : EscrowCard(order, viewType, parent) {
    override val actionEvent: Pair<Int, String> =
        Pair(R.string.auc_order_action_escrow_complete_order, "EVENT_COMPLETE_CURRENT_ORDER")
}
