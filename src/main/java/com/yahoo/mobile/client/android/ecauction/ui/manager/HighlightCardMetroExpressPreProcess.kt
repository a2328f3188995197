/*
 * Builds the order-detail highlight card for a metro-express order that has not yet shipped, with
 * text and buttons chosen by whether the viewer is the buyer or the seller. getView inflates the
 * card and fills it from the provider methods: tag spec, ship date, time-window text, linked
 * notice and shipping-detail rows. It then wires the chat and dial buttons. User actions are not
 * handled here; they go onto eventSubject as event-name/payload pairs, and each click subscription
 * is added to subscriptions. If the expected ship window has already ended, getView swaps the
 * notice for an expired message and turns the date, description and notice red.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.fastClicks
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.ui.ClickableString
import com.yahoo.mobile.client.android.ecauction.util.buyerId
import com.yahoo.mobile.client.android.ecauction.util.sellerId
import com.yahoo.mobile.client.android.ecauction.util.shippingDetail
import com.yahoo.mobile.client.android.ecauction.util.getMetroExpressStateWaitToRegisterTagSpec
import com.yahoo.mobile.client.android.libs.mango.Tag

class HighlightCardMetroExpressPreProcess(
        order: ECOrder,
        parent: ViewGroup,
        viewType: ECConstants.OrderViewType
) : HighlightCard(order, parent, viewType), MetroExpressInfoProvider {

    /**
     * The chat partner is the other side of the order: the seller for a buyer view, otherwise the
     * buyer. A null id hides the chat button in getView, and the notice link then sends a null
     * payload.
     */
    private val chatTargetId: String? = if (viewType == ECConstants.OrderViewType.BUYER) {
        order.sellerId
    } else {
        order.buyerId
    }

    override fun getActionText(): String? {
        return if (viewType == ECConstants.OrderViewType.BUYER) {
            getString(R.string.auc_my_order_detail_shipping_info_metro_express_process_notice)
        } else {
            getString(R.string.auc_my_order_detail_action_shipping)
        }
    }

    /**
     * A null button text for buyers makes getActionView skip the button, its visibility change and
     * its click wiring.
     */
    override fun getActionButtonText(): String? {
        return if (viewType == ECConstants.OrderViewType.BUYER) {
            null
        } else {
            getString(R.string.auc_my_order_detail_yellow_button_shipping)
        }
    }

    override fun getActionButtonClickEvent(): Pair<String, *>? {
        return if (viewType == ECConstants.OrderViewType.BUYER) {
            null
        } else {
            Pair("EVENT_GO_METRO_EXPRESS_SHIPPING_ACTION_PAGE", Unit)
        }
    }

    override fun getActionView(): View? {
        // The row is inflated without attaching it to parent, so the caller must add the returned
        // view. The click is subscribed only when both the button text and the event are non-null.
        val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_action_row, parent, false)
        val holder = OrderDetailActionRowViewHolder(view)
        holder.actionTv.text = getActionText()
        getActionButtonText()?.let {
            holder.actionCapsuleButton.text = it
            holder.actionCapsuleButton.visibility = View.VISIBLE
            getActionButtonClickEvent()?.let { event ->
                subscriptions.add(holder.actionCapsuleButton.fastClicks()
                    .subscribe {
                        eventSubject.onNext(event)
                    }
                )
            }
        }
        return view
    }

    override fun getShipDate(): String? {
        return order.shippingDetail?.let {
            // Only the start of the expected window is shown, as year/month/day. With no shipping
            // detail this is null and the date view stays blank.
            TimesUtils.getFormatDateTimeStringFromEpochSecond(it.expectShipTimeFrom, "yyyy/MM/dd")
        }
    }

    override fun getProcessStateText(): CharSequence {
        return order.shippingDetail?.let {
            // Without shipping detail the description falls back to an empty string rather than
            // null.
            getShippingTimePeriodDesc(it.expectShipTimeFrom, it.expectShipTimeTo)
        } ?: ""
    }

    override fun getMetroExpressNoticeText(): CharSequence? {
        val text = if (viewType == ECConstants.OrderViewType.BUYER) {
            getString(R.string.auc_my_order_detail_shipping_info_metro_express_process_notice_for_buyer)
        } else {
            getString(R.string.auc_my_order_detail_shipping_info_metro_express_process_notice_for_seller)
        }
        // The part after the last full-width comma opens the chat
        return SpannableString(text).apply {
            // The start index is the position after the last full-width comma. If there is none,
            // lastIndexOf gives -1, so the span starts at 0 and the whole text becomes the link.
            // For example, in "abc，def" the comma is at 3, so the span covers 4 to 7 ("def").
            setSpan(ClickableString(View.OnClickListener {
                eventSubject.onNext(Pair("EVENT_START_ONE_ON_ONE_CHAT", chatTargetId))
            }, colorLinkActive, context.resources.getDimension(R.dimen.text_size_12)),
                    text.lastIndexOf('，') + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun getTagSpec(): Tag.Spec {
        return context.getMetroExpressStateWaitToRegisterTagSpec()
    }

    override fun getShippingDetails(parent: ViewGroup): List<View> {
        // A row is produced only for a non-empty receiver address; a null or empty address yields
        // no view.
        val shippingInfoAddress = order.receiver?.address.takeUnless { it.isNullOrEmpty() }?.let {
            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
            view.apply {
                val holder = RecordRowViewHolder(this)
                holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_address)
                holder.fieldTv.text = it
            }
        }
        // The note row follows the same rule, using the buyer remark from the shipping detail.
        val shippingInfoNote = order.shippingDetail?.buyerRemark.takeUnless { it.isNullOrEmpty() }?.let {
            val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
            view.apply {
                val holder = RecordRowViewHolder(this)
                holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_note)
                holder.fieldTv.text = it
            }
        }
        // Rows come back in address-then-note order, and the list is empty when neither value
        // exists.
        return listOfNotNull(shippingInfoAddress, shippingInfoNote)
    }

    override fun getView(): View {
        val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_metro_express_general_card, parent, false)
        view.also { cardView ->
            val holder = MetroExpressCardViewHolder(cardView)
            holder.tag.spec = getTagSpec()
            holder.dateTv.text = getShipDate()
            holder.descriptionTv.text = getProcessStateText()
            getMetroExpressNoticeText()?.let {
                holder.noticeTv.text = it
                // Without LinkMovementMethod the ClickableString span in the notice would not
                // receive taps.
                holder.noticeTv.movementMethod = LinkMovementMethod.getInstance()
                holder.noticeTv.visibility = View.VISIBLE
            }
            // getShippingDetails inflates the rows against this container without attaching them,
            // so they must be added here.
            getShippingDetails(holder.shippingDetailContainer).forEach {
                holder.shippingDetailContainer.addView(it)
            }
            chatTargetId?.let { id ->
                holder.chatCapsuleButton.visibility = View.VISIBLE
                subscriptions.add(holder.chatCapsuleButton.fastClicks()
                    .subscribe {
                        eventSubject.onNext(Pair("EVENT_START_ONE_ON_ONE_CHAT", id))
                    }
                )
            }
            order.shippingDetail?.let { shippingDetail ->
                shippingDetail.sellerExpressPhone?.takeIf { viewType == ECConstants.OrderViewType.BUYER && it.isNotEmpty() }?.let { phoneNumber ->
                    holder.dialSellerCapsuleButton.visibility = View.VISIBLE
                    holder.dialSellerCapsuleButton.setOnClickListener {
                        // ACTION_DIAL with a tel: URI opens a dialer with the number filled in,
                        // and the chooser lets the user pick which app handles it.
                        Intent(Intent.ACTION_DIAL).also { intent ->
                            intent.data = Uri.parse("tel:$phoneNumber")
                            val choserIntent = Intent.createChooser(intent, getString(R.string.auc_select_the_tool_to_open))
                            context.startActivity(choserIntent)
                        }
                    }
                }
            }

            order.shippingDetail?.let { shippingDetail ->
                val shippingTimeTo = shippingDetail.expectShipTimeTo.takeIf { it < TimesUtils.getCurrentTime() }
                shippingTimeTo?.let {
                    holder.dateTv.setTextColor(ContextCompat.getColor(context, R.color.auc_red))
                    holder.descriptionTv.setTextColor(ContextCompat.getColor(context, R.color.auc_red))
                    holder.noticeTv.apply {
                        text = if (viewType == ECConstants.OrderViewType.BUYER) {
                            getString(R.string.auc_my_order_detail_shipping_info_metro_express_process_expired_notice_for_buyer)
                        } else {
                            getString(R.string.auc_my_order_detail_shipping_info_metro_express_process_expired_notice_for_seller)
                        }
                        setTextColor(ContextCompat.getColor(context, R.color.auc_red))
                    }
                }
            }
        }
        return view
    }
}
