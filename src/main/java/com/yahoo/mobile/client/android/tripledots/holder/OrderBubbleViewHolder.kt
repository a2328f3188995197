/*
 * Binds an order message bubble. The remove button is shown or hidden from the sending status. The
 * order's extra details are looked up in the ChannelCache: with them the bubble shows the order
 * fields or a no-status view, and without them the listener is asked for the extra while a loader
 * replaces the bubble. The bubble and remove views both use throttled click listeners that report
 * to the same listener.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.OrderBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toDateText
import com.yahoo.mobile.client.android.tripledots.utils.toPriceText

internal class OrderBubbleViewHolder(
    itemView: View, listener: OrderBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType, senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    private val pendingViewStub = itemView.findViewById<ViewStub>(R.id.tds_bubble_pending_view_stub)
    private val bubbleVg = itemView.findViewById<ViewGroup>(R.id.tds_vg_message_bubble_order)
    private val statusIconIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_order_status_icon)
    private val statusTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_order_status)
    private val imageIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_order)
    private val idTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_order_id)
    private val createTimeTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_order_create_time)
    private val priceTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_order_price)
    private val removeDivider = itemView.findViewById<View>(R.id.tds_divider_message_bubble_order_remove)
    private val removeIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_order_remove)

    private val noStatusVg = itemView.findViewById<ViewGroup>(R.id.tds_vg_message_bubble_order_no_status)

    /**
     * The highlight color is resolved once from the theme's tdsTextPrice attribute and reused for
     * every keyword highlight.
     */
    private val highlightColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)

    /**
     * The stub is inflated once, at construction, so the loader view exists before any bind and
     * only its visibility changes afterwards.
     */
    private var loader: View = pendingViewStub.inflate()

    init {
        // These lambdas read bubble when the click happens, so they report whichever bubble was
        // bound last.
        bubbleVg.getThrottle().setOnClickListener { listener?.onBubbleOrderClicked(bubble) }
        removeIv.getThrottle().setOnClickListener { listener?.onBubbleRemoveClicked(bubble) }
    }

    fun bindOrderData(bubble: MessageBubble, channelCache: ChannelCache, payload: HighlightKeywordPayload?) {
        // Only an ATTACHED bubble can be removed, and the divider's visibility always copies the
        // button's.
        removeIv.visibility =
                if (bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED) View.VISIBLE else View.GONE
        removeDivider.visibility = removeIv.visibility

        // Content that is not an order returns early, so every view below keeps its state from the
        // previous bind.
        val content = bubble.message?.content as? TDSMessageContentOrder ?: return
        val extra = channelCache.getOrderExtraOrNull(content)

        if (extra != null) {
            if (extra.isValid()) {
                imageIv.loadImage(extra.listingImage?.firstOrNull())
                // A null icon resource clears the drawable, so an icon from a recycled item does
                // not remain.
                extra.statusIconRes?.let { statusIconIv.setImageResource(it) } ?: statusIconIv.setImageDrawable(null)

                statusTv.text = extra.status
                // The id is highlighted only when the search payload targets ORDER messages; any
                // other payload shows the plain id.
                idTv.text =
                        if (payload != null && payload.type == TDSMessageType.ORDER)
                            extra.id.highlightKeyword(payload.keyword, highlightColor)
                        else extra.id
                createTimeTv.text = extra.createTimestamp?.toDateText()
                priceTv.text = extra.price.toPriceText()
                // INVISIBLE rather than GONE keeps the no-status group's layout space, so the
                // bubble's size stays the same.
                noStatusVg.visibility = View.INVISIBLE
            } else {
                // An invalid extra updates only the status text and shows the no-status group. The
                // image, id, time and price fields are not touched here.
                statusTv.text = statusTv.context.getText(R.string.tds_message_bubble_order_no_status)
                noStatusVg.visibility = View.VISIBLE
            }
            // Both outcomes of a cached extra swap the loader out for the bubble.
            bubbleVg.visibility = View.VISIBLE
            loader.visibility = View.INVISIBLE
        } else {
            // With no cached extra, the listener is asked to fetch it while the loader is shown.
            // If the listener is null, nothing is requested and the loader stays visible.
            listener?.requestExtra(bubble)
            loader.visibility = View.VISIBLE
            bubbleVg.visibility = View.INVISIBLE
        }
    }
}
