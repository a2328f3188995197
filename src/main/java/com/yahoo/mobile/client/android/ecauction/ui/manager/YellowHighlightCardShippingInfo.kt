/*
 * Builds the rows of a yellow highlight card that shows an order's shipping details, and wraps
 * them in a card view. getView asks getCardLayoutRows for rows. That method picks exactly one row
 * builder (general, post-COD, CVS or metro express) from the order's type checks and puts the
 * status-dependent highlight rows in front. Each builder inflates its row layouts without
 * attaching them, fills in a label and a value, and returns only the rows that apply. Copy and
 * show-sheet actions are pushed as keyed Pair events into the eventSubject inherited from
 * YellowHighlightCard; `order`, `parent`, `viewType` and `layoutInflater` also come from there.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.longClicks
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.isCvsOrder
import com.yahoo.mobile.client.android.ecauction.util.isFamiOrder
import com.yahoo.mobile.client.android.ecauction.util.isHilifeOrder
import com.yahoo.mobile.client.android.ecauction.util.isMetroExpressOrder
import com.yahoo.mobile.client.android.ecauction.util.isNormalOrder
import com.yahoo.mobile.client.android.ecauction.util.isPostCodOrder
import com.yahoo.mobile.client.android.ecauction.util.needPickupListings
import com.yahoo.mobile.client.android.ecauction.util.shippingDetail

/**
 * Supplies the ShippingInfoProvider row builders for each delivery kind. The base card's
 * constructor arguments are passed through unchanged.
 */
