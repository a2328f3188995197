/*
 * Binds a carousel channel card with an avatar, an unread badge, an HTML-decoded title and a
 * message preview. bindTo is a suspend function, so it must run in a coroutine. The preview layout
 * receives the campaign data source, the lottery and this card's countdown timer view, so the
 * timer is driven from there rather than here. The class is open for subclassing.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.ui.BadgeView
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.ui.MessagePreviewLayout
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAvatar
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

open class ChatroomCarouselChannelViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_chatroom_carousel_channel)
) {
    private val previewLayout: MessagePreviewLayout = itemView.findViewById(R.id.tds_message_preview)

    private val avatarIv: ShapeableImageView = itemView.findViewById(R.id.tds_iv_chatroom_carousel_base_avatar)
    private val badgeTv: BadgeView = itemView.findViewById(R.id.tds_tv_chatroom_carousel_base_badge)
    /**
     * This view lives in the card but is handed to previewLayout in bindTo. Its visibility is
     * reset there on every bind.
     */
    private val countDownTimerTextView: CountDownTimerTextView =
        itemView.findViewById(R.id.tds_text_chatroom_carousel_base_countdown_timer)
    private val nameTv: TextView = itemView.findViewById(R.id.tds_tv_chatroom_carousel_base_name)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * campaignDataSource may be null. It is passed unchanged to the preview layout.
     */
    suspend fun bindTo(
        carouselItem: CarouselItem.Channel,
        campaignDataSource: TDSCampaignDataSource?
    ) {
        // When the avatar image fails to load, a default is applied based on the channel's type.
        avatarIv.loadImage(carouselItem.avatarUrl, listener = object: TDSImageLoader.SimpleStatusListener(){
            override fun onLoadFailed(e: Throwable?) {
                avatarIv.applyDefaultAvatar(carouselItem.channel.type)
            }
        })

        badgeTv.apply {
            // The number is updated even for zero, and the badge is then shown only for a positive
            // count. For example, 0 hides it and 5 shows it.
            updateNumber(carouselItem.unreadCount)
            isVisible = carouselItem.unreadCount > 0
        }
        nameTv.text = HtmlUtils.fromHtml(carouselItem.title)

        //default hide count down timer
        countDownTimerTextView.isVisible = false
        // This runs after the timer is hidden, so a timer from a recycled item is cleared first.
        // Any visibility the preview layout sets on the timer is not undone by that reset.
        previewLayout.setData(carouselItem.previewMessage, campaignDataSource, carouselItem.lottery, countDownTimerTextView)
    }
}
