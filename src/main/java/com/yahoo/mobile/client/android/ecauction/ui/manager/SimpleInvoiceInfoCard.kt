/*
 * Builds the invoice-information card for an order detail screen. getView returns null unless the
 * order has both a payment and an invoice receiver. Otherwise it inflates the shared card
 * container, sets the invoice title and appends three label/value rows to the body group: company,
 * VAT number and address.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

class SimpleInvoiceInfoCard(
        val order: ECOrder,
        parent: View) : BasicCard(parent as ViewGroup) {

    override fun getView(): View? {
        // Both the payment and the invoice receiver must be present. If either is null, no view is
        // built and null is returned in place of the card.
        return if (order.payment != null && order.invoiceReceiver != null) {
            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_card_container, parent, false)

            view.findViewById<TextView>(R.id.tv_my_order_detail_card_title).apply {
                setText(R.string.auc_my_order_detail_invoice_info_title)
            }

            view.findViewById<ViewGroup>(R.id.tv_my_order_detail_card_body).apply {

                // Each row is inflated against the body without attaching, then added explicitly.
                // The rows therefore appear in call order: company, VAT number, address.
                addView(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, this, false).apply {

                    RecordRowViewHolder(this).apply {
                        labelTv.setText(R.string.auc_my_order_detail_invoice_info_company)
                        fieldTv.text = order.invoiceReceiver?.title
                    }
                })

                addView(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, this, false).apply {
                    RecordRowViewHolder(this).apply {
                        labelTv.setText(R.string.auc_my_order_detail_invoice_info_uni_no)
                        fieldTv.text = order.invoiceReceiver?.vatNumber
                    }
                })

                addView(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, this, false).apply {
                    RecordRowViewHolder(this).apply {
                        labelTv.setText(R.string.auc_my_order_detail_invoice_info_address)
                        // The four address parts are joined in this order with no separator. For
                        // example, zipcode "100", city "A", town "B" and address "C" give
                        // "100ABC".
                        fieldTv.text = "${order.invoiceReceiver?.zipcode}" +
                                "${order.invoiceReceiver?.city}" +
                                "${order.invoiceReceiver?.town}" +
                                "${order.invoiceReceiver?.address}"
                    }
                })
            }

            view

        } else {
            null
        }
    }
}
