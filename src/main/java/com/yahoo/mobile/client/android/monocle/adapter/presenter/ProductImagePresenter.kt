/*
 * Renders a product's images into a search item holder from a precomputed spec. Grid holders have
 * the spec pushed into their image RecyclerView's adapter and get a layout manager chosen by the
 * preload flag. List holders load only the default image into their single image view. After
 * either path, an optional top-right factory binds the first child of the custom button container
 * to the product.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.utils.PreCachingLayoutManager

/**
 * A presenter that contains logic to properly render image related info (images, dynamic mask etc) given
 * [ProductImagePresentSpec] and binded to view via [ProductImagePresenter.bindTo] methods.
 */
class ProductImagePresenter(private val spec: ProductImagePresentSpec) {
    fun bindTo(holder: MNCItemViewHolder) {
        // pass product to product images adapter
        if (holder is MNCGridItemViewHolder) {
            // A smart cast selects the private grid overload; holders of other types skip image
            // binding but still reach the overlay step.
            bindTo(holder)
        } else if (holder is MNCListItemViewHolder) {
            bindTo(holder.imageView)
        }

        spec.topRightViewFactory?.let { factory ->
            holder.customButtonContainer?.takeIf { it.childCount > 0 }?.let {
                factory.bindView(it.getChildAt(0), spec.product)
            }
        }
    }

    /**
     * Set the [ProductImagePresentSpec] onto specified uriImageView.
     */
    fun bindTo(imageView: MNCUriImageView) {
        imageView.scaleType = spec.scaleType
        imageView.shouldBlurImage = spec.shouldBlurImage
        imageView.loadImage(spec.product.defaultImageUrl)
    }

    /**
     * Set the [ProductImagePresentSpec] onto specified gridItemViewHolder.
     */
    private fun bindTo(gridItemViewHolder: MNCGridItemViewHolder): MNCGridItemViewHolder {
        with(gridItemViewHolder.imageRecyclerView) {
            // set scale type
            with(adapter as MNCProductImageAdapter) {
                scaleType = spec.scaleType
                imageLimit = spec.imageLimit
                shouldBlurImage = spec.shouldBlurImage
                // setData runs after scaleType, imageLimit and blur are assigned, so the adapter
                // holds them when the product arrives.
                setData(spec.product)
            }
            // set preload & layout manager
            if (spec.preloadForAds) {
                // With preloading, six item views are cached and the extra layout space is six
                // item widths. For example, a 300px-wide item gives 1800px, so images beyond the
                // visible one are laid out ahead of scrolling.
                setItemViewCacheSize(6)
                val preCachingLayoutManager = PreCachingLayoutManager(gridItemViewHolder.itemView.context)
                preCachingLayoutManager.orientation = RecyclerView.HORIZONTAL
                preCachingLayoutManager.setExtraLayoutSpace(
                        gridItemViewHolder.itemView.width * 6)
                layoutManager = preCachingLayoutManager
            } else {
                // Without preloading, the cache is two views and a plain horizontal
                // LinearLayoutManager is used; a new layout manager is set on every bind.
                setItemViewCacheSize(2)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                    false)
            }
        }

        // image indicator
        gridItemViewHolder.imageIndicator.visibility = if (gridItemViewHolder.imageRecyclerView.adapter?.itemCount ?: 0 <= 1) {
            // Applies when the adapter reports at most one item, or is null and counts as 0. The
            // count is read after setData, so it reflects this product; INVISIBLE keeps the
            // indicator's space.
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // The returned holder is ignored by the public bindTo.
        return gridItemViewHolder
    }
}
