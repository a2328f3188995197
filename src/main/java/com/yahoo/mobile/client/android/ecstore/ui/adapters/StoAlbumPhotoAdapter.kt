/*
 * Shows paged MediaItem entries, where an item whose id equals CAPTURE_PHOTO_ITEM_ID becomes a
 * take-picture cell and every other item becomes an album photo cell. The item id picks the view
 * type, and the view type picks the holder class. Both holder kinds get the shared configuration
 * when created and setData when bound.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TakePictureViewHolder
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * A paging data adapter used to display album photos.
 * */
class StoAlbumPhotoAdapter :
      PagingDataAdapter<MediaItem, RecyclerView.ViewHolder>(diffCallback),
      ConfigurableAdapter by DefaultConfigurableAdapter() {
    companion object {
        const val VIEW_TYPE_TAKE_PICTURE = 1
        const val VIEW_TYPE_ALBUM_PHOTO = 2

        /**
         * This id marks the take-picture entry, so any media item carrying -1 would render as the
         * capture cell.
         */
        const val CAPTURE_PHOTO_ITEM_ID = -1

        private val diffCallback = object : DiffUtil.ItemCallback<MediaItem>() {
            override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean {
                // Relies on MediaItem's own equals, so what counts as changed depends on that
                // class.
                return oldItem == newItem
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A placeholder has a null item and so a null id, which falls through to the album photo
        // type.
        return when (getItem(position)?.id) {
            CAPTURE_PHOTO_ITEM_ID -> VIEW_TYPE_TAKE_PICTURE
            else -> VIEW_TYPE_ALBUM_PHOTO
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.also {
            holder.setData(position, it)
            // Only AlbumPhotoViewHolder gets its item bound; TakePictureViewHolder receives
            // setData alone.
            when (holder) {
                is AlbumPhotoViewHolder -> holder.bindTo(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants throws, but getItemViewType returns only
        // those two.
        val holder = when (viewType) {
            VIEW_TYPE_TAKE_PICTURE -> TakePictureViewHolder(parent)
            VIEW_TYPE_ALBUM_PHOTO -> AlbumPhotoViewHolder(parent)
            else -> throw IllegalStateException("Unsupported viewType: $viewType")
        }
        configuration.applyTo(holder)
        return holder
    }

}
