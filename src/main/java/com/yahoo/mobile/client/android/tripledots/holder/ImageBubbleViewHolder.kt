/*
 * Shows an image message bubble in a chat list by picking one of two loading paths from the
 * message's sending status. Messages still sending or saved as drafts get a local file decoded off
 * the main thread. Sent messages get a URL or local path loaded through the image loader. Both
 * paths size the image view to fit a square of tds_message_bubble_image_max_size while keeping the
 * aspect ratio. Each bind first hides the error view and turns click handling off. Only a
 * completed URL load turns clicks back on, and only a failed one shows the error view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ImageBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The overrides below switch on the wrapper's progress bar and download icon for this bubble type.
 */
internal class ImageBubbleViewHolder(
    itemView: View,
    listener: ImageBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) :
    WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    /**
     * Both loading paths draw into this view, and its clicks pass through a throttle.
     */
    internal val imageIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_image)

    /*************************
     * image error view
     */
    private val errorView: View by lazy { itemView.findViewById<View>(R.id.tds_error_content) }
    /**
     * These lazy lookups resolve on first access, and the init block touches the icon and text
     * views, so those two resolve at construction.
     */
    private val errorIconView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.tds_error_icon) }
    private val errorTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.tds_error_text) }

    init {
        // throttle listener
        imageIv.getThrottle().setOnClickListener {
            // The bubble is read when the click happens, so the listener gets whichever bubble is
            // bound at that moment.
            listener?.onBubbleImageClicked(bubble)
        }

        // assign width for loading
        progressBar?.layoutParams?.width = pixelOffset(R.dimen.tds_message_bubble_image_max_size)

        // The error text and icon are set once here; later binds only toggle errorView's
        // visibility.
        errorTextView.text = string(R.string.tds_message_bubble_image_expired)
        errorIconView.setImageResource(R.drawable.tds_vt_ic_picture)
    }

    override val enableProgressbar = true
    override val enableDownloadIcon = true

    /**
     * Returns a power of two that keeps both decoded sides at or above the request. Example:
     * 4000x3000 bounds and a 500x500 request give halves of 2000x1500. The loop moves to 2 and
     * then to 4, and stops because 2000/4 is not greater than 500, so it returns 4 and decodes at
     * 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Images already within the requested size are decoded at full size (a sample size of 1).
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Runs at the start of every bind so a recycled holder does not keep the previous message's
     * error view or clickable state.
     */
    private fun clearViewState() {
        errorView.visibility = View.GONE
        imageIv.getThrottle().turnOff()
    }

    /**
     * Read in the image from the given file path and subsample it to meet
     * the bubble display size requirement (e.g. @dimen/tds_message_bubble_image_max_size).
     *
     * To avoid out of memory exception, first only the bounds are read in and
     * used to calculate the subsample rate.
     */
    internal fun decodeSampledBitmapFromFile(localThumbnailPath: String?): Bitmap? {
        val reqWidth = pixelOffset(R.dimen.tds_message_bubble_image_max_size)
        val reqHeight = pixelOffset(R.dimen.tds_message_bubble_image_max_size)

        return BitmapFactory.Options().run {
            // Read in the width and height without allocating the bitmap memory.
            inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight; no pixels
            // are kept.
            BitmapFactory.decodeFile(localThumbnailPath, this)
            // Read the bitmap into memory, using a subsample rate to ease memory usage.
            inJustDecodeBounds = false
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            // This second decode returns the subsampled bitmap, or null when the file cannot be
            // decoded.
            BitmapFactory.decodeFile(localThumbnailPath, this)
        }
    }

    /**
     * Captures the bubble bound at launch time, decodes on the IO dispatcher, and applies the
     * result back in the lifecycle scope. Without a lifecycle owner or bound MessageBubble nothing
     * is loaded, and any failure is only logged.
     */
    private fun displayThumbnailFromLocal(localThumbnailPath: String?, viewLifecycleOwner: LifecycleOwner?) {

        (getConfiguration().data as? MessageBubble)?.let { data ->
            viewLifecycleOwner?.lifecycleScope?.launch {
                try {
                    val bitmap = withContext(Dispatchers.IO) {
                        decodeSampledBitmapFromFile(localThumbnailPath)
                    }

                    // A recycled holder may be showing another message by the time decoding ends,
                    // so the bitmap is dropped unless the message id still matches.
                    if (bitmap != null && isSameBubble(data)) {
                        resizeViews(bitmap.width, bitmap.height)
                        imageIv.setImageBitmap(bitmap)
                    }
                } catch (e: Throwable) {
                    TDSLog.e(TAG, e.stackTraceString)
                }
            }
        }
    }

    /**
     * as long as the messageId is same it is always same bubble
     */
    internal fun isSameBubble(triggerBubble: MessageBubble): Boolean {
        // Two bubbles that both lack a message id also count as the same.
        return (getConfiguration().data as? MessageBubble)?.message?.messageId == triggerBubble.message?.messageId
    }

    /**
     * Fits the bitmap into the max square by the height-to-width ratio. Example: with a max of
     * 600, an 800x400 bitmap has ratio 0.5, so the height becomes 300 and the width stays 600. A
     * 400x800 bitmap has ratio 2, which gives 1200, more than 600, so the width becomes 300 and
     * the height 600. A zero side leaves the layout untouched.
     */
    internal fun resizeViews(bitmapWidth: Int, bitmapHeight: Int) {
        if (bitmapHeight > 0 && bitmapWidth > 0) {
            val aspectRatio = bitmapHeight.toFloat() / bitmapWidth
            val maxHeight = pixelOffset(R.dimen.tds_message_bubble_image_max_size)
            val maxWidth = pixelOffset(R.dimen.tds_message_bubble_image_max_size)
            val adjustedWidth = (maxWidth * aspectRatio).toInt()
            var finalHeight: Int = maxHeight
            var finalWidth: Int = maxWidth

            if (adjustedWidth > maxHeight) {
                finalWidth = (maxHeight / aspectRatio).toInt()
            } else {
                finalHeight = adjustedWidth
            }

            imageIv.run {
                this.layoutParams = this.layoutParams.apply {
                    this.width = finalWidth
                    this.height = finalHeight
                }
            }

            // The progress bar's width follows the image width so both line up.
            progressBar?.apply {
                this.layoutParams = this.layoutParams.apply { this.width = finalWidth }
            }
        }
    }


    /**
     * The URL prefers the bubble's localImagePath, while the local-decode branch uses the
     * content's own localImagePath.
     */
    fun bindData(
        bubble: MessageBubble,
        viewLifecycleOwner: LifecycleOwner?
    ) {

        clearViewState()

        // assign data
        bubble.apply {
            message?.content?.let { messageContent ->
                if (messageContent is TDSMessageContentImage) {
                    // prefer the local image, fall back to the thumbnail url
                    val url: String? = localImagePath ?: messageContent.thumbnail?.url

                    // Sizes the image view once the loader has a bitmap. Unlike resizeViews, it
                    // uses the width-to-height ratio and writes straight into the existing layout
                    // params.
                    val callback = object : TDSImageLoader.SimpleStatusListener() {
                        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                            // skip empty bitmaps
                            if (bitmap.height == 0 || bitmap.width == 0) {
                                return
                            }

                            // get bounds
                            val maxWidth = pixelOffset(R.dimen.tds_message_bubble_image_max_size)
                            // Example: a 1200x800 bitmap with a max of 600 has ratio 1.5, so the
                            // width is set to 600 and the height to 400.
                            val aspectRatio = (bitmap.width.toFloat()) / bitmap.height
                            if (aspectRatio > 0) {
                                if (aspectRatio >= 1) {
                                    // Image can take full width
                                    imageView.layoutParams.width = maxWidth
                                    imageView.layoutParams.height = (maxWidth / aspectRatio).toInt()
                                } else {
                                    // Image is taller then wide, adjust width down
                                    imageView.layoutParams.width = (maxWidth * aspectRatio).toInt()
                                    imageView.layoutParams.height = maxWidth
                                }
                            }
                            // throttle on
                            imageIv.getThrottle().turnOn()
                        }

                        // The error view stays visible until the next bind calls clearViewState.
                        override fun onLoadFailed(e: Throwable?) {
                            // show fail image error
                            errorView.visibility = View.VISIBLE
                        }
                    }

                    // Any other status loads nothing, so the image view keeps whatever it last
                    // showed.
                    when (sendingStatus) {
                        MessageBubble.SendingStatus.SENDING,
                        MessageBubble.SendingStatus.DRAFT -> {
                            displayThumbnailFromLocal(messageContent.localImagePath, viewLifecycleOwner)
                        }
                        MessageBubble.SendingStatus.SENT -> {
                            imageIv.loadImage(
                                url,
                                listener = callback
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag for the decode errors logged in displayThumbnailFromLocal.
         */
        private const val TAG = "ImageBubbleViewHolder"
    }
}
