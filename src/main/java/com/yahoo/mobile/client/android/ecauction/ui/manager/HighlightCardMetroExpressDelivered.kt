/*
 * Builds the order-detail highlight card for a metro-express order whose shipment has been
 * delivered. getView inflates the yellow status card and fills it from getTagSpec,
 * getProcessStateText and getShippingDetails, then wires the chat button. getActionView separately
 * builds the optional action row from getActionButtonText, getActionText and
 * getActionButtonClickEvent. Clicks are reported as Pair(eventName, payload) on the inherited
 * eventSubject, and each click subscription is kept in the inherited subscriptions collection.
 * Notice text, ship date and time-period text are taken from MetroExpressInfoProvider's
 * implementations.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.ui.ClickableString
import com.yahoo.mobile.client.android.ecauction.util.buyerId
import com.yahoo.mobile.client.android.ecauction.util.canRating
import com.yahoo.mobile.client.android.ecauction.util.getGivenRatingCount
import com.yahoo.mobile.client.android.ecauction.util.needReplenishment
import com.yahoo.mobile.client.android.ecauction.util.sellerId
import com.yahoo.mobile.client.android.ecauction.util.shippingDetail
import com.yahoo.mobile.client.android.ecauction.util.getMetroExpressStateDeliveredTagSpec
import com.yahoo.mobile.client.android.libs.mango.Tag
import org.threeten.bp.Duration

/**
 * The constructor arguments go straight to HighlightCard; order, parent and viewType are the
 * inherited values that every override reads.
 */
