/*
 * Renders one video message bubble in a message list and switches its views to match the bubble's
 * sending status and, once sent, its playback phase. bindData resets the shared error and
 * play-button state, then branches on the sending status. Sending and draft bubbles generate a
 * thumbnail from the local file off the main thread, sent bubbles load a remote thumbnail, and
 * failed bubbles show an upload error. resizeVideoContainer sizes the video container to the
 * video's ratio, and for portrait full-width videos a blurred copy of the thumbnail fills the
 * background. Callers attach and detach the player, then call the notifyOn* methods to show or
 * hide the play, mute, loading, mask and error views for each playback phase.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.VideoBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerView
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.generateBlurImage
import com.yahoo.mobile.client.android.tripledots.utils.getScreenWidth
import com.yahoo.mobile.client.android.tripledots.utils.isVideoExpired
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoBubbleViewHolder(
    itemView: View,
    listener: VideoBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
) : WrapperBubbleViewHolder(
    itemView,
    listener,
    presentType,
    senderType
) {
    internal val imageBackground: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_background)
    private val playerContainer: FrameLayout = itemView.findViewById(R.id.tds_fl_message_bubble_video)
    private val videoContainer: ConstraintLayout = itemView.findViewById(R.id.tds_cl_message_bubble_video_container)
    private val playButton: ImageButton = itemView.findViewById(R.id.tds_iv_message_bubble_video_play)
    /**
     * Captures the layout's own play drawable at construction, so bindData can restore it after
     * notifyUploadingOnError swapped in the reload icon on a reused holder.
     */
    private val playButtonIcon: Drawable? = playButton.drawable
    private val muteButton: ImageButton = itemView.findViewById(R.id.tds_ib_message_bubble_video_mute)
    internal val thumbnail: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_video_thumbnail)
    private val errorGroup: Group = itemView.findViewById(R.id.tds_grp_message_bubble_error_group)
    private val errorText: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_error_text)
    private val loadingViewStub: ViewStub = itemView.findViewById(R.id.tds_video_bubble_loading_stub)
    /**
     * Nullable because the layout may not contain this view, so every use goes through a safe
     * call.
     */
    private val downloadIv: ImageView? = itemView.findViewById(R.id.tds_bubble_download_indicator)
    private val expiredDateView: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_expired_date_text)
    private val videoMaskView: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_video_thumbnail_mask)
    /**
     * Assigned once in init from the stub, because a ViewStub can be inflated only one time.
     */
    private val loadingView: View
    private var playerView: TDSPlayerView? = null

    private val errorView by lazy {
        itemView.findViewById<View>(R.id.tds_error_content)
    }
    private val errorIconView by lazy {
        itemView.findViewById<ImageView>(R.id.tds_error_icon)
    }
    private val errorTextView by lazy {
        itemView.findViewById<TextView>(R.id.tds_error_text)
    }

    /**
     * Construction fails with IllegalStateException unless TDSEnvironment.config.videoComponent is
     * set first, because the player view is created from it in init.
     */
    private val videoComponent: TDSVideoComponent = TDSEnvironment.config.videoComponent
        ?: throw IllegalStateException("Did you forget setup the videoComponent in TDSEnvironment?")

    /**
     * Height divided by width of the last size given to resizeVideoContainer, so a 1920x1080 video
     * stores 0.5625.
     */
    private var aspectRatio = 1f

    init {
        eventHub {
            setClickableViews(videoContainer, muteButton, playButton)
        }

        // bindData and notifyOnPause set activated back to true; notifyOnFinished and
        // notifyUploadingOnError set it to false.
        playButton.isActivated = true
        muteButton.isActivated = false

        // create player view without controller
        playerView = videoComponent.playerViewFactory
            .inflate(playerContainer)
            .apply {
                // Playback is driven through the holder's own buttons and notifyOn* calls, so the
                // built-in controller is turned off.
                enableController = false
            }
        playerContainer.addView(playerView)

        // setup progress bar width
        progressBar?.layoutParams?.apply {
            // Starts at the default video width; resizeVideoContainer later widens or narrows it
            // to match the container.
            width = pixelOffset(R.dimen.tds_message_bubble_video_width)
        }

        // loading view stays hidden until the video is preparing
        loadingView = loadingViewStub.inflate().apply {
            isVisible = false
        }

        errorIconView.setImageResource(R.drawable.tds_vt_ic_video)
    }

    /**
     * The bubble is read before the coroutine starts, so the decoded bitmap is applied only if the
     * holder still shows that message. With a null path or a null lifecycle owner, only the square
     * default size and the default thumbnail are set.
     */
    private fun displayThumbnailFromLocal(localThumbnailPath: String?, viewLifecycleOwner: LifecycleOwner?) {
        val bubble = getConfiguration().data as? MessageBubble ?: return
        // 設定預設大小
        val maxHeight = pixelOffset(R.dimen.tds_message_bubble_video_max_height)
        // Uses the maximum height for both sides, so the container is square until the real
        // thumbnail size is known.
        resizeVideoContainer(maxHeight, maxHeight)
        // 設定預設縮圖
        this.thumbnail.setImageDrawable(drawable(R.drawable.tds_ic_video_message_default_thumbnail))
        // 在本機生成縮圖
        localThumbnailPath?.let { path ->
            viewLifecycleOwner?.lifecycleScope?.launch {
                kotlin.runCatching {
                    val targetBitmap = withContext(Dispatchers.IO) {
                        // Decoding a video frame is slow, so it runs on the IO dispatcher; a null
                        // result skips the resize and image updates.
                        ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
                    }
                    // The holder may have been rebound to another message while decoding, and
                    // writing this bitmap would show it on the wrong bubble.
                    if (isSameBubble(bubble)) {
                        targetBitmap?.apply {
                            resizeVideoContainer(targetBitmap.width, targetBitmap.height)
                            thumbnail.setImageBitmap(targetBitmap)
                            val blurImage = generateBlurImage(targetBitmap)
                            this@VideoBubbleViewHolder.imageBackground.setImageBitmap(blurImage)
                        }
                    }
                }.onFailure {
                    // Any decode or blur failure is only printed, leaving the default thumbnail
                    // and square size in place.
                    it.printStackTrace()
                }
            }
        }
    }

    private fun displayThumbnailFromRemote(thumbnailUrl: String?, videoWidth: Int, videoHeight: Int, viewLifecycleOwner: LifecycleOwner?) {
        thumbnail.isVisible = true

        thumbnail.loadImage(thumbnailUrl)

        // Only full-width portrait videos get a blurred background: 720x1280 gives 0.5625, below
        // 1, so it qualifies, while 1280x720 gives 1.78 and does not.
        if (bubble.config.showAsFullWidth == true && videoWidth.toFloat() / videoHeight < 1.0f) {
            // 直式影片需要加上background
            val listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                    // The bubble is read when the image arrives, and checked again after blurring,
                    // so a rebind during the blur is not overwritten.
                    val bubble = getConfiguration().data as? MessageBubble ?: return
                    viewLifecycleOwner?.lifecycleScope?.launch {
                        kotlin.runCatching {
                            val blurImage = generateBlurImage(bitmap)
                            if (isSameBubble(bubble)) {
                                this@VideoBubbleViewHolder.imageBackground.setImageBitmap(blurImage)
                            }
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }

                }

                // On failure the view stays visible but shows a plain dark color instead of a
                // blurred image.
                override fun onLoadFailed(e: Throwable?) {
                    // 用預設顏色當背景
                    this@VideoBubbleViewHolder.imageBackground.setBackgroundColor(
                        color(R.color.tds_bg_dark)
                    )
                }
            }
            this.imageBackground.isVisible = true
            this.imageBackground.loadImage(thumbnailUrl, listener = listener)
        } else {
            // Clears any blurred image left from an earlier message bound to this reused holder.
            this.imageBackground.isVisible = false
            this.imageBackground.setImageBitmap(null)
        }
    }

    /**
     * Compares by message id only; when both ids are null this still returns true.
     */
    private fun isSameBubble(triggerBubble: MessageBubble): Boolean {
        val currentBubble = (getConfiguration().data as? MessageBubble)
        return currentBubble?.message?.messageId == triggerBubble.message?.messageId
    }

    /**
     * Pauses playback and turns the play button into a white reload icon with the error text
     * shown, hiding mute, loading, expiry and mask views.
     */
    private fun notifyUploadingOnError(errorMessage: String?, reloadIcon: Drawable) {

        playerView?.onPause()

        playButton.isVisible = true
        playButton.isActivated = false

        thumbnail.isVisible = false
        reloadIcon.apply {
            setTint(color(R.color.tds_text_white))
        }
        playButton.setImageDrawable(reloadIcon)
        thumbnail.isVisible = true
        muteButton.isVisible = false
        errorGroup.isVisible = true
        errorText.text = errorMessage
        loadingView.isVisible = false
        expiredDateView.isVisible = false
        videoMaskView.isVisible = false
    }


    /**
     * Width is the screen width minus both bubble paddings for full-width bubbles, else the fixed
     * video width; height follows the ratio. For example, a 1080x1920 video has ratio 1.78. On a
     * 300 px wide bubble the scaled height is 533; with a 400 px cap the height becomes 400 and
     * the width 224.
     */
    internal fun resizeVideoContainer(width: Int, height: Int) {
        // Zero or negative sizes would divide by zero in the ratio, so the current layout is kept.
        if (height <= 0 || width <= 0) {
            return
        }

        val maxHeight = pixelOffset(R.dimen.tds_message_bubble_video_max_height)

        var newWidth = if (bubble.config.showAsFullWidth == true) {
            // calculate the correct size
            val considerRow = 2*pixelOffset(R.dimen.tds_message_base_bubble_horizontal_padding)
            getScreenWidth().minus(considerRow)
        } else {
            pixelOffset(R.dimen.tds_message_bubble_video_width)
        }

        aspectRatio = height.toFloat() / width.toFloat()
        val scaledHeight = (newWidth * aspectRatio).toInt()
        // limit the height and shrink the width to keep the ratio
        val newHeight = if (scaledHeight > maxHeight) {
            newWidth = (maxHeight / aspectRatio).toInt()
            maxHeight
        } else {
            scaledHeight
        }

        videoContainer.layoutParams = (videoContainer.layoutParams as ViewGroup.LayoutParams).apply {
            this.width = newWidth
            this.height = newHeight
        }

        // The progress bar is kept as wide as the resized container.
        progressBar?.apply {
            layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                this.width = newWidth
            }
        }
    }

    fun attachPlayer(player: TDSPlayer) {
        // Does nothing if the player view was never created.
        playerView?.player = player
    }

    /**
     * Starts by resetting the error views and play icon, because a recycled holder may still show
     * a previous message's error. A message whose content is not a video stops right after this
     * reset.
     */
    fun bindData(bubble: MessageBubble, viewLifecycleOwner: LifecycleOwner?) {
        errorView.isVisible = false
        errorGroup.isVisible = false
        playButton.setImageDrawable(playButtonIcon)
        playButton.isActivated = true
        val videoContent = bubble.message?.content as? TDSMessageContentVideo ?: return

        when(bubble.sendingStatus) {
            MessageBubble.SendingStatus.SENDING -> {
                playerView?.isVisible = false
                muteButton.isVisible = false
                errorText.isVisible = false
                thumbnail.isVisible = true
                expiredDateView.isVisible = false
                playButton.isVisible = false
                videoMaskView.isVisible = false
                displayThumbnailFromLocal(videoContent.localThumbnailPath, viewLifecycleOwner)
            }
            MessageBubble.SendingStatus.DRAFT -> {
                playerView?.isVisible = false
                muteButton.isVisible = false
                playButton.isVisible = true
                errorText.isVisible = false
                thumbnail.isVisible = true
                expiredDateView.isVisible = false
                videoMaskView.isVisible = false
                displayThumbnailFromLocal(videoContent.localThumbnailPath, viewLifecycleOwner)
            }
            MessageBubble.SendingStatus.SENT -> {
                // A missing thumbnail URL or a missing size on the first resized video ends
                // binding here, before any sent-state view is changed.
                val thumbnail = videoContent.thumbnail ?: return
                val thumbnailUrl = thumbnail.url ?: return

                val resizeVideo = videoContent.resizeVideos?.getOrNull(0) ?: return
                val videoWidth = resizeVideo.width ?: return
                val videoHeight = resizeVideo.height ?: return

                // notifyOnError turns this throttle off again, so each bind of a sent video turns
                // it back on.
                downloadIv?.getThrottle()?.turnOn()

                playerView?.isVisible = true
                muteButton.isVisible = true
                playButton.isVisible = true
                loadingView.isVisible = false
                errorText.isVisible = false
                expiredDateView.isVisible = true
                videoMaskView.isVisible = true
                // A null send time falls back to 0 ms since the epoch.
                val expireDateInfo = Calendar.getInstance().apply {
                    timeInMillis = bubble.message?.sendTime ?: 0L
                }
                val expireDateCalendar = (expireDateInfo.clone() as Calendar).apply {
                    // Calendar.add rolls over into the next month or year, so the shown date is
                    // always 14 days after sending.
                    add(Calendar.DAY_OF_MONTH, 14)
                }
                // Calendar.MONTH counts from 0, so 1 is added before formatting the month.
                val (expireMonth, expireDay) = expireDateCalendar.run {
                    get(Calendar.MONTH) + 1 to get(Calendar.DAY_OF_MONTH)
                }
                expiredDateView.text = string(R.string.tds_message_bubble_video_expired_date, expireMonth, expireDay)
                resizeVideoContainer(width = videoWidth, height = videoHeight)
                displayThumbnailFromRemote(thumbnailUrl, videoWidth, videoHeight, viewLifecycleOwner)

                // SENT只有expire時會等同於按了play按鈕之後噴錯誤才會做的事
                if (expireDateInfo.isVideoExpired()) {
                    errorTextView.text = string(R.string.tds_search_result_item_video_expired)
                    notifyOnError()
                } else {
                    errorTextView.text = string(R.string.tds_message_bubble_video_unavailable)
                }

                // Lets the listener apply the current playback state to this position after the
                // views were reset by binding.
                listener?.syncVideoState(adapterPosition)
            }
            // The play button is hidden here, but notifyUploadingOnError makes it visible again as
            // a reload button.
            MessageBubble.SendingStatus.FAILED -> {
                playerView?.isVisible = false
                muteButton.isVisible = false
                playButton.isVisible = false
                expiredDateView.isVisible = false
                videoMaskView.isVisible = false
                thumbnail.setImageDrawable(drawable(R.drawable.tds_ic_video_message_default_thumbnail))
                notifyUploadingOnError(
                    errorMessage = string(R.string.tds_message_bubble_video_upload_error),
                    reloadIcon = drawable(R.drawable.tds_vt_ic_reload)
                )
            }
            else -> {
                // do nothing
            }
        }

    }

    fun detachPlayer() {
        // Unbinds the player so a recycled holder does not keep rendering another bubble's video.
        playerView?.player = null
    }

    fun displayMuteIcon() {
        // notifyOnResume clears this flag as well, so every resume starts with the same
        // mute-button state.
        muteButton.isActivated = false
    }

    fun displayUnMuteIcon() {
        muteButton.isActivated = true
    }

    override val enableProgressbar = true
    override val enableDownloadIcon: Boolean
        get() = bubble.config.showAsFullWidth != true

    /**
     * Only adds the error overlay; play, loading and mask visibility stay as the last notify call
     * left them.
     */
    fun notifyOnError() {
        errorView.isVisible = true
        downloadIv?.getThrottle()?.turnOff()
    }

    /**
     * Differs from notifyOnPause only in clearing the play button's activated flag.
     */
    fun notifyOnFinished() {
        playerView?.onPause()
        playButton.isVisible = true
        playButton.isActivated = false
        muteButton.isVisible = false
        thumbnail.isVisible = true
        errorGroup.isVisible = false
        loadingView.isVisible = false
        expiredDateView.isVisible = true
        videoMaskView.isVisible = true
    }

    fun notifyOnPause() {
        playerView?.onPause()
        playButton.isVisible = true
        playButton.isActivated = true
        muteButton.isVisible = false
        thumbnail.isVisible = true
        errorGroup.isVisible = false
        loadingView.isVisible = false
        expiredDateView.isVisible = true
        videoMaskView.isVisible = true
    }

    /**
     * Keeps the thumbnail up with the loading view until notifyOnResume hides the thumbnail.
     */
    fun notifyOnPrepare() {
        playButton.isVisible = false
        muteButton.isVisible = false
        thumbnail.isVisible = true
        errorGroup.isVisible = false
        loadingView.isVisible = true
        expiredDateView.isVisible = false
        videoMaskView.isVisible = false
    }

    /**
     * Resumes the player view and hides the thumbnail, mask and expiry views so the video shows
     * through.
     */
    fun notifyOnResume() {
        playerView?.onResume()
        playButton.isVisible = false
        muteButton.isVisible = true
        muteButton.isActivated = false
        thumbnail.isVisible = false
        errorGroup.isVisible = false
        loadingView.isVisible = false
        expiredDateView.isVisible = false
        videoMaskView.isVisible = false
    }

    /**
     * Narrows the base listener so bindData can call syncVideoState.
     */
    override val listener: VideoBubbleEventListener?
        // Null when the base listener is not a VideoBubbleEventListener.
        get() = super.listener as? VideoBubbleEventListener

}
