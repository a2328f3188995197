/*
 * Binds a chat message bubble that carries a listing, showing its first image, title, price and
 * controls whose visibility depends on the bubble's sending status and the listing type. Click
 * handlers for the bubble, the remove icon and the add-to-cart button are registered once, at
 * construction, through a click throttle. Each forwards the holder's current bubble to the
 * listener. Binding refreshes only the views, so any number of bubbles can flow through the same
 * holder without new listeners.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ListingBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toPriceText

class ListingBubbleViewHolder(
    itemView: View,
    listener: ListingBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val bubbleVg = itemView.findViewById<ViewGroup>(R.id.tds_vg_message_bubble_listing)
    private val imageIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_listing)
    private val titleTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_listing_title)
    private val priceTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_listing_price)
    private val removeDivider = itemView.findViewById<View>(R.id.tds_divider_message_bubble_listing_remove)
    private val removeIv = itemView.findViewById<ImageView>(R.id.tds_iv_message_bubble_listing_remove)
    private val actionDivider = itemView.findViewById<View>(R.id.tds_divider_message_bubble_listing)
    private val addToCartTv = itemView.findViewById<TextView>(R.id.tds_tv_message_bubble_listing_add_to_cart)
    /**
     * Resolved once from the theme attribute at construction and reused as the keyword highlight
     * color on every bind.
     */
    private val highlightColor: Int = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)

    /**
     * Narrows the superclass listener; yields null when the supplied listener is not a
     * ListingBubbleEventListener, which silently turns all callbacks into no-ops.
     */
    override val listener: ListingBubbleEventListener?
        get() = super.listener as? ListingBubbleEventListener

    init {
        // The lambdas read bubble when the click happens, not when they are created, so they
        // always report the bubble last held by the holder.
        bubbleVg.throttle.setOnClickListener { listener?.onBubbleListingClicked(bubble) }
        removeIv.throttle.setOnClickListener { listener?.onBubbleRemoveClicked(bubble) }
        addToCartTv.throttle.setOnClickListener { listener?.onBubbleListingAddToCartClicked(bubble) }
    }

    fun bindData(bubble: MessageBubble, payload: HighlightKeywordPayload?) {
        // Removing is offered only while the bubble is ATTACHED; the divider copies the icon's
        // visibility so the two appear and vanish together.
        removeIv.visibility = if (bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED) View.VISIBLE else View.GONE
        removeDivider.visibility = removeIv.visibility

        (bubble.message?.content as? TDSMessageContentListing)?.let { listing ->
            listener?.onBubbleListingDataBound(bubble)

            // Uses the first image's thumbnail; a null or empty image list passes null to
            // loadImage.
            imageIv.loadImage(listing.images?.getOrNull(0)?.thumbnail?.url)

            // Highlighting applies only when the payload targets LISTING messages; a null payload
            // or one of another type leaves the plain title.
            titleTv.text = payload?.takeIf {
                (it.type == TDSMessageType.LISTING)
            }?.let {
                listing.title.highlightKeyword(it.keyword, highlightColor)
            } ?: listing.title

            priceTv.text = listing.price.toPriceText()

            // For example, an ATTACHED BASIC listing hides the button, while a sent MAIN listing
            // shows it; any other listing type hides it regardless of status.
            addToCartTv.visibility = if (bubble.sendingStatus != MessageBubble.SendingStatus.ATTACHED
                && (listing.type == TDSMessageContentListing.Type.BASIC.value
                        || listing.type == TDSMessageContentListing.Type.MAIN.value)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            actionDivider.visibility = addToCartTv.visibility
        }
    }
}
