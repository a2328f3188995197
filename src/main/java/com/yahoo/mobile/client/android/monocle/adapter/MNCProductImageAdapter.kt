/*
 * Supplies product image cells to a RecyclerView while acting itself as the mutable list of image
 * dimensions it shows. setData stores the product, refills the list with up to imageLimit images
 * and notifies a full change. onBindViewHolder then pushes the current scale type and blur flag
 * into each MNCProductImageViewHolder before loading that position's widest image URL. With no
 * images, one cell is still bound and gets a null URL.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import kotlin.math.max

class MNCProductImageAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<MNCImageDimensions> by DefaultDataSet() {

    companion object {
        /**
         * Default for imageLimit, which is only read in setData, so a new limit needs another
         * setData call to apply.
         */
        const val MAX_MULTI_IMAGE_FOR_PRE_CACHE = 6
    }

    var product: MNCProduct? = null
        private set
    var shouldBlurImage = false
    var currentPosition = -1
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
    var imageLimit: Int = MAX_MULTI_IMAGE_FOR_PRE_CACHE

    private fun loadImageForPosition(imageView: MNCUriImageView, position: Int) {
        // Loads null both when the position has no entry (the lone cell of an empty list) and when
        // the entry has no maxWidthImage, so every bind makes exactly one load call.
        getOrNull(position)?.run {
            maxWidthImage?.let {
                imageView.loadImage(it.url)
            } ?: imageView.loadImage(null)
        } ?: imageView.loadImage(null)
    }

    // Always at least one cell, so an empty image is shown when there is no data
    override fun getItemCount(): Int {
        return max(1, size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skipped for the empty cell at position 0 when the list is empty, since there is no data
        // to attach.
        getOrNull(position)?.also {
            holder.setData(position, it)
        }

        if (holder is MNCProductImageViewHolder) {
            val view = holder.imageView
            // Applied on every bind, so changes to scaleType or shouldBlurImage reach a view the
            // next time it is bound.
            view.scaleType = scaleType
            view.shouldBlurImage = shouldBlurImage
            loadImageForPosition(view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MNCProductImageViewHolder(parent).also(configuration::applyTo)
    }

    fun setData(product: MNCProduct) {
        this.product = product
        // Clearing first makes this a replacement rather than an append, and notifyDataSetChanged
        // also covers the switch to or from the single empty cell.
        clear()
        addAll(product.getImages(imageLimit))
        notifyDataSetChanged()
    }
}
