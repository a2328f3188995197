/*
 * Builds the seller's payment info card from the shared rows, then an FVF row and a shipping-fee
 * discount row, then the escrow rows. The discount row takes one of three states from
 * getShipFeePromotion(). A bill id links to the billing page, a hint may link to the promo page,
 * and "-" means there is no promotion. Click subscriptions are collected in subscriptions and send
 * key and value pairs on eventSubject.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.fastClicks
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

import java.util.Locale

class PaymentInfoCardForSeller(order: ECOrder,
                               parent: ViewGroup) : SimplePaymentInfoCard(order, parent, ECConstants.OrderViewType.SELLER) {
    private fun getSellerSpecificLayoutRows(parent: ViewGroup): List<View> {
        // FVF row
        val fvfRow = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false).also {
            RecordRowViewHolder(it).apply {
                labelTv.setText(R.string.auc_my_order_detail_payment_info_fvf)
                // Only a positive amount is shown, truncated to a whole number. For example,
                // 1234.9 becomes "$1234", while null, 0 or a negative amount shows "-".
                fieldTv.text = order.fvf?.amount?.takeIf { it.toDouble() > 0 }?.let { "$%d".format(Locale.TAIWAN, it.toDouble().toInt()) }
                        ?: "-"
            }
        }
        // Shipping fee discount row
        val shippingFeeDiscountRow = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false).also {
            RecordRowViewHolder(it).apply {
                labelTv.setText(R.string.auc_my_order_detail_payment_info_shipping_fee_discount)
                val shipFeePromotion = getShipFeePromotion()
                // The elvis at the end of this chain shows "-" only when the promotion or its
                // first element is null. Both branches inside let yield a non-null value, so they
                // never reach it.
                shipFeePromotion?.first?.let { promotion ->
                    promotion.billId?.takeIf { it.isNotEmpty() }?.also { billId ->
                        fieldTv.run {
                            setTextColor(colorLinkActive)
                            this.text = billId
                            // Tapping the bill id emits the billing-page key together with
                            // promotion.billUrl.
                            subscriptions.add(fastClicks().subscribe {
                                eventSubject.onNext(Pair("GO_TO_SHIPPING_FEE_DISCOUNT_BILLING_PAGE", promotion.billUrl))
                            })
                        }
                    } ?: run {
                        // This branch runs when billId is null or empty. The hint keeps the
                        // default text colour and is tappable only when the promotion link is
                        // non-empty.
                        fieldTv.setText(R.string.auc_my_order_detail_payment_info_shipping_fee_discount_hint)
                        val promoLink = shipFeePromotion.second
                        if (promoLink?.isNotEmpty() == true) {
                            subscriptions.add(fieldTv.fastClicks().subscribe {
                                eventSubject.onNext(Pair("GO_TO_SHIPPING_FEE_DISCOUNT_PROMO_PAGE", promoLink))
                            })
                        }
                    }
                } ?: fieldTv.setText("-")
            }
        }
        // The list always holds two rows, with the FVF row before the discount row.
        return listOfNotNull(fvfRow, shippingFeeDiscountRow)
    }

    override fun getCardLayoutRows(parent: ViewGroup): List<View> {
        return getSharedLayoutRows(parent) +
                getSellerSpecificLayoutRows(parent) +
                getEscrowLayoutRow(parent)
    }

}
