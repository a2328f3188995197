/*
 * Shows media search results, which are TDSMessage items, as rows whose layout depends on the
 * runtime class of each message's content. getItemViewType turns that class into a ViewType
 * ordinal. onCreateViewHolder turns the ordinal back into an image or video holder inflated from
 * its own layout. onBindViewHolder gives the message at each position first to setData and then to
 * the holder's bindData. The diff callback compares items only by messageId.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchImageViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchVideoViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

class MediaSearchResultAdapter : ListAdapterCompat<TDSMessage>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * The ordinals serve as RecyclerView view type ids, so reordering these constants changes the
     * ids. Unknown (ordinal 0) has no branch in onCreateViewHolder, so content that is neither an
     * image nor a video ends in error() there.
     */
    enum class ViewType {
        Unknown, Image, Video
    }

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSMessage>() {

            override fun areItemsTheSame(oldItem: TDSMessage, newItem: TDSMessage): Boolean {
                return oldItem.messageId == newItem.messageId
            }

            // Only messageId is compared here as well, so a message that keeps its id but changes
            // its content counts as unchanged and is not rebound.
            override fun areContentsTheSame(oldItem: TDSMessage, newItem: TDSMessage): Boolean {
                return oldItem.messageId == newItem.messageId
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).content) {
            is TDSMessageContentImage -> ViewType.Image
            is TDSMessageContentVideo -> ViewType.Video
            else -> ViewType.Unknown
        }.ordinal
    }


    /**
     * setData runs for every holder; only the two media holders get the typed bindData call after
     * it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = getItem(position)
        holder.setData(position, message)

        when (holder) {
            is MediaSearchImageViewHolder -> holder.bindData(message)
            is MediaSearchVideoViewHolder -> holder.bindData(message)
        }
    }

    /**
     * viewType is the ordinal that getItemViewType returned, e.g. 1 for Image and 2 for Video; any
     * other value reaches error().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.Image.ordinal -> MediaSearchImageViewHolder(
                parent.inflateItemView(R.layout.tds_item_media_search_result_image)
            )

            ViewType.Video.ordinal -> MediaSearchVideoViewHolder(
                parent.inflateItemView(R.layout.tds_item_media_search_result_video)
            )

            else -> error("Unsupported viewHolder type: $viewType")
        }.apply {
            // Every new holder goes through configuration.applyTo before it is returned to
            // RecyclerView.
            configuration.applyTo(this)
        }
    }
}
