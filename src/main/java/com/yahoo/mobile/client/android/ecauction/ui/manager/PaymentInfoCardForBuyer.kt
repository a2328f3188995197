/*
 * Builds the buyer's payment info card by joining the parent card's shared rows, an optional
 * promotion row and the escrow rows. The promotion row comes from the first element of
 * getShipFeePromotion() and appears only when its buyer description is non-empty. When the second
 * element, a link, is also non-empty, the value is link-coloured and tapping it emits a key and
 * link pair on eventSubject.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

class PaymentInfoCardForBuyer(order: ECOrder,
                              parent: ViewGroup) : SimplePaymentInfoCard(order, parent, ECConstants.OrderViewType.BUYER) {
    private fun getBuyerSpecificLayoutRows(parent: ViewGroup): List<View> {
        // The return inside also exits the method with the single promotion row. A null promotion
        // or a null or empty description falls through to the empty list below.
        getShipFeePromotion()?.first?.buyerDetailCustomDesc?.takeIf { it.isNotEmpty() }?.also { description ->
            val link = getShipFeePromotion()?.second
            return listOfNotNull(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false).also {
                RecordRowViewHolder(it).apply {
                    labelTv.setText(R.string.auc_product_item_promotion)
                    fieldTv.run {
                        text = description
                        // A null link and an empty link are treated alike: the description is
                        // shown as plain text with no click listener.
                        if (link?.isNotEmpty() == true) {
                            setTextColor(colorLinkActive)
                            setOnClickListener {
                                // Taps that FastClickUtils reports as fast clicks emit nothing.
                                if (FastClickUtils.isFastClick()) {
                                    return@setOnClickListener
                                }
                                eventSubject.onNext(Pair("GO_TO_SHIPPING_FEE_DISCOUNT_PROMO_PAGE", link))
                            }
                        }
                    }
                }
            })
        }
        return emptyList()
    }

    override fun getCardLayoutRows(parent: ViewGroup): List<View> {
        // The order of the concatenation fixes the row order on the card: shared rows, then zero
        // or one promotion row, then the escrow rows.
        return getSharedLayoutRows(parent) +
                getBuyerSpecificLayoutRows(parent) +
                getEscrowLayoutRow(parent)
    }
}
