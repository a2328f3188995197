package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import com.yahoo.mobile.client.android.monocle.video.MNCPlayerView

/**
 * A product row that plays the product's video: the item views of [MNCItemViewHolder] plus a
 * container that takes the player view on first play and the play indicator over it.
 */
class VideoDdViewHolder(view: View) : MNCItemViewHolder(view) {

    internal val title: TextView get() = productName

    private val playerViewContainer: ViewGroup = view.findViewById(R.id.ymnc_player_view_container)

    private val playIndicator: View = view.findViewById(R.id.ymnc_video_play_indicator)

    /** The player view once the first play has inflated it, else null. */
    var playerViewOrNull: MNCPlayerView? = null
        private set

    /** The URL of the bound row's video, or null while no video row is bound. */
    val videoUrlOrNull: String?
        get() = (configuration.data as? VideoDd)?.selectedVideos?.url

    init {
        eventHub {
            setClickableViews(itemView, playIndicator, playerViewContainer)
            likeButton?.let { setClickableViews(it) }
            similarButton?.let { setClickableViews(it) }
        }
    }

    fun getOrInflatePlayerView(videoComponent: IMNCVideoComponent): MNCPlayerView =
        playerViewOrNull ?: videoComponent.getPlayerViewFactory().inflate(playerViewContainer).also {
            playerViewContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            playerViewOrNull = it
        }
}
