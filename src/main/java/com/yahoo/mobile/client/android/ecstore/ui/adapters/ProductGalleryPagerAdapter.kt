/*
 * Backs a ViewPager product gallery in which each page is either a loaded image or a YouTube
 * player, chosen by ProductImage.isVideo. instantiateItem builds the page and tags it with its
 * position, and getItemPosition later reads that tag. A video page gets its player view through
 * YouTubePlayerViewHelper. The init listener then stores the player and cues the video, and
 * destroyItem saves playback into playerState and releases the player. The adapter holds a single
 * player, view reference and video id, so the last video page built wins. The host has to forward
 * its lifecycle through the notifyFragment methods and carry state across recreation with
 * getSavedState and restoreState.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.android.youtube.player.YouTubePlayerViewHelper
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductImageBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductVideoBinding
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.lang.ref.WeakReference

class ProductGalleryPagerAdapter : PagerAdapter() {

    /**
     * Inflates from the environment-wide context rather than the container's, while the player
     * view itself is created with container.context.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(ECSuperEnvironment.getContext())
    /**
     * Page positions index straight into this list, and getCount reports its size.
     */
    private val images = arrayListOf<ProductImage>()

    // the part for video view
    private var playerState: Bundle? = null

    /**
     * Held weakly so the adapter does not keep the view alive; once the view is collected, every
     * notify method does nothing.
     */
    private var youtubePlayerViewRef: WeakReference<YouTubePlayerView>? = null

    /**
     * Set only on successful initialization; it is null before that, after a failure and after
     * notifyDetachedFromWindow.
     */
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Taken from the url of the most recently inflated video item, and clear does not reset it.
     */
    private var youtubeVideoId: String? = null
    private var isPlayerInFullscreen = false

    /**
     * True from the start of player creation until initialization succeeds or fails, or the video
     * page is destroyed; reported by shouldBlockUserExit().
     */
    private var shouldBlockUserExit = false

    /**
     * Mirrors the player's fullscreen state so leaveFullscreenVideo knows whether there is
     * anything to exit.
     */
    private val onYoutubePlayerFullscreenListener = object : YouTubePlayer.OnFullscreenListener {
        override fun onFullscreen(isFullscreen: Boolean) {
            isPlayerInFullscreen = isFullscreen
        }
    }

    private val onYoutubePlayerInitListener = object : YouTubePlayer.OnInitializedListener {
        override fun onInitializationSuccess(provider: YouTubePlayer.Provider,
                                             player: YouTubePlayer,
                                             wasRestored: Boolean) {
            // When no view reference exists, the player is not stored and shouldBlockUserExit
            // stays as it was.
            youtubePlayerViewRef?.let { viewRef ->
                viewRef.get()?.apply {
                    // Ignore touches delivered while another window obscures the player view.
                    setFilterTouchesWhenObscured(true)
                }

                youtubePlayer = player
                player.apply {
                    setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    // A restored player already carries its video and position from playerState,
                    // so only a fresh one is cued, which loads without playing.
                    if (!wasRestored) {
                        cueVideo(youtubeVideoId)
                    }
                    setOnFullscreenListener(onYoutubePlayerFullscreenListener)
                    // Logs a tracking event every time playback starts, including resumes after a
                    // pause.
                    setPlaybackEventListener(object: SimplePlaybackEventListener() {
                        override fun onPlaying() {
                            val params = ECFlurryParams().apply {
                                targetState = "play"
                            }
                            FlurryTracker.logFlurryEvent("item_video_click", params)
                        }
                    })
                }

                shouldBlockUserExit = false
            }
        }

        override fun onInitializationFailure(provider: YouTubePlayer.Provider,
                                             result: YouTubeInitializationResult) {
            youtubePlayer = null
            shouldBlockUserExit = false
        }
    }

    /**
     * No-op base, so callers override only the playback callbacks they need.
     */
    open class SimplePlaybackEventListener: YouTubePlayer.PlaybackEventListener {
        override fun onSeekTo(newPositionMillis: Int) {}
        override fun onBuffering(isBuffering: Boolean) {}
        override fun onPlaying() {}
        override fun onStopped() {}
        override fun onPaused() {}
    }

    /**
     * Creates a YouTubePlayerView through YouTubePlayerViewHelper, which also initializes it.
     * The view is kept in a weak reference so that lifecycle events can be forwarded to it.
     */
    private fun inflateVideoView(container: ViewGroup, image: ProductImage): View {
        val binding = StoItemProductVideoBinding.inflate(layoutInflater, container, false)

        // Set before createView so the init callback can cue this id.
        youtubeVideoId = image.url
        val videoContentFrame = binding.videoContentFrame
        try {
            shouldBlockUserExit = true
            val playerView = YouTubePlayerViewHelper.createView(container.context,
                    onYoutubePlayerInitListener, playerState)

            videoContentFrame.addView(playerView)
            youtubePlayerViewRef = WeakReference(playerView)
        } catch (e: IllegalStateException) {
            shouldBlockUserExit = false
            e.printStackTrace()
            YCrashManager.logHandledException(e)
        }

        return binding.root
    }

    /**
     * Returns null when no player has initialized, so getSavedState then leaves the key out.
     */
    private fun getPlayerState(): Bundle? {
        return youtubePlayer?.let {
            YouTubePlayerViewHelper.getPlayerState(it)
        }
    }

    private fun inflateImageView(container: ViewGroup, image: ProductImage): View {
        val binding = StoItemProductImageBinding.inflate(layoutInflater, container, false)

        binding.productImage.load(image.url)
        return binding.root
    }

    fun addAll(images: List<ProductImage>) {
        this.images.addAll(images)
    }

    fun clear() {
        this.images.clear()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val objView = obj as View

        // getOrNull keeps positions past the end of a cleared list from throwing, and such pages
        // skip the player teardown.
        if (images.getOrNull(position)?.isVideo == true) {
            // Save the player state and release the player before its view is removed.
            playerState = getPlayerState()
            shouldBlockUserExit = false
            // Clears youtubePlayer, so a later instantiateItem for the video builds a new view
            // from the saved playerState.
            notifyDetachedFromWindow()
        }
        container.removeView(objView)
    }

    override fun getCount(): Int {
        return images.size
    }

    fun getImage(position: Int): ProductImage? {
        return images.getOrNull(position)
    }

    /**
     * Example: a page tagged 2 where images[2] is a video, or where index 2 no longer exists
     * (getOrNull gives null, and null != false), returns POSITION_NONE. The pager then destroys
     * and rebuilds it, while image pages and untagged views stay unchanged.
     */
    override fun getItemPosition(obj: Any): Int {
        if (obj is View) {
            if (obj.getTag(R.id.sto_view_pager_index) is Int) {
                val index = obj.getTag(R.id.sto_view_pager_index) as Int
                if (images.getOrNull(index)?.isVideo != false) {
                    return POSITION_NONE
                }
            }
        }

        return POSITION_UNCHANGED
    }

    /**
     * Returns an empty Bundle when no player is active; pass the result to restoreState after
     * recreation.
     */
    fun getSavedState(): Bundle {
        val savedState = Bundle()
        val playerState = getPlayerState()
        if (playerState != null) {
            savedState.putBundle(ProductGalleryPagerAdapter.KEY_YOUTUBE_PLAYER_STATE, playerState)
        }
        return savedState
    }

    fun hasVideoItem(): Boolean {
        return !youtubeVideoId.isNullOrEmpty()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Indexes directly, so a position outside the list throws, unlike getImage.
        val image = images[position]
        val productImageView: View = if (image.isVideo) {
            inflateVideoView(container, image)
        } else {
            inflateImageView(container, image)
        }

        // Read back by getItemPosition to decide whether this page must be rebuilt.
        productImageView.setTag(R.id.sto_view_pager_index, position)
        container.addView(productImageView)
        return  productImageView
    }

    /**
     * Returns true only when the player was fullscreen and has been asked to leave it, otherwise
     * false.
     */
    fun leaveFullscreenVideo(): Boolean {
        if (isPlayerInFullscreen) {
            isPlayerInFullscreen = false
            youtubePlayer?.setFullscreen(false)
            return true
        }

        return false
    }

    /**
     * Runs the view through pause, stop, destroy-view and destroy in lifecycle order before
     * releasing the player.
     */
    fun notifyDetachedFromWindow() {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnPause(this)
            YouTubePlayerViewHelper.notifyOnStop(this)
            YouTubePlayerViewHelper.notifyOnDestroyView(this, true)
            YouTubePlayerViewHelper.notifyOnDestroy(this, true)
        }

        youtubePlayer?.apply {
            release()
        }
        youtubePlayer = null
    }

    fun notifyDragOverScrollView(dragging: Boolean) {
        // Keep the parents of the video view from intercepting touch events while dragging.
        youtubePlayerViewRef?.get()?.apply {
            this.requestDisallowInterceptTouchEvent(dragging)
        }
    }

    fun notifyFragmentOnDestroy(isFinishing: Boolean) {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnDestroy(this, isFinishing)
        }
    }

    fun notifyFragmentOnDestroyView(isFinishing: Boolean) {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnDestroyView(this, isFinishing)
        }
    }

    fun notifyFragmentOnPause() {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnPause(this)
        }
    }

    fun notifyFragmentOnResume() {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnResume(this)
        }
    }

    fun notifyFragmentOnStart() {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnStart(this)
        }
    }

    fun notifyFragmentOnStop() {
        youtubePlayerViewRef?.get()?.apply {
            YouTubePlayerViewHelper.notifyOnStop(this)
        }
    }

    fun restoreState(state: Bundle) {
        // getBundle gives null when the key is absent, which discards any earlier playerState.
        playerState = state.getBundle(ProductGalleryPagerAdapter.KEY_YOUTUBE_PLAYER_STATE)
    }

    fun shouldBlockUserExit(): Boolean {
        return shouldBlockUserExit
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // suffices.
        return view === obj
    }

    companion object {
        private const val KEY_YOUTUBE_PLAYER_STATE = "youtube_player_state"
    }

    /**
     * For a video item, url holds the id passed to cueVideo rather than an image address.
     */
    class ProductImage(val url: String,
                       val isVideo: Boolean = false)
}
