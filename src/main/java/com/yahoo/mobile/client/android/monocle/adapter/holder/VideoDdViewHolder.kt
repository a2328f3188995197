package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackExceptionType
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackState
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

    /** A newly bound row shows its still image with the play indicator; the player stays hidden. */
    fun bindTo(videoDd: VideoDd) {
        showStill()
    }

    /** The player view shows from the video's first frame on, in place of the play indicator. */
    fun notifyRenderVideoFirstFrame() {
        playerViewContainer.visibility = View.VISIBLE
        playIndicator.visibility = View.GONE
    }

    /** At the end of the video the row goes back to its still image. */
    fun notifyPlaybackState(state: MNCPlaybackState) {
        if (state == MNCPlaybackState.Ended) showStill()
    }

    fun notifyPlayerError(error: MNCPlaybackExceptionType) {
        showStill()
    }

    /** The player has left this row. */
    fun notifyDetachedFromWindow() {
        showStill()
    }

    private fun showStill() {
        playerViewContainer.visibility = View.INVISIBLE
        playIndicator.visibility = View.VISIBLE
    }

    fun getOrInflatePlayerView(videoComponent: IMNCVideoComponent): MNCPlayerView =
        playerViewOrNull ?: videoComponent.getPlayerViewFactory().inflate(playerViewContainer).also {
            playerViewContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            playerViewOrNull = it
        }
}
