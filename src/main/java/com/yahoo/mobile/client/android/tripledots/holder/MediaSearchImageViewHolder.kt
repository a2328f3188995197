/*
 * Displays one image result in a media search grid, loading the message's thumbnail and revealing
 * an error overlay when the load fails. One image-loader listener is built in init and reused for
 * every bind. bindData hides the error overlay before each load so a recycled holder does not keep
 * a previous failure, and the message content must be image content because the cast is unchecked.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class MediaSearchImageViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * The lazy view lookups run on first access, which happens during init for contentView and
     * errorIconView.
     */
    private val contentView: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.tds_media_search_content)
    }

    private val errorView: View by lazy {
        itemView.findViewById<View>(R.id.tds_media_search_error_content)
    }

    private val errorIconView: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.tds_error_icon)
    }

    private val imageLoaderListener: TDSImageLoader.SimpleStatusListener

    init {
        eventHub {
            setClickableViews(contentView)
        }

        // The error icon never changes, so it is set once here rather than per bind.
        errorIconView.setImageResource(R.drawable.tds_vt_ic_picture)
        imageLoaderListener = object: TDSImageLoader.SimpleStatusListener() {
            override fun onLoadFailed(e: Throwable?) {
                errorView.visibility = View.VISIBLE
            }

            // Nothing to do on success, since bindData already hid the error overlay before the
            // load began.
            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
            }
        }
    }

    fun bindData(message: TDSMessage) {
        errorView.visibility = View.GONE
        (message.content as TDSMessageContentImage).let {
            contentView.loadImage(it.thumbnail?.url, listener = imageLoaderListener)
        }
    }

}
