/*
 * Builds the views of a yellow highlighted order card on top of HighlightCard, taking its content
 * from the YellowCardInfoProvider properties that subclasses override. getView stacks the
 * yellowCardLayoutRows views in a vertical, inset, yellow-backed LinearLayout, or gives null when
 * there are none. getActionView, getNoticeCard and getShippingButton inflate optional pieces. They
 * route clicks through FastClickUtils into eventSubject and keep each subscription in
 * subscriptions. Row factories inflate without attaching and let the caller style the row through
 * a view holder block.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

abstract class YellowHighlightCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType) : HighlightCard(order, parent, viewType), YellowCardInfoProvider {

    /**
     * Inflates with attachToRoot false, so the caller decides where the row goes; block runs on a
     * holder for the new view before it is returned.
     */
    fun createRecordRowTransactionFee(parent: ViewGroup, block: RecordRowTransactionFeeViewHolder.() -> Unit): View {
        return layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_transaction_fee_row, parent, false).apply {
            RecordRowTransactionFeeViewHolder(this).block()
        }
    }

    /**
     * A label and value row of the card; block styles the row further.
     */
    fun recordRowLayoutView(label: String, value: String?, block: RecordRowViewHolder.() -> Unit = {}): View {
        // Label and value are set before block runs, so block can still change them.
        return createRecordRow(parent) {
            labelTv.text = label
            fieldTv.text = value
            block()
        }
    }

    fun createRecordRowYellowCardInfo(parent: ViewGroup, block: YellowCardInfoViewHolder.() -> Unit): View {
        return layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_yellow_card_info, parent, false).apply {
            YellowCardInfoViewHolder(this).block()
        }
    }

    /**
     * The action text is always set. The capsule button is shown only when actionButtonText is
     * non-null, and it emits events only when actionButtonClickEvent is also set.
     */
    override fun getActionView(): View? {
        return layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_action_row, parent, false).apply {
            OrderDetailActionRowViewHolder(this).apply {
                actionTv.setText(actionText)
                actionButtonText?.also {
                    actionCapsuleButton.visibility = View.VISIBLE
                    actionCapsuleButton.text = it
                    actionButtonClickEvent?.also { event ->
                        subscriptions.add(FastClickUtils.fastClicks(actionCapsuleButton).subscribe { eventSubject.onNext(event) })
                    }
                }
            }
        }
    }

    fun getNoticeCard(): TextView? {
        // isNullOrEmpty treats a missing notice and an empty one alike, so both give no view.
        return if (noticeText.isNullOrEmpty()) {
            null
        } else {
            layoutInflater.inflate(R.layout.auc_listitem_order_detail_highlight_card_notice_row, parent, false).let { view ->
                (view as TextView).also {
                    it.text = noticeText
                    // Without a click event the notice is shown but emits nothing.
                    noticeClickEvent?.also { event ->
                        subscriptions.add(FastClickUtils.fastClicks(it).subscribe { eventSubject.onNext(event) })
                    }
                }
            }
        }
    }

    fun getShippingButton(): Button? {
        // The button exists only when a click event is set; the getter is read again inside let,
        // and the null check is repeated there.
        return if (showShippingSheetBtnClickEvent != null)
            (layoutInflater.inflate(R.layout.auc_listitem_order_detail_highlight_card_shipping_button, parent, false) as Button).also {
                showShippingSheetBtnClickEvent?.let { event ->
                    subscriptions.add(FastClickUtils.fastClicks(it).subscribe { eventSubject.onNext(event) })
                }
            }
        else null
    }


    override fun getView(): View? {
        // An empty row list gives no card at all rather than an empty yellow box.
        return if (yellowCardLayoutRows.isEmpty()) {
            null
        } else {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // The same dimension is used for both side margins, converted to whole pixels.
                    marginStart = context.resources.getDimensionPixelOffset(R.dimen.common_space_16)
                    marginEnd = context.resources.getDimensionPixelOffset(R.dimen.common_space_16)
                }
                setBackgroundColor(ContextCompat.getColor(context, R.color.auc_my_order_detail_yellow_card_background))
                // Dividers appear only between rows, so a single row shows none.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = ContextCompat.getDrawable(context, R.drawable.auc_divider_listitem_my_order_yellow_card)
                yellowCardLayoutRows.forEach { addView(it) }
            }
        }
    }

}
