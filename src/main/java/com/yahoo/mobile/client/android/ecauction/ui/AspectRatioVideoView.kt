package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

import com.yahoo.mobile.client.share.logging.Log

/**
 * Subclass of [VideoView] that measures itself at the video's aspect ratio.
 */
class AspectRatioVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : VideoView(context, attrs, defStyleAttr) {

    /**
     * A value of 0 means the size is unknown, and onMeasure then keeps the default measured size.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the two ratios without division. For example, a 1920x1080
            // video measured at 1000x1000 gives 1920000 > 1080000, so the width becomes
            // 1920*1000/1080 = 1777 after integer truncation.
            if (videoWidth * height > width * videoHeight) {
                // Widen to keep the aspect ratio at the measured height
                width = videoWidth * height / videoHeight
            } else if (videoWidth * height < width * videoHeight) {
                // Heighten to keep the aspect ratio at the measured width
                height = videoHeight * width / videoWidth
            }
        }
        Log.i(TAG, "onMeasure(): setting size to $width x $height")
        setMeasuredDimension(width, height)
    }

    override fun setVideoURI(uri: Uri?) {
        // Before drawing out the actual video, let's retrieve the video's width and height
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(context, uri)
            // Missing metadata gives 0, but a non-numeric value would make toInt throw
            // NumberFormatException.
            videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toInt()
                ?: 0
            videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toInt()
                ?: 0
        } finally {
            mediaMetadataRetriever.release()
        }
        Log.d(TAG, "retrieved video width & height = $videoWidth x $videoHeight")
        // The sizes are stored before calling super, so any measurement that follows the URI
        // change already sees them.
        super.setVideoURI(uri)
    }

    companion object {
        private val TAG = AspectRatioVideoView::class.java.simpleName
    }
}
