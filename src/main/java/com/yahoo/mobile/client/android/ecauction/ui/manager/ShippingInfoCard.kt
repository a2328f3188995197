/*
 * Builds the shipping-information card for an order detail screen, picking a set of labelled rows
 * by the order's shipping kind. getView first checks isRequireDataPrepared, then calls
 * getCardLayoutRows, which sends the work to getGeneralRows, getCvsRows or getMetroExpressRows.
 * Each of these inflates one general item row per field and uses listOfNotNull to drop rows that
 * don't apply. The remaining rows are added, in order, to the body of an inflated card container
 * under a fixed title. Shipping-number rows turn taps, copy-button taps and long presses into
 * Pair(event name, value) items on eventSubject, so whoever listens to that subject handles
 * navigation and copying.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.yahoo.mobile.client.android.ecauction.util.isMetroExpressOrder
import com.yahoo.mobile.client.android.ecauction.util.isNormalOrder
import com.yahoo.mobile.client.android.ecauction.util.isPostCodOrder
import com.yahoo.mobile.client.android.ecauction.util.isSevenOrder
import com.yahoo.mobile.client.android.ecauction.util.needPickupListings
import com.yahoo.mobile.client.android.ecauction.util.shippingDetail
import com.yahoo.mobile.client.android.ecauction.util.showShippingCard
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize

/**
 * Open so subclasses can override row building. viewType is passed to needPickupListings and
 * showShippingCard, so the same order can show different rows in different views.
 */
