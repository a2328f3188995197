/*
 * Builds the order-detail highlight card for a metro express order whose status reads as in
 * transit. getView inflates the card, loads both avatars and sets the tag, ship date and ETA text.
 * It then adds the rows from getShippingDetails, where each field yields a view or null depending
 * on the data and on whether viewType is BUYER or SELLER, and shows a dial button when a phone
 * number exists. getActionView separately builds a replenishment row whose button clicks are
 * pushed into the inherited eventSubject. Notice text and time-period text reuse the
 * MetroExpressInfoProvider defaults.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.ui.ClickableString
import com.yahoo.mobile.client.android.ecauction.util.needReplenishment
import com.yahoo.mobile.client.android.ecauction.util.shippingDetail
import com.yahoo.mobile.client.android.ecauction.util.getMetroExpressStateETATagSpec
import com.yahoo.mobile.client.android.ecauction.util.extension.loadAvatar
import com.yahoo.mobile.client.android.libs.mango.Tag

class HighlightCardMetroExpressInTransit(
    order: ECOrder,
    parent: ViewGroup,
    viewType: ECConstants.OrderViewType
) : HighlightCard(order, parent, viewType), MetroExpressInfoProvider {

    /**
     * Read from order on every access, so it is null when the order has no buyer or the buyer has
     * no avatar; loadAvatar receives that null as is.
     */
    private val buyerAvatarUrl: String?
        get() = order.buyer?.avatar

    private val sellerAvatarUrl: String?
        get() = order.seller?.avatar

    /**
     * Always non-null, so whenever getActionView shows the button it also subscribes to its
     * clicks; the payload is Unit.
     */
    override fun getActionButtonClickEvent(): Pair<String, *>? = Pair("EVENT_BUYER_REPLENISHMENT", Unit)

    /**
     * Null unless needReplenishment holds for the current viewType; a null here makes
     * getActionView return no row at all.
     */
    override fun getActionButtonText(): String? = if (order.needReplenishment(viewType))
            getString(R.string.auc_my_order_detail_action_replenishment)
        else null

    override fun getActionText(): String? = getString(R.string.auc_my_order_detail_yellow_button_replenishment)

    override fun getActionView(): View? {
            val actionButtonText = actionButtonText
            // An empty button text also suppresses the row, not only null.
            val showAction = actionButtonText != null && actionButtonText.isNotEmpty()
            return if (showAction) {
                val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_action_row, parent, false)
                val holder = OrderDetailActionRowViewHolder(view)
                holder.actionTv.text = actionText
                holder.actionCapsuleButton.visibility = View.VISIBLE
                holder.actionCapsuleButton.text = actionButtonText
                val eventObj = actionButtonClickEvent
                if (eventObj != null) {
                    // Each click emitted by fastClicks forwards the same event pair to
                    // eventSubject; the subscription is kept in subscriptions instead of being
                    // discarded.
                    subscriptions.add(FastClickUtils.fastClicks(holder.actionCapsuleButton)
                            .subscribe { eventSubject.onNext(eventObj) })
                }
                view
            } else null
        }

    /**
     * Picks the MetroExpressInfoProvider implementation explicitly instead of any HighlightCard
     * one.
     */
    override fun getMetroExpressNoticeText(): CharSequence? = super<MetroExpressInfoProvider>.getMetroExpressNoticeText()

    /**
     * Returns an empty string when there is no shipping detail or expectDeliverTime is zero or
     * negative. Otherwise the time is formatted from epoch seconds as HH:mm and placed in the ETA
     * string.
     */
    override fun getProcessStateText(): CharSequence {
        var text = ""

        order.shippingDetail?.expectDeliverTime?.takeIf { it > 0 }?.let {
            val formattedExpectDeliverTime = TimesUtils.getFormatDateTimeStringFromEpochSecond(it, "HH:mm")
            text = context.getString(R.string.auc_my_order_detail_shipping_info_metro_express_eta, formattedExpectDeliverTime)
            val spannableString = SpannableString(text)
            val lastIndexOfSpace = text.lastIndexOf(' ')
            // The span runs from the last space to the end at 14 dip, the space included; for text
            // ending in "... 14:30" it covers " 14:30".
            spannableString.setSpan(AbsoluteSizeSpan(14, true), lastIndexOfSpace, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }

        return text
    }

    /**
     * Null only when shippingDetail is null; expectShipTimeFrom is formatted as yyyy/MM/dd from
     * epoch seconds without any range check.
     */
    override fun getShipDate(): String? {
        val shippingDetail = order.shippingDetail
        return shippingDetail?.run {
            TimesUtils.getFormatDateTimeStringFromEpochSecond(expectShipTimeFrom, "yyyy/MM/dd")
        }
    }

    /**
     * Rows keep a fixed order: address, buyer remark, actual delivery time, shipping price, ticket
     * number. filterNotNull drops missing ones without reordering. Address and remark appear only
     * for BUYER, price only for SELLER, the other two for either side. Views are inflated with
     * attachToRoot false, so the caller must add them.
     */
    override fun getShippingDetails(parent: ViewGroup): List<View> {
        val shippingDetail = order.shippingDetail
        return arrayOf(
                order
                        .receiver
                        ?.address
                        ?.takeIf { viewType == ECConstants.OrderViewType.BUYER && it.isNotEmpty() }
                        ?.let {
                            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            val holder = RecordRowViewHolder(view)
                            holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_address)
                            holder.fieldTv.text = it
                            view
                        },

                shippingDetail
                        ?.buyerRemark
                        ?.takeIf { viewType == ECConstants.OrderViewType.BUYER && it.isNotEmpty() }
                        ?.let {
                            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            val holder = RecordRowViewHolder(view)
                            holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_note)
                            holder.fieldTv.text = it
                            view
                        },

                shippingDetail
                        ?.deliverTime
                        ?.takeIf { it > 0L }
                        ?.let {
                            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            val holder = RecordRowViewHolder(view)
                            holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_actual_shipping_date_time)
                            holder.fieldTv.text = TimesUtils.getFormatDateTimeStringFromEpochSecond(it, "yyyy/MM/dd HH:mm")
                            view
                        },

                shippingDetail
                        ?.takeIf { viewType == ECConstants.OrderViewType.SELLER }
                        ?.let {
                            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            val holder = RecordRowViewHolder(view)
                            holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_shipping_price)
                            // The format string receives originalExpressPrice first and
                            // actualExpressPrice second. This row appears for any seller view with
                            // a shipping detail, whatever the price values are.
                            holder.fieldTv.text = context.getString(R.string.auc_my_order_detail_shipping_info_metro_express_actual_paid_shipping_price, it.originalExpressPrice, it.actualExpressPrice)
                            view
                        },

                shippingDetail
                        ?.shippingNo
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            val holder = RecordRowViewHolder(view)
                            holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_ticket_no)

                            var spannableContent: CharSequence = it

                            // The ticket number becomes a link only when logisticsInfoUrl passes
                            // URLUtil.isValidUrl; otherwise it stays plain text with no movement
                            // method.
                            if (URLUtil.isValidUrl(shippingDetail.logisticsInfoUrl)) {
                                val url = shippingDetail.logisticsInfoUrl
                                // Tapping opens the captured URL with ACTION_VIEW through a
                                // chooser, styled with colorLinkActive at the text_size_14
                                // dimension.
                                val span = ClickableString(View.OnClickListener {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(url)
                                    val chooser = Intent.createChooser(intent, getString(R.string.auc_select_the_tool_to_open))
                                    context.startActivity(chooser)
                                }, colorLinkActive, context.resources.getDimension(R.dimen.text_size_14))

                                val spannable = SpannableString(it)
                                // The clickable span covers the whole ticket number, from 0 to its
                                // length.
                                spannable.setSpan(span, 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableContent = spannable
                                // Without LinkMovementMethod the TextView would not pass taps on
                                // to the clickable span.
                                holder.fieldTv.movementMethod = LinkMovementMethod.getInstance()
                            }

                            holder.fieldTv.text = spannableContent
                            view
                        })
                .filterNotNull()
    }

    /**
     * Explicitly reuses the MetroExpressInfoProvider version of the period description.
     */
    override fun getShippingTimePeriodDesc(startTime: Long, endTime: Long): String {
        return super<MetroExpressInfoProvider>.getShippingTimePeriodDesc(startTime, endTime)
    }

    override fun getTagSpec(): Tag.Spec = context.getMetroExpressStateETATagSpec()

    /**
     * Each call inflates a new card and appends freshly built detail rows to its container, so
     * repeated calls do not share views.
     */
    override fun getView(): View {
        val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_metro_express_shipping_card, parent, false)
        val viewHolder = MetroExpressCardShippingViewHolderImplement(view)
        viewHolder.sellerAvatarIv.run {
            // The seller avatar is dimmed to a quarter opacity while the buyer avatar stays fully
            // opaque.
            alpha = 0.25f
            loadAvatar(sellerAvatarUrl)
        }
        viewHolder.buyerAvatarIv.loadAvatar(buyerAvatarUrl)
        viewHolder.metroExpressIconLottieAnimationView.visibility = View.VISIBLE
        viewHolder.rightArrowIv.isActivated = true
        viewHolder.tag.spec = getTagSpec()
        viewHolder.dateTv.text = getShipDate()
        viewHolder.descriptionTv.text = getProcessStateText()
        // The rows are inflated against shippingDetailContainer for layout parameters, then added
        // here one by one in list order.
        for (shippingDetailView in getShippingDetails(viewHolder.shippingDetailContainer)) {
            viewHolder.shippingDetailContainer.addView(shippingDetailView)
        }
        // The dial button is made visible only for a non-empty customerCarePhone; otherwise it
        // keeps whatever visibility the layout gives it.
        order.shippingDetail
                ?.customerCarePhone
                ?.takeIf { it.isNotEmpty() }
                ?.let { customServicePhone ->
                    viewHolder.dialCustomServiceCapsuleButton.visibility = View.VISIBLE
                    viewHolder.dialCustomServiceCapsuleButton.setOnClickListener {
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL with a tel: URI opens a dialer with the number filled in,
                        // offered through a chooser, and does not place the call itself.
                        intent.data = Uri.parse("tel:$customServicePhone")
                        val chooser = Intent.createChooser(intent, getString(R.string.auc_select_the_tool_to_open))
                        context.startActivity(chooser)
                    }
                }

        return view
    }
}
