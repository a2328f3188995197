/*
 * Shows album photos in a RecyclerView, holding the photos in a mutable list delegated to
 * DefaultDataSet and its configuration delegated to DefaultConfigurableAdapter. Holders are
 * configured when created, then on each bind get their position and photo before the photo holder
 * loads the image.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.imagesearch.adapter.holder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto

class AlbumAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<AlbumPhoto> by DefaultDataSet() {

    /**
     * The row count comes straight from the delegated list.
     */
    override fun getItemCount() = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = get(position)
        // Attaches position and photo to the holder before the type-specific binding, which only
        // photo holders receive.
        holder.setData(position, media)
        when (holder) {
            is AlbumPhotoViewHolder -> holder.bindTo(media)
        }
    }

    /**
     * Every view type yields a photo holder, and the configuration is applied once at creation,
     * not on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AlbumPhotoViewHolder(parent).also {
        configuration.applyTo(it)
    }
}
