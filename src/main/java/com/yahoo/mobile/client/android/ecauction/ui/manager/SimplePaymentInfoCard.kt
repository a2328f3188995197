/*
 * Builds the payment-information card for an order detail screen, shared by buyer and seller views
 * and told apart by viewType. getView returns null when the order lacks a payment type, a payment
 * status text, an aggregate or a summary. Otherwise it inflates the container, sets the title and
 * adds, in order, whatever rows the subclass's getCardLayoutRows returns. Subclasses compose those
 * rows from the protected helpers: getSharedLayoutRows for the common order and payment rows, and
 * getEscrowLayoutRow for an optional clickable escrow row that pushes an event onto eventSubject.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.util.Pair

import com.jakewharton.rxbinding3.view.clicks
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.getPrice
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrderPromotionValue
import com.yahoo.mobile.client.android.ecauction.util.escrowStatusText
import com.yahoo.mobile.client.android.ecauction.util.getPromotionByType
import com.yahoo.mobile.client.android.ecauction.util.isEscrowActivated
import com.yahoo.mobile.client.android.ecauction.util.isMetroExpressOrder
import com.yahoo.mobile.client.android.ecauction.util.isPaymentTypeEasyPay
import com.yahoo.mobile.client.android.ecauction.util.paymentTypeStatusText
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils

abstract class SimplePaymentInfoCard(
        val order: ECOrder,
        parent: ViewGroup,
        val viewType: ECConstants.OrderViewType) : BasicCard(parent) {

    private val colorRed: Int = ContextCompat.getColor(context, R.color.auc_red)
    /**
     * This is computed once, when the card is constructed, so later changes to the order do not
     * affect it. If any one of the four checks fails, getView returns null.
     */
    private val isInvalidData: Boolean = (order.payment?.type == null ||
            order.paymentTypeStatusText.isEmpty() ||
            order.aggregate == null ||
            order.summary == null)

    /**
     * The buyer warning covers statuses 110, 111 and 112 inclusive. A null aggregate or status
     * makes the range check false.
     */
    private fun shouldShowPaidPriceWarningForBuyer() = viewType == ECConstants.OrderViewType.BUYER &&
            order.aggregate?.status in 110..112

    /**
     * The seller warning covers only these four statuses, so 107 is excluded. A null status is not
     * in the list, so the check gives false.
     */
    private fun shouldShowPaidPriceWarningForSeller() = viewType == ECConstants.OrderViewType.SELLER &&
            order.aggregate?.status in listOf(105, 106, 108, 109)

    /**
     * This puts a gray exclamation icon to the left of the paid-amount text, spaced from the text
     * by the item margin.
     */
    private fun showPaidPriceWarningIcon(textView: TextView) {
        val warningIcon = ContextCompat.getDrawable(context, R.drawable.auc_icon_exclamation_gray)

        textView.apply {
            compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.auc_margin_item)
            // Any existing compound drawables on the view are replaced, with the icon on the left at
            // its own size.
            setCompoundDrawablesWithIntrinsicBounds(warningIcon, null, null, null)
        }
    }

    /**
     * The result is an empty list when the order has no escrow status text; otherwise it holds
     * exactly one row. The click subscription is kept in subscriptions. Each click emits a Pair
     * whose key is "EVENT_GO_TO_ESCROW_PAGE" and whose payload is null.
     */
    protected fun getEscrowLayoutRow(parent: ViewGroup): List<View> {
        return order.escrowStatusText?.let {
            val debugLayout = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
            RecordRowViewHolder(debugLayout).apply {
                labelTv.setText(R.string.auc_my_order_status_text_escrow_entry)

                fieldTv.apply {
                    text = it
                    setTextColor(colorLinkActive)
                    subscriptions.add(
                            clicks().subscribe {
                                eventSubject.onNext(Pair("EVENT_GO_TO_ESCROW_PAGE", null))
                            })
                }
            }

            listOf(debugLayout)
        } ?: emptyList()
    }

    /**
     * The rows are returned in a fixed order: order id, creation time, payment type, order price,
     * reward points, paid amount, EasyPay id. The reward-point and EasyPay rows are optional and
     * are dropped by listOfNotNull when absent.
     */
    protected fun getSharedLayoutRows(parent: ViewGroup): List<View> {
        val orderIdView = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        RecordRowViewHolder(orderIdView).apply {
            labelTv.setText(R.string.auc_my_order_detail_payment_info_order_id)
            fieldTv.text = order.id
        }

        val createdTimeView = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        RecordRowViewHolder(createdTimeView).apply {
            labelTv.setText(R.string.auc_my_order_detail_payment_info_create_time)
            // createTime is read as epoch seconds and shown as, for example, "2020/01/31 14:05".
            fieldTv.text = TimesUtils.getFormatDateTimeStringFromEpochSecond(order.createTime, "yyyy/MM/dd HH:mm")
        }

        val paymentTypeView = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        RecordRowViewHolder(paymentTypeView).apply {
            labelTv.setText(R.string.auc_my_order_detail_payment_info_paytype)
            // The payment type title and the status text are joined by a colon, so "X" and "Y"
            // become "X:Y".
            fieldTv.text = String.format(
                    "%s:%s",
                    order.payment?.type?.title,
                    order.paymentTypeStatusText)

            // The lock icon is shown only when the escrow feature is enabled, escrow is activated
            // on the order and the payment type is EasyPay.
            if (FeatureControlUtils.isEnableEscrow() && order.isEscrowActivated && order.isPaymentTypeEasyPay) {
                AppCompatResources.getDrawable(parent.context, R.drawable.auc_vt_ic_escrow_locker)?.apply {
                    val dimens = parent.context.resources.getDimensionPixelSize(R.dimen.auc_escrow_lock_icon_dimen)
                    // setCompoundDrawables does not size the drawable itself. The bounds are set
                    // explicitly to a square of the escrow icon dimension; without them the icon
                    // would not show at the intended size.
                    bounds = Rect(0, 0, dimens, dimens)
                }?.also {
                    fieldTv.setCompoundDrawables(/*left*/null, null, /*right*/it, null)
                }
            }
        }

        val orderPriceView = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        RecordRowViewHolder(orderPriceView).apply {
            labelTv.setText(R.string.auc_my_order_detail_payment_info_order_price)
            // Metro express orders always show the plain price. Other orders use the "shipping
            // price changed" wording only when the summary marks the ship price as changed.
            fieldTv.text = if (order.isMetroExpressOrder) {
                order.price.getPrice()
            } else {
                if (order.summary?.isChangedShipPrice == true) {
                    context.getString(R.string.auc_my_order_detail_shipping_price_changed, order.price.getPrice())
                } else {
                    order.price.getPrice()
                }
            }
        }

        // This row exists only when the used reward points are above zero; zero or any null along
        // the chain yields null, and the row is dropped. For example, 50 used points show as "-"
        // followed by the formatted price of 50.0.
        val rewardPointView = order.payment?.rewardPointInfo?.usedPoint?.toDouble()?.takeIf { taken ->
            taken > 0
        }?.let { paidPrice ->
            layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false).apply {
                val holder = RecordRowViewHolder(this)

                holder.labelTv.setText(R.string.auc_my_order_detail_payment_info_reward_point)

                // Sellers see the negative amount with a hint on a second line. Every other view
                // type sees only the negative amount, in the price text color.
                when (viewType) {
                    ECConstants.OrderViewType.SELLER -> {
                        holder.fieldTv.text = String.format(
                                "-%s\n%s",
                                paidPrice.getPrice(),
                                getString(R.string.auc_my_order_detail_payment_info_reward_point_hint))
                    }
                    else -> {
                        holder.fieldTv.apply {
                            setTextColor(colorTextPrice)
                            text = String.format(
                                    "-%s",
                                    paidPrice.getPrice())
                        }
                    }
                }
            }
        }

        val paidPriceView = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
        RecordRowViewHolder(paidPriceView).apply {
            labelTv.setText(R.string.auc_my_order_detail_payment_info_paid_price)

            // The warning icon is added before the text is set and depends on both the view type
            // and the aggregate status.
            if (shouldShowPaidPriceWarningForBuyer() || shouldShowPaidPriceWarningForSeller()) {
                showPaidPriceWarningIcon(fieldTv)
            }

            fieldTv.apply {
                text = order.paidAmount.getPrice()
                if (viewType == ECConstants.OrderViewType.BUYER) setTextColor(colorTextPrice)
            }

            // This runs after the formatted amount is set, so an amount whose integer value is 0
            // is shown as "-" in its place.
            if (order.paidAmount.toInt() == 0) fieldTv.text = "-"
        }

        // The EasyPay id row is built only for EasyPay orders; otherwise the value is null and the
        // row is left out of the result.
        val orderIdEasyPay: View? = if (order.isPaymentTypeEasyPay) {
            layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false).apply {
                RecordRowViewHolder(this).apply {
                    labelTv.setText(R.string.auc_my_order_detail_payment_info_easypay_id)
                    fieldTv.text = order.payment?.id
                }
            }
        } else null

        return listOfNotNull(orderIdView, createdTimeView, paymentTypeView, orderPriceView,
                rewardPointView, paidPriceView, orderIdEasyPay)
    }

    /**
     * The "shipfee" promotion is looked up among the summary promotions. The result is a pair of
     * the promotion value and a string, or null.
     */
    fun getShipFeePromotion(): kotlin.Pair<ECOrderPromotionValue, String>? =
            getPromotionByType(order.summary?.promotions, "shipfee")

    /**
     * Subclasses choose which rows appear and in what order. parent is the card body, used only as
     * the inflation parent; getView adds the returned rows itself.
     */
    abstract fun getCardLayoutRows(parent: ViewGroup): List<View>

    override fun getView(): View? {
        return when {
            isInvalidData -> null
            else -> layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_card_container, parent, false).apply {
                findViewById<TextView>(R.id.tv_my_order_detail_card_title).apply {
                    setText(R.string.auc_my_order_detail_payment_info_title)
                }
                findViewById<ViewGroup>(R.id.tv_my_order_detail_card_body).apply {
                    getCardLayoutRows(this).forEach { addView(it) }
                }
            }
        }
    }
}
