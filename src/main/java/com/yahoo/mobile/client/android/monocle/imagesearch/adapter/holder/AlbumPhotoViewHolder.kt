/*
 * Holds one album photo cell. It inflates the item layout, looks up the image view lazily,
 * registers that view as clickable with the event hub at construction, and loads the photo from
 * its local file path on each bind.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class AlbumPhotoViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_imagesearch_album_photo)) {
    private val imageView: MNCUriImageView by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_imagesearch_album_photo)
    }

    init {
        eventHub {
            // This first touches the lazy property, so the lookup runs once the item view already
            // exists.
            setClickableViews(imageView)
        }
    }

    fun bindTo(photo: AlbumPhoto) {
        imageView.loadImage(photo.localFilePath)
    }
}
