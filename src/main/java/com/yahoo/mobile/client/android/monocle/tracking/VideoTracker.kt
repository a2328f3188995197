/*
 * Reports video-block interactions on the search fragment to the SRP tracker: clicks on the item
 * or the video, the first display, and playback progress on exit. Each handler reads VideoDd data
 * from the holder's configuration and returns silently when the data is another type. A display is
 * logged once per product id until onRefresh clears the set; clicks and exit progress are logged
 * every time. The position sent is the adapter's product position for the holder's adapter
 * position.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.VideoDd

class VideoTracker(
    private val fragment: MNCSearchFragment,
    private val tracker: IMNCSrpTracker
) {
    private val displayedVideoIds = mutableSetOf<String>()
    /**
     * Thresholds in percent. onExitScreen reports the highest threshold strictly below the played
     * share.
     */
    private val viewPercentageSegments = listOf(0, 25, 50, 75)

    fun onClickItem(holder: VideoDdViewHolder) {
        val configuration = holder.configuration
        val videoDd = configuration.data as? VideoDd ?: return

        // The playing flag is the player's playWhenReady, or false when the holder has no player
        // view or player.
        tracker.logVideoDdClicked(
            fragment.searchCondition,
            videoDd.product,
            fragment.adapter.getProductPosition(holder.adapterPosition),
            holder.playerViewOrNull?.player?.playWhenReady ?: false,
            isClickOnVideo = false
        )
    }

    fun onClickVideo(holder: VideoDdViewHolder) {
        val configuration = holder.configuration
        val videoDd = configuration.data as? VideoDd ?: return

        tracker.logVideoDdClicked(
            fragment.searchCondition,
            videoDd.product,
            fragment.adapter.getProductPosition(holder.adapterPosition),
            holder.playerViewOrNull?.player?.playWhenReady ?: false,
            isClickOnVideo = true
        )
    }

    fun onEnterScreen(holder: VideoDdViewHolder, isAutoPlay: Boolean) {
        val configuration = holder.configuration
        val videoDd = configuration.data as? VideoDd ?: return
        val product = videoDd.product

        if (displayedVideoIds.contains(product.id)) {
            return
        }

        tracker.logVideoDdDisplayed(fragment.searchCondition, product, fragment.adapter.getProductPosition(holder.adapterPosition), isAutoPlay)
        displayedVideoIds.add(product.id)
    }

    fun onExitScreen(holder: VideoDdViewHolder) {
        val configuration = holder.configuration
        val videoDd = configuration.data as? VideoDd ?: return
        val player = holder.playerViewOrNull?.player

        // Highest segment the playback position has passed, in percent
        val playedPercent = if (player != null) {
            (player.currentPosition * 100f / player.duration).run {
                // For example, 30 s into a 100 s video gives 30f, and the last segment below that
                // is 25; 80f gives 75. At 0f no segment is strictly smaller, so the result falls
                // back to 0.
                viewPercentageSegments.lastOrNull { this > it } ?: 0
            }
        } else {
            0
        }

        tracker.logVideoDdViewStatus(fragment.searchCondition, videoDd.product, fragment.adapter.getProductPosition(holder.adapterPosition), playedPercent)
    }

    fun onRefresh() {
        displayedVideoIds.clear()
    }
}
