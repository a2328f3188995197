/*
 * Specialises EscrowCard with a single action that pairs the view-detail label with the escrow
 * page event key.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

/**
 * The arguments pass straight to EscrowCard, which takes the view type before parent, unlike
 * SimplePaymentInfoCard.
 */
class SimpleEscrowCard(
        order: ECOrder,
        viewType: ECConstants.OrderViewType,
        parent: ViewGroup
) : EscrowCard(order, viewType, parent) {
    /**
     * Pairs the button's label resource with its event key.
     */
    override val actionEvent: Pair<Int, String> =
            Pair(R.string.auc_order_action_escrow_view_detail, "EVENT_GO_TO_ESCROW_PAGE")
}
