/*
 * A shipping info card for the order action screen whose readiness depends only on the order's
 * shipping type id.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

/**
 * Shipping Card on OrderActionFragment differs from regular.
 */
class OrderActionFragmentShippingInfoCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType) :
    ShippingInfoCard(order, parent, viewType) {
    /**
     * False when shipping, its type or the id is null, or when the id is empty; any non-empty id
     * counts as prepared.
     */
    override fun isRequireDataPrepared(): Boolean {
        return order.shipping?.type?.id?.isNotEmpty() ?: false
    }
}
