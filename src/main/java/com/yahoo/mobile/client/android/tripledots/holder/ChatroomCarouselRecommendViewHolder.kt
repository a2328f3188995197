/*
 * Renders a recommended-channel card with a collage of channel images, an HTML-decoded title and a
 * follow button. The collage layout depends on how many images the channel has. The holder
 * inflates THEME_8 up front and tracks the current theme in collectionTheme, so bind rebuilds the
 * preview views only when the image-count bucket changes.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.CollectionImageInflater
import com.yahoo.mobile.client.android.tripledots.ui.TrackButton
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils

class ChatroomCarouselRecommendViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_chatroom_carousel_recommendation)
) {

    private val previewContainer: FrameLayout =
        itemView.findViewById(R.id.tds_container_chatroom_carousel_base_preview)

    private val nameTv: TextView =
        itemView.findViewById(R.id.tds_tv_chatroom_carousel_recommendation_name)

    private val followBtn: TrackButton =
        itemView.findViewById(R.id.tds_btn_chatroom_carousel_subscription)

    /**
     * One inflater per holder. loadImage is called without a container, so it depends on the views
     * from the most recent inflate call.
     */
    private val collectionImageInflater = CollectionImageInflater(itemView.context)

    /**
     * Records which theme the container currently holds. It must stay in step with every inflate
     * call, or bind would skip a needed rebuild.
     */
    private var collectionTheme: CollectionTheme? = null

    init {
        // This matches the THEME_8 inflated just below, so a first bind with four or more images
        // reuses these views.
        collectionTheme = CollectionTheme.THEME_8
        previewContainer.apply {
            collectionImageInflater.inflate(this, CollectionTheme.THEME_8)
        }

        eventHub {
            setClickableViews(itemView, followBtn)
        }

    }

    fun bind(item: CarouselItem.Recommendation) {
        val channel = item.channel
        // Image count maps to a theme: 0 or 1 gives THEME_1, 2 gives THEME_2, 3 gives THEME_6, and
        // 4 or more gives THEME_8.
        val theme = when(channel.images.size){
            0,1->CollectionTheme.THEME_1
            2-> CollectionTheme.THEME_2
            3-> CollectionTheme.THEME_6
            else->CollectionTheme.THEME_8
        }
        // Old views are removed before inflating, so layouts never stack. Cards with 5 and 7
        // images both stay on THEME_8 and reuse the same views.
        if(collectionTheme!=theme){
            previewContainer.removeAllViews()
            collectionImageInflater.inflate(previewContainer, theme)
            collectionTheme=theme
        }
        collectionImageInflater.loadImage(channel.images)
        nameTv.text=HtmlUtils.fromHtml(channel.title)

        followBtn.setIsLiked(item.isFollowed)
    }

    /**
     * Changes only the follow button's liked state. The images and name stay as last bound.
     */
    fun updateSelectedState(isSelected: Boolean) {
        followBtn.apply {
            setIsLiked(isSelected)
        }
    }
}