open class ShippingInfoCard(
    val order: ECOrder,
    parent: ViewGroup,
    val viewType: ECConstants.OrderViewType
) : BasicCard(parent), ShippingInfoProvider{
    /**
     * Branch order matters: an order that matches both the normal/post-COD checks and the CVS
     * check gets the general rows, because the first matching branch wins. Any other kind gives an
     * empty list, which getView turns into a null view.
     */
    override fun getCardLayoutRows(): List<View> {
            val layoutRows = when{
                order.isNormalOrder || order.isPostCodOrder -> getGeneralRows()
                order.isCvsOrder -> getCvsRows()
                order.isMetroExpressOrder -> getMetroExpressRows()
                else -> listOf()
            }

            return layoutRows
    }

    override fun getCvsRows(): List<View> {
        // With no receiver there is nothing to show. The return inside run leaves getCvsRows
        // itself, not only the lambda.
        val mainShipping = order.receiver ?:run{
            return listOf()
        }

        // Without both the pickup store name and id there is nothing to show
        if (mainShipping.pickupStoreName.isNullOrEmpty() || mainShipping.pickupStoreId.isNullOrEmpty()) {
            return listOf()
        }

        val mainShippingReceiver = mainShipping.name
        val mainShippingPickupStoreName = mainShipping.pickupStoreName
        val mainShippingPickupStoreId = mainShipping.pickupStoreId
        val mainShippingMobile = mainShipping.cellphone

        // The fraud alert is built in code rather than inflated, and it is always the first CVS
        // row. It uses 12sp red text, a 1.2 line-spacing multiplier, 16 padding on the sides and 8
        // on top and bottom.
        val rowsMsg = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            minHeight = R.dimen.auc_my_order_list_item_row_min_height.pixelSize()
            gravity = Gravity.CENTER_VERTICAL
            setText(R.string.auc_my_order_detail_shipping_info_cvs_fraud_alert)
            setTextColor(ContextCompat.getColor(context, R.color.auc_red))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setLineSpacing(0f,1.2f)
            // Reads the 16 offset once and uses it for both the left and right padding.
            R.dimen.common_space_16.pixelOffset().let {
                setPadding(it, R.dimen.common_space_8.pixelOffset(),it,R.dimen.common_space_8.pixelOffset())
            }
        }

        val rowReceiver = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_receiver)
            vh.fieldTv.text = mainShippingReceiver
            this
        }

        // Only built when needPickupListings(viewType) is true. Otherwise it is null, and
        // listOfNotNull leaves it out.
        val rowPayableAmount = if(order.needPickupListings(viewType)){
            with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
                val vh = RecordRowViewHolder(this)
                vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_payable_price)
                vh.fieldTv.text = StringUtils.getPrice(order.payableAmount)
                this
            }
        }else{
            null
        }

        val rowPickupStore = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_receive_store)
            // Shows the store name followed by its id in parentheses, for example name "A" and id
            // "123" give "A(123)". The check above ensures both are non-empty.
            vh.fieldTv.text = "$mainShippingPickupStoreName($mainShippingPickupStoreId)"
            this
        }

        val rowMobile = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_mobile)
            vh.fieldTv.text = mainShippingMobile
            this
        }

        // Reads listingShippingNo. When the number is empty the whole row is left out.
        val rowShippingNo = if(order.listingShippingNo.isNotEmpty()){
            val shippingNo = order.listingShippingNo
            createRecordRowWithCopyButton(parent) {
                labelTv.setText(R.string.auc_my_order_detail_shipping_info_shipping_no)
                fieldTv.text = shippingNo
                // Taps are wired only when a logistics URL is present. Without one, the row still
                // shows the number, but none of these three subscriptions are made.
                order.listingLogisticsInfoUrl.takeIf { it.isNotEmpty() }?.let {url->
                    fieldTv.setTextColor(this@ShippingInfoCard.colorLinkActive)
                    fieldTv.clicks().subscribe {
                        eventSubject.onNext(Pair("EVENT_GO_TO_CHECK_SHIPPING_STATUS", url))
                    }
                    copyButton.clicks().subscribe{
                        eventSubject.onNext(Pair("EVENT_COPY_SHIPPING_NUMBER", shippingNo))
                    }
                    // A long press anywhere on the row emits the same copy event as the copy
                    // button.
                    view.longClicks().subscribe{
                        eventSubject.onNext(Pair("EVENT_COPY_SHIPPING_NUMBER", shippingNo))
                    }
                }
            }
        }else{
            null
        }

        // Needs both a non-empty pickup number and isSevenOrder, so other CVS orders never show
        // this row.
        val rowPickupNo = if(order.listingPickupNo.isNotEmpty() && order.isSevenOrder){
            with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
                val vh = RecordRowViewHolder(this)
                vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_pickup_no)
                vh.fieldTv.text = order.listingPickupNo
                this
            }
        }else{
            null
        }

        val aggregate = order.aggregate
        // Needs needPickupListings(viewType) and a non-null aggregate. The due time is taken as
        // epoch seconds and shown as a date only, in the form yyyy/MM/dd.
        val rowPickupDueTime = if(order.needPickupListings(viewType) && aggregate != null){
            val pickUpDueTime = aggregate.pickupDueTime
            with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
                val vh = RecordRowViewHolder(this)
                vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_cvs_pickup_duetime)
                vh.fieldTv.text = TimesUtils.getFormatDateTimeStringFromEpochSecond(pickUpDueTime, "yyyy/MM/dd")
                this
            }
        }else{
            null
        }
        // The argument order sets the display order. The null rows that are skipped are payable
        // amount, shipping number, pickup number and due time.
        return listOfNotNull(
            rowsMsg, rowReceiver, rowPayableAmount, rowPickupStore, rowMobile, rowShippingNo, rowPickupNo, rowPickupDueTime
        )
    }

    /**
     * Used for normal and post-COD orders. Once a receiver exists, the receiver, address, mobile
     * and phone rows are always built, even if their fields are empty.
     */
    override fun getGeneralRows(): List<View> {
        val mainShipping = order.receiver ?:run{
            return listOf()
        }

        val mainShippingReceiver = mainShipping.name
        val mainShippingAddress = mainShipping.address
        val mainShippingPhone = mainShipping.phone
        val mainShippingMobile = mainShipping.cellphone

        val rowReceiver = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_receiver)
            vh.fieldTv.text = mainShippingReceiver
            this
        }

        val rowAddress = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_address)
            vh.fieldTv.text = mainShippingAddress
            this
        }

        val rowMobile = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_mobile)
            vh.fieldTv.text = mainShippingMobile
            this
        }

        val rowPhone = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_phone)
            vh.fieldTv.text = mainShippingPhone
            this
        }

        // This shipping-number row reads listingPickupNo, not listingShippingNo, and appears only
        // for post-COD orders, so normal orders never show it. It gets the same URL-dependent tap
        // wiring as the CVS row.
        val rowShippingNo = if(order.listingPickupNo.isNotEmpty() && order.isPostCodOrder){
            val shippingNo = order.listingPickupNo
            createRecordRowWithCopyButton(parent) {
                labelTv.setText(R.string.auc_my_order_detail_shipping_info_shipping_no)
                fieldTv.text = shippingNo
                order.listingLogisticsInfoUrl.takeIf { it.isNotEmpty() }?.let {url->
                    fieldTv.setTextColor(this@ShippingInfoCard.colorLinkActive)
                    fieldTv.clicks().subscribe {
                        eventSubject.onNext(Pair("EVENT_GO_TO_CHECK_SHIPPING_STATUS", url))
                    }
                    copyButton.clicks().subscribe{
                        eventSubject.onNext(Pair("EVENT_COPY_SHIPPING_NUMBER", shippingNo))
                    }
                    view.longClicks().subscribe{
                        eventSubject.onNext(Pair("EVENT_COPY_SHIPPING_NUMBER", shippingNo))
                    }
                }
            }
        }else{
            null
        }

        // Display order: receiver, address, mobile, phone, then the optional shipping number.
        return listOfNotNull(rowReceiver, rowAddress, rowMobile, rowPhone, rowShippingNo)
    }

    override fun getHighlightRows(): List<View> {
        // super<ShippingInfoProvider> explicitly picks the interface's implementation of this
        // method.
        return super<ShippingInfoProvider>.getHighlightRows()
    }

    override fun getMetroExpressRows(): List<View> {
        val shippingDetail = order.shippingDetail
        // Both the receiver and shippingDetail are required. If either is missing, no Metro
        // Express rows are shown.
        val mainShipping = order.receiver ?: return listOf()
        val shippingDetailObj = shippingDetail ?: return listOf()

        val shippingReceiver = mainShipping.name

        val rowsReceiver = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_receiver)
            vh.fieldTv.text = shippingReceiver
            this
        }

        // Left out when the shipping, its type or the type's title is null.
        val rowsShippingType = order.shipping?.type?.title?.let{
            with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent,false)){
                val vh = RecordRowViewHolder(this)
                vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_shipping_type)
                vh.fieldTv.text = it
                this
            }
        }

        // Always built in practice, because a null shippingDetail already returned above. The text
        // comes from the expected ship-time range passed to
        // getMetroExpressSpecifiedShippingDateTime.
        val rowsShippingDateTime = shippingDetail?.let {
            with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
                val vh = RecordRowViewHolder(this)
                vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_specified_shipping_date_time)
                vh.fieldTv.text = getMetroExpressSpecifiedShippingDateTime(it.expectShipTimeFrom, it.expectShipTimeTo)
                this
            }
        }

        val mainShippingAddress = mainShipping.address
        val rowsShippingAddress = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_address)
            vh.fieldTv.text = mainShippingAddress
            this
        }

        val mainShippingMobile = mainShipping.cellphone
        val rowsShippingMobile = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_mobile)
            vh.fieldTv.text = mainShippingMobile
            this
        }

        val mainShippingPhone = mainShipping.phone
        val rowsShippingPhone = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_phone)
            vh.fieldTv.text = mainShippingPhone
            this
        }

        // The buyer remark row appears only when the remark is non-null and non-empty.
        val rowsShippingBuyerRemark =shippingDetailObj.buyerRemark?.takeIf { it.isNotEmpty() }?.let {
            with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
                val vh = RecordRowViewHolder(this)
                vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_note)
                vh.fieldTv.text = it
                this
            }
        }

        // A fixed label and detail text from resources, always added as the last row.
        val rowsShippingMLimitsNote = with(layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)){
            val vh = RecordRowViewHolder(this)
            vh.labelTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_size_limitation)
            vh.fieldTv.setText(R.string.auc_my_order_detail_shipping_info_metro_express_size_limitation_detail)
            this
        }

        return listOfNotNull(
            rowsReceiver, rowsShippingType, rowsShippingDateTime, rowsShippingAddress, rowsShippingMobile, rowsShippingPhone, rowsShippingBuyerRemark, rowsShippingMLimitsNote
        )
    }

    /**
     * Passes straight to the ShippingInfoProvider implementation, so that is where the from/to
     * time range is formatted.
     */
    override fun getMetroExpressSpecifiedShippingDateTime(from: Long, to: Long): String {
        return super<ShippingInfoProvider>.getMetroExpressSpecifiedShippingDateTime(from, to)
    }

    /**
     * Returns null instead of an empty card when the data isn't ready or no rows were produced.
     */
    override fun getView(): View? {
        if(!isRequireDataPrepared()){
            return null
        }

        // Rows are built only after the readiness check passes, so no inflation happens for orders
        // that won't show the card.
        val layoutRows = getCardLayoutRows().takeIf { it.isNotEmpty() } ?: return null

        // Every row was inflated with attachToRoot false, so each has no parent yet and can be
        // added to this body exactly once.
        val res = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_card_container, parent, false)
            .apply {
                findViewById<TextView>(R.id.tv_my_order_detail_card_title).setText(R.string.auc_my_order_detail_shipping_info_title)
                // Rows are added in the order the row builder returned them, which sets their
                // top-to-bottom order in the card.
                findViewById<ViewGroup>(R.id.tv_my_order_detail_card_body).let {
                    layoutRows.forEach { row ->
                        it.addView(row)
                    }
                }
            }
        return res
    }

    /**
     * All three must hold: a non-empty shipping type id, a present aggregate, and
     * showShippingCard(viewType). If the type id is null or empty, the card is hidden.
     */
    override fun isRequireDataPrepared(): Boolean {
        return !order.shipping?.type?.id.isNullOrEmpty()
                && order.aggregate != null
                && order.showShippingCard(viewType)
    }
}