class HighlightCardMetroExpressDelivered(
    order: ECOrder,
    parent: ViewGroup,
    viewType: ECConstants.OrderViewType
): HighlightCard(order, parent, viewType), MetroExpressInfoProvider {
    /**
     * The event follows the same first test as the label: replenishment when needReplenishment
     * holds, otherwise the rating-page event. It therefore never returns null here, and the
     * payload is always Unit.
     */
    override fun getActionButtonClickEvent(): Pair<String, *>? {
        return when {
            order.needReplenishment(viewType) -> {
                Pair("EVENT_BUYER_REPLENISHMENT", Unit)
            }
            else -> {
                Pair("EVENT_GO_TO_RATING_PAGE", Unit)
            }
        }
    }

    /**
     * Replenishment wins over rating. When rating is allowed, the given-rating count picks the
     * label: 0 means give, 1 or 2 means change, and 3 means show, so a count of 2 yields the
     * change-rating label. Any other count, or an order that cannot be rated, falls back to the
     * base class label.
     */
    override fun getActionButtonText(): String? {
        return when {
            order.needReplenishment(viewType) -> {
                getString(R.string.auc_my_order_detail_yellow_button_replenishment)
            }
            order.canRating() -> {
                val ratingCount = order.getGivenRatingCount(viewType)
                when {
                    ratingCount == 0 -> getString(R.string.auc_my_order_detail_yellow_button_give_rating)
                    1 <= ratingCount && 2 >= ratingCount -> getString(R.string.auc_my_order_detail_yellow_button_change_rating)
                    ratingCount == 3 -> getString(R.string.auc_my_order_detail_yellow_button_show_rating)
                    else -> super.getActionButtonText()
                }
            }
            else -> super.getActionButtonText()
        }
    }

    /**
     * Unless replenishment is needed, the rating prompt names the other party: a BUYER view
     * inserts the seller word, and every other view type inserts the buyer word.
     */
    override fun getActionText(): String? {
        if (order.needReplenishment(viewType)) {
            return getString(R.string.auc_my_order_detail_action_replenishment)
        }
        val action = getString(
            when (viewType) {
                ECConstants.OrderViewType.BUYER -> R.string.auc_seller
                else -> R.string.auc_buyer
            }
        )
        return context.getString(R.string.auc_my_order_detail_action_rating, action)
    }

    /**
     * No row is built when the label is null or empty, so the caller gets null. The row is
     * inflated with attachToRoot false, which leaves adding it to the caller. getActionButtonText
     * is called twice, once for this check and once for the button text.
     */
    override fun getActionView(): View? {
        var actionView: View? = null
        val actionButtonTextCharSequence = getActionButtonText()
        if (!actionButtonTextCharSequence.isNullOrEmpty()) {
            actionView = layoutInflater
                .inflate(
                    R.layout.auc_listitem_my_order_detail_action_row,
                    parent,
                    false
                )
            val actionRow = OrderDetailActionRowViewHolder(actionView)
            actionRow.actionTv.text = getActionText()
            actionRow.actionCapsuleButton.visibility = View.VISIBLE
            actionRow.actionCapsuleButton.text = getActionButtonText()
            val actionButtonClickEvent = getActionButtonClickEvent()
            // The same Pair instance is sent on every fast click. Storing the subscription in
            // subscriptions ties its lifetime to the card's other click subscriptions.
            if (null != actionButtonClickEvent) {
                subscriptions.add(
                    FastClickUtils.fastClicks(actionRow.actionCapsuleButton)
                        .subscribe {
                            eventSubject.onNext(actionButtonClickEvent)
                        }
                )
            }
        }
        return actionView
    }

    /**
     * The super<MetroExpressInfoProvider> qualifier selects the interface's implementation
     * explicitly.
     */
    override fun getMetroExpressNoticeText(): CharSequence? =
        super<MetroExpressInfoProvider>.getMetroExpressNoticeText()

    /**
     * The result is empty unless shippingDetail exists and isDeliver is true. deliverDuration is
     * in seconds.
     */
    override fun getProcessStateText(): CharSequence {
        return order.shippingDetail
            ?.takeIf {
                it.isDeliver
            }?.let {
                val deliverDuration = Duration.ofSeconds(it.deliverDuration)
                when {
                    // For example, 5400 seconds gives 1 hour, and removing that hour leaves 1800
                    // seconds, or 30 minutes, so the hour-and-minute format is used. 1799 seconds
                    // gives 0 hours and falls through to the minute format with 29, because
                    // toMinutes truncates.
                    deliverDuration.toHours() > 0 -> {
                        val hours = deliverDuration.toHours()
                        val minutes = deliverDuration.minusHours(hours).toMinutes()

                        context.getString(
                            R.string.auc_my_order_detail_shipping_info_metro_express_cost_times_in_format_hour_min,
                            hours,
                            minutes
                        )
                    }
                    else -> {
                        val minutes = deliverDuration.toMinutes()

                        context.getString(
                            R.string.auc_my_order_detail_shipping_info_metro_express_cost_times_in_format_min,
                            minutes
                        )
                    }
                }
            }
            ?: ""
    }

    /**
     * This delegates explicitly to MetroExpressInfoProvider, like the other qualified super calls.
     */
    override fun getShipDate(): String? =
        super<MetroExpressInfoProvider>.getShipDate()

    /**
     * Builds up to four rows in a fixed order: shipping time, delivery time, price and pickup
     * number. listOfNotNull drops each row whose condition fails, so a null shippingDetail yields
     * an empty list. Rows are inflated without attaching, and getView adds them.
     */
    override fun getShippingDetails(parent: ViewGroup): List<View> =
            listOfNotNull(
                order.shippingDetail
                    ?.deliverTime
                    ?.takeIf { it > 0 }
                    ?.let {
                        layoutInflater
                            .inflate(
                                R.layout.auc_listitem_my_order_detail_general_item_row,
                                parent,
                                false
                            )
                            .apply {
                                with(RecordRowViewHolder(this)) {
                                    labelTv.text =
                                        getString(R.string.auc_my_order_detail_shipping_info_metro_express_actual_shipping_date_time)
                                    fieldTv.text =
                                        TimesUtils.getFormatDateTimeStringFromEpochSecond(
                                            it,
                                            "yyyy/MM/dd HH:mm"
                                        )
                                }
                            }
                    },
                order.shippingDetail
                    ?.buyerReceiveTime
                    ?.takeIf { it > 0 }
                    ?.let {
                        layoutInflater
                            .inflate(
                                R.layout.auc_listitem_my_order_detail_general_item_row,
                                parent,
                                false
                            )
                            .apply {
                                with(RecordRowViewHolder(this)) {
                                    labelTv.text =
                                        getString(R.string.auc_my_order_detail_shipping_info_metro_express_delivered_date_time)
                                    fieldTv.text =
                                        TimesUtils.getFormatDateTimeStringFromEpochSecond(
                                            it,
                                            "yyyy/MM/dd HH:mm"
                                        )
                                }
                            }
                    },
                order.shippingDetail?.takeIf { viewType == ECConstants.OrderViewType.SELLER }
                    ?.let {
                        layoutInflater
                            .inflate(
                                R.layout.auc_listitem_my_order_detail_general_item_row,
                                parent,
                                false
                            )
                            .apply {
                                with(RecordRowViewHolder(this)) {
                                    labelTv.text =
                                        getString(R.string.auc_my_order_detail_shipping_info_metro_express_shipping_price)
                                    fieldTv.text =
                                        context.getString(
                                            R.string.auc_my_order_detail_shipping_info_metro_express_actual_paid_shipping_price,
                                            it.originalExpressPrice,
                                            it.actualExpressPrice
                                        )
                                }
                            }
                    },
                order.shippingDetail
                    ?.pickupNo
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { pickupNo ->
                        layoutInflater
                            .inflate(
                                R.layout.auc_listitem_my_order_detail_general_item_row,
                                parent,
                                false
                            )
                            .apply {
                                with(RecordRowViewHolder(this)) {
                                    labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_ticket_no)

                                    fieldTv.text = pickupNo.run {
                                        val logisticsInfoUrl = order.shippingDetail?.logisticsInfoUrl

                                        // The number stays plain text when logisticsInfoUrl is
                                        // null or fails URLUtil.isValidUrl. Otherwise it becomes a
                                        // clickable span.
                                        if (null == logisticsInfoUrl || !URLUtil.isValidUrl(logisticsInfoUrl)) {
                                            this
                                        }
                                        else {
                                            SpannableString(pickupNo).apply {
                                                // make it clickable
                                                val clickableString = ClickableString(
                                                    {
                                                        // A VIEW intent for the URL is wrapped in a chooser,
                                                        // so the user picks the app that opens it.
                                                        val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(logisticsInfoUrl))
                                                        context.startActivity(Intent.createChooser(viewIntent, getString(R.string.auc_select_the_tool_to_open)))
                                                    },
                                                    colorLinkActive,
                                                    resources.getDimension(R.dimen.text_size_14)
                                                )
                                                // The span covers the whole pickup number, from
                                                // index 0 to its length.
                                                setSpan(clickableString, 0, pickupNo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                            }
                                        }
                                    }
                                }
                            }
                    }
            )

    override fun getShippingTimePeriodDesc(start: Long, end: Long): String =
        super<MetroExpressInfoProvider>.getShippingTimePeriodDesc(start, end)

    /**
     * The tag spec comes from a Context extension specific to the delivered metro-express state.
     */
    override fun getTagSpec(): Tag.Spec = context.getMetroExpressStateDeliveredTagSpec()

    /**
     * Each call inflates a new card, detached from parent, and fills it. The description is set at
     * 20sp regardless of the layout's own size.
     */
    override fun getView(): View {
        return layoutInflater
            .inflate(
                R.layout.auc_listitem_my_order_detail_metro_express_general_card,
                parent,
                false
            )
            .apply {
                with (MetroExpressCardViewHolder(this)) {
                    mainStatusContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.auc_my_order_detail_metro_express_card_background_color_yellow
                        )
                    )
                    // getTagSpec, getProcessStateText and getShippingDetails are overridable
                    // hooks, so this assembly order is the only place they meet.
                    tag.spec = getTagSpec()
                    descriptionTv.let {
                        it.text = getProcessStateText()
                        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
                    }

                    // Rows are appended after whatever the inflated container already holds.
                    // Calling getShippingDetails again would inflate a fresh set of rows.
                    getShippingDetails(shippingDetailContainer).forEach {
                        shippingDetailContainer.addView(it)
                    }

                    // If this is Buyer View, it displays seller in chat button
                    // Otherwise it displays buyer in chat button
                    val chatPartnerId = (when (viewType) {
                        ECConstants.OrderViewType.BUYER -> order.sellerId
                        else -> order.buyerId
                    })

                    // With a null partner id, the button keeps its layout visibility and gets no
                    // click subscription.
                    chatPartnerId?.let { chatPartnerIdNotNull ->
                        chatCapsuleButton.visibility = View.VISIBLE
                        subscriptions.add(
                            FastClickUtils.fastClicks(chatCapsuleButton)
                                .subscribe {
                                    // Unlike the action-row events, this payload is the partner
                                    // id, captured once when the view is built.
                                    eventSubject.onNext(
                                        Pair("EVENT_START_ONE_ON_ONE_CHAT", chatPartnerIdNotNull)
                                    )
                                }
                        )
                    }

                    // Show the watermark instead of the date.
                    dateTv.visibility = View.GONE
                    // The watermark always replaces the date on this card, whatever the order data
                    // holds.
                    watermarkTv.visibility = View.VISIBLE
                }
            }
    }
}
