/*
 * Binds a media-search cell for a video message. Each bind first hides the error overlay. It then
 * turns the message's send time into a Calendar and asks isVideoExpired whether the video has
 * expired. An expired video shows the overlay with the expired text; otherwise the thumbnail
 * loads, and a shared listener shows the not-found text if loading fails.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.utils.isVideoExpired
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import java.util.Calendar

internal class MediaSearchVideoViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val contentView by lazy { itemView.findViewById<ImageView>(R.id.tds_media_search_content) }
    private val errorView by lazy { itemView.findViewById<View>(R.id.tds_media_search_error_content) }
    private val errorIconView by lazy { itemView.findViewById<ImageView>(R.id.tds_error_icon) }
    private val errorTextView by lazy { itemView.findViewById<TextView>(R.id.tds_error_text) }

    /**
     * One listener is built per holder and reused on every bind. On failure it reveals the error
     * overlay. Success does nothing, so the overlay keeps whatever state bindData gave it.
     */
    private val videoThumbnailLoaderListener = object : TDSImageLoader.SimpleStatusListener() {
        override fun onLoadFailed(e: Throwable?) {
            errorView.visibility = View.VISIBLE
            errorTextView.text = string(R.string.tds_search_result_item_not_found)
        }

        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
        }
    }

    init {
        eventHub { setClickableViews(contentView) }
        // The video icon is set once here because both error cases show the same icon; only the
        // text changes per bind.
        errorIconView.setImageResource(R.drawable.tds_vt_ic_video)
    }

    fun bindData(message: TDSMessage) {
        // The holder is recycled, so the error left by a previous item must be cleared before this
        // item is checked.
        errorView.visibility = View.GONE

        // A null sendTime becomes 0 ms, the epoch, and that date is what isVideoExpired then
        // judges.
        val createDate = Calendar.getInstance().also { it.timeInMillis = message.sendTime ?: 0 }
        if (createDate.isVideoExpired()) {
            errorView.visibility = View.VISIBLE
            errorTextView.text = string(R.string.tds_search_result_item_video_expired)
        } else {
            // This is a precondition: content that is not a TDSMessageContentVideo makes this cast
            // throw a ClassCastException.
            val content = message.content as TDSMessageContentVideo
            contentView.loadImage(content.thumbnail?.url, listener = videoThumbnailLoaderListener)
        }
    }
}
