/*
 * Fills the preview part of a message bubble with a thumbnail, a title, a subtitle, a remove
 * button and a pending loader. Collection content shows its title and the first block's thumbnail.
 * Campaign content shows details from the channel cache, but when the cache has nothing yet, it
 * shows the loader and asks the listener for the missing data, expecting a later bindData to fill
 * it in. The image's first look, saved at construction, lets a collection bind undo the campaign
 * styling on a recycled holder.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.PreviewBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.setTint

internal class PreviewBubbleViewHolder(
    itemView: View,
    override val listener: PreviewBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
) : WrapperBubbleViewHolder(
    itemView,
    listener,
    presentType,
    senderType
) {

    private val pendingViewStub: ViewStub = itemView.findViewById(R.id.tds_bubble_pending_view_stub)
    private val imageIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_preview)
    private val titleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_preview_title)
    private val subtitleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_preview_subtitle)
    private val removeIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_preview_remove)

    // The image's look as inflated, restored before a thumbnail is drawn.
    private val defaultImageBackground = imageIv.background
    private val defaultImageScaleType = imageIv.scaleType
    private val defaultImageTintList = imageIv.imageTintList
    private val defaultImageColorFilter = imageIv.colorFilter

    /**
     * The stub is inflated once per holder, and later binds only switch the loader's visibility.
     */
    private val loader: View = pendingViewStub.inflate()

    init {
        // bubble is read at click time, so the event reports the bubble currently bound, not
        // the one bound when the listener was set.
        removeIv.getThrottle().setOnClickListener {
            listener?.onBubbleRemoveClicked(bubble)
        }
    }

    fun bindData(bubble: MessageBubble, channelCache: ChannelCache) {
        // Null content or any other content type goes to the else branch, which leaves the views
        // as an earlier bind set them, apart from subtitle visibility.
        when (val content = bubble.message?.content) {
            is TDSMessageContentCollection -> {
                loader.isGone = true
                subtitleTv.text = string(R.string.tds_message_bubble_collection_subtitle)
                titleTv.text = content.title
                // With no blocks, the image is not touched at all and keeps whatever it showed
                // before.
                content.blocks.firstOrNull()?.let { block ->
                    imageIv.background = defaultImageBackground
                    imageIv.scaleType = defaultImageScaleType
                    imageIv.imageTintList = defaultImageTintList
                    imageIv.colorFilter = defaultImageColorFilter
                    // The thumbnail URL may be null when the block has no image, and it is passed
                    // on to loadImage as it is.
                    imageIv.loadImage(block.image?.thumbnail?.url)
                }
            }

            is TDSMessageContentCampaign -> {
                // Cache hits and misses lead to different UI, which makes binding depend on what
                // has already been fetched for this campaign.
                val campaignExtra = channelCache.getCampaignExtraOrNull(content)
                if (campaignExtra != null) {
                    loader.isGone = true
                    subtitleTv.text = string(R.string.tds_message_bubble_campaign_subtitle)
                    titleTv.text = campaignExtra.title
                    imageIv.background = drawable(R.drawable.tds_bg_message_bubble_campaign_activated)
                    imageIv.setImageResource(R.drawable.tds_vt_ic_ec_coupon)
                    // A white coupon glyph on the activated background, with CENTER scaling, keeps
                    // the icon at its own size instead of stretching it.
                    imageIv.setTint(Color.WHITE)
                    imageIv.scaleType = ImageView.ScaleType.CENTER
                } else {
                    loader.isVisible = true
                    // The request is sent again on every bind while the cache has no data. Title
                    // and subtitle are not set here, so they keep their earlier text.
                    listener?.requestExtra(bubble)
                }
            }

            else -> Unit
        }
        // The subtitle is hidden whenever its text is empty; for example, a fresh holder bound to
        // unsupported content shows no subtitle line.
        subtitleTv.isVisible = subtitleTv.text.isNotEmpty()
    }

}
