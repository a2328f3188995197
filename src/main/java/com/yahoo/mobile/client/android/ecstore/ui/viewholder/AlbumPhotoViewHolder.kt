/*
 * Binds one picked media item to a photo cell in an album list. The parent-taking constructor
 * inflates the cell layout and delegates to the binding constructor, which stores the binding and
 * passes the whole row to setClickableViews inside an eventHub block. bindTo then turns the item's
 * file path into a file Uri and hands it to the photo view.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemAlbumPhotoBinding
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.io.File

/**
 * ViewHolder showing a single photo of an album.
 */
class AlbumPhotoViewHolder : RecyclerView.ViewHolder {

    private val binding: StoItemAlbumPhotoBinding

    @JvmOverloads
    constructor(parent: ViewGroup) : this(StoItemAlbumPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    constructor(binding: StoItemAlbumPhotoBinding) : super(binding.root) {
        this.binding = binding
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(photo: MediaItem) {
        // A null path is replaced with an empty one, so File and Uri.fromFile never receive null.
        val uri = Uri.fromFile(File(photo.path ?: ""))
        binding.photo.loadFile(uri)
    }
}