class YellowHighlightCardShippingInfo(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType) :
    YellowHighlightCard(order, parent, viewType), ShippingInfoProvider {

    // 宅配

    override fun getGeneralRows(): List<View> {
        // With no receiver, home delivery contributes no rows, though highlight rows may still
        // fill the card.
        val receiver = order.receiver ?: return emptyList()

        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it, because getView adds rows to the card layout later.
        val receiverRow = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row_with_copy_button, parent, false)
        val receiverRowViewHolder = RecordRowWithCopyButtonViewHolder(receiverRow).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_receiver)
            fieldTv.text = receiver.name
            // The string key tells listeners of eventSubject which value to copy, and the second
            // element is the value itself. The returned subscription is not kept.
            copyButton.clicks().subscribe { eventSubject.onNext(Pair("EVENT_COPY_RECEIVER_NAME", receiver.name)) }

            // Once laid out, hide the copy action when there is nothing to copy
            view.post { copyButton.visibility = if (fieldTv.text.isNullOrEmpty()) View.GONE else View.VISIBLE }
        }
        // A long press on the whole row sends the same event as the copy button, so either gesture
        // copies the receiver name.
        receiverRow.longClicks().subscribe { eventSubject.onNext(Pair("EVENT_COPY_RECEIVER_NAME", receiver.name)) }

        val addressRow = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row_with_copy_button, parent, false)
        val addressRowViewHolder = RecordRowWithCopyButtonViewHolder(addressRow).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_address)
            fieldTv.text = receiver.address
            copyButton.clicks().subscribe { eventSubject.onNext(Pair("EVENT_COPY_RECEIVER_ADDRESS", receiver.address)) }

            // Once laid out, hide the copy action when there is nothing to copy
            view.post { copyButton.visibility = if (fieldTv.text.isNullOrEmpty()) View.GONE else View.VISIBLE }
        }
        addressRow.longClicks().subscribe { eventSubject.onNext(Pair("EVENT_COPY_RECEIVER_ADDRESS", receiver.address)) }

        // The mobile and phone rows use the plain row layout, so they have no copy button or
        // long-press action.
        val phoneRow = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        val phoneRowViewHolder = RecordRowViewHolder(phoneRow).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_mobile)
            fieldTv.text = receiver.cellphone
        }

        val telRow = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        val telRowViewHolder = RecordRowViewHolder(telRow).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_phone)
            fieldTv.text = receiver.phone
        }

        // None of these views can be null, so the list always holds four rows, in the order
        // receiver, address, mobile, phone.
        return listOfNotNull(receiverRow, addressRow, phoneRow, telRow)
    }

    // 取貨付款

    private fun getPostCodRows(): List<View> {
        // Shows the same four receiver fields as the home-delivery rows, but every row uses the
        // plain layout with no copy actions.
        val receiver = order.receiver ?: return emptyList()

        val receiverRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_receiver)
            fieldTv.text = receiver.name
        }
        val addressRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_address)
            fieldTv.text = receiver.address
        }
        val mobileRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_mobile)
            fieldTv.text = receiver.cellphone
        }
        val phoneRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_phone)
            fieldTv.text = receiver.phone
        }

        // The rows are taken from the holders' views because the inflated views were never kept in
        // locals here.
        return listOfNotNull(receiverRowViewHolder.view, addressRowViewHolder.view, mobileRowViewHolder.view, phoneRowViewHolder.view)
    }

    // 超商

    override fun getCvsRows(): List<View> {
        val receiver = order.receiver ?: return emptyList()
        // Store rows need both the pickup store name and id
        val cvsReceiver = if (receiver.pickupStoreName.isNullOrEmpty() || receiver.pickupStoreId.isNullOrEmpty()) {
            null
        } else {
            receiver
        } ?: return emptyList()

        val cvsReceiverRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_receiver)
            fieldTv.text = cvsReceiver.name
        }

        // The amount due at pickup is shown only when needPickupListings holds for this view type.
        // Its value is enlarged to 20sp so it stands out.
        val payableAmountRowViewHolder = if (order.needPickupListings(viewType)) {
            RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
                labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_payable_price)
                fieldTv.apply {
                    text = StringUtils.getPrice(order.payableAmount)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                }
            }
        } else {
            null
        }

        val receiveStoreRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_receive_store)
            // The store name is followed by its id in parentheses; name "A" and id "123" display
            // as "A(123)".
            fieldTv.text = "${cvsReceiver.pickupStoreName}(${cvsReceiver.pickupStoreId})"
        }

        val cellphoneRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_mobile)
            fieldTv.text = cvsReceiver.cellphone
        }

        // The pickup deadline row needs both needPickupListings and a non-null aggregate. The
        // deadline is read as epoch seconds and formatted as a date only.
        val pickupDueTimeRowViewHolder = if (order.needPickupListings(viewType)) {
            order.aggregate?.let { aggregate ->
                RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
                    labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_pickup_duetime)
                    fieldTv.text = TimesUtils.getFormatDateTimeStringFromEpochSecond(aggregate.pickupDueTime, "yyyy/MM/dd")
                }
            }
        } else {
            null
        }

        // Optional rows that were not built are dropped by listOfNotNull, and the remaining rows
        // keep this fixed order.
        return listOfNotNull(
            cvsReceiverRowViewHolder.view,
            payableAmountRowViewHolder?.view,
            receiveStoreRowViewHolder.view,
            cellphoneRowViewHolder.view,
            pickupDueTimeRowViewHolder?.view
        )
    }

    override fun getHighlightRows(): List<View> {
        // Highlight rows depend on the aggregate's status, so an order without one gets none.
        val aggregate = order.aggregate ?: return emptyList()

        // Highlight rows are built only when the status equals 205 exactly. Any other status
        // yields an empty list.
        if (aggregate.status != 205) {
            return emptyList()
        }

        val shippingNoRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_shipping_no)
            fieldTv.apply {
                // The shipping number is shown split with a space every 4 characters, and drawn
                // large and red.
                text = StringUtils.insertPeriodically(order.listingShippingNo, " ", 4)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                setTextColor(ContextCompat.getColor(context, R.color.auc_red))
            }
        }.also {
            // A long press copies the raw listingShippingNo, not the space-separated text that is
            // displayed.
            it.view.longClicks().subscribe { eventSubject.onNext(Pair("EVENT_COPY_SHIPPING_NUMBER", order.listingShippingNo)) }
        }

        // The seller phone row is built only for Fami or Hilife orders. A missing shipping object
        // or seller phone displays "---" instead of an empty field.
        val sellerPhoneRowViewHolder = if (order.isFamiOrder || order.isHilifeOrder) {
            val sellerPhone = order.shipping?.sellerPhone ?: "---"

            RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
                labelTv.setText(R.string.auc_order_action_success_instruction_process_4_fami_port)
                fieldTv.apply {
                    text = sellerPhone
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                    setTextColor(ContextCompat.getColor(context, R.color.auc_red))
                }
            }
        } else {
            null
        }

        val priceRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_payment_info_order_price)
            fieldTv.text = StringUtils.getPrice(order.price)
        }

        val payableAmountRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_payable_price)
            fieldTv.text = StringUtils.getPrice(order.payableAmount)
        }

        // The list holds three or four rows: shipping number, the optional seller phone, order
        // price and payable amount.
        return listOfNotNull(shippingNoRowViewHolder.view, sellerPhoneRowViewHolder?.view, priceRowViewHolder.view, payableAmountRowViewHolder.view)
    }

    override fun getMetroExpressRows(): List<View> {
        // Both the shipping detail and the receiver are required; if either is missing, no metro
        // express rows are produced.
        val shippingDetail = order.shippingDetail
        val receiver = order.receiver ?: return emptyList()

        shippingDetail ?: return emptyList()

        val receiverRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_receiver)
            fieldTv.text = receiver.name
        }

        // The shipping type row appears only when the whole shipping → type → title chain is
        // non-null.
        val shippingTypeRowViewHolder = order.shipping?.type?.title?.let {
            RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
                labelTv.setText(R.string.auc_my_order_detail_shipping_info_shipping_type)
                fieldTv.text = it
            }
        }

        val specifiedShippingDateTimeRowViewHolder = if (shippingDetail != null) {
            RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
                labelTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_specified_shipping_date_time)
                // The expected ship-from and ship-to values are turned into one display string by
                // getMetroExpressSpecifiedShippingDateTime.
                fieldTv.text = getMetroExpressSpecifiedShippingDateTime(shippingDetail.expectShipTimeFrom, shippingDetail.expectShipTimeTo)
            }
        } else {
            null
        }

        val addressRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_address)
            fieldTv.text = receiver.address
        }

        val mobileRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_mobile)
            fieldTv.text = receiver.cellphone
        }

        val phoneRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_phone)
            fieldTv.text = receiver.phone
        }

        // The note row is added only when the buyer left a non-empty remark.
        val shippingNoteRowViewHolder = if (shippingDetail.buyerRemark.isNullOrEmpty().not()) {
            RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
                labelTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_note)
                fieldTv.text = shippingDetail.buyerRemark
            }
        } else {
            null
        }

        // The size limit row always shows the same fixed resource text, whatever the order
        // contains.
        val sizeLimitationRowViewHolder = RecordRowViewHolder(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)).apply {
            labelTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_size_limitation)
            fieldTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_size_limitation_detail)
        }

        // The optional type, date-time and note rows are dropped when they were not built. The
        // other five rows are always present.
        return listOfNotNull(
            receiverRowViewHolder.view,
            shippingTypeRowViewHolder?.view,
            specifiedShippingDateTimeRowViewHolder?.view,
            addressRowViewHolder.view,
            mobileRowViewHolder.view,
            phoneRowViewHolder.view,
            shippingNoteRowViewHolder?.view,
            sizeLimitationRowViewHolder.view
        )
    }

    /**
     * Returns null when there are no rows at all, so callers can skip the card entirely rather
     * than show an empty one.
     */
    override fun getView(): View? {
        val cardLayoutRows = getCardLayoutRows()
        return if (cardLayoutRows.isNotEmpty()) {
            val cardView = layoutInflater.inflate(R.layout.auc_listitem_order_action_success_first_card, parent, false)
            val cardLayout = cardView.findViewById<ViewGroup>(R.id.layout_order_success_first_card_yellow_card)

            // Rows are added in list order, so the highlight rows sit above the delivery-kind
            // rows.
            cardLayoutRows.forEach { cardLayout.addView(it) }

            val showShippingSheetBtn = cardView.findViewById<Button>(R.id.btn_order_success_first_card_show_shipping_sheet)
            // The shipping-sheet button is visible only for post-COD orders.
            showShippingSheetBtn.visibility = if (order.isPostCodOrder) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The listener is attached even when the button is hidden. The event carries a null
            // value because only the key matters.
            showShippingSheetBtn.setOnClickListener { eventSubject.onNext(Pair("EVENT_SHOW_CVS_SHIPPING_SHEET", null)) }
            cardView
        } else {
            null
        }
    }

    override fun getCardLayoutRows(): List<View> {
        // The checks run top to bottom and the first match wins. An order that passes both
        // isNormalOrder and isCvsOrder therefore gets only the general rows, and an order that
        // matches no check gets none.
        val cardLayoutRows = when {
            order.isNormalOrder -> this.getGeneralRows()
            order.isPostCodOrder -> this.getPostCodRows()
            order.isCvsOrder -> this.getCvsRows()
            order.isMetroExpressOrder -> this.getMetroExpressRows()
            else -> emptyList()
        }

        // Highlight rows are put in front of the delivery rows. For a status-205 order that
        // matches no delivery kind, the card still shows the highlight rows alone.
        return getHighlightRows() + cardLayoutRows
    }
}
