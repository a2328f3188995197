/*
 * Binds an ECStore into a store list row, filling the name, the average rating, an image with a
 * fallback URL, the heart button and an item count shown as two-colored text. In init the whole
 * row is registered with eventHub for both click and long click. The collection listener is
 * forwarded to the heart button, and the method returns the holder so it can be chained.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class StoreViewHolder(private val binding: StoItemStoreBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Hidden at construction; bindTo still sets its text but never changes its visibility.
        binding.listitemStorelistStoreItemCount.visibility = View.GONE

        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
        }
    }

    /**
     * Builds "<number> <unit>" with the number in sto_blue and the unit in sto_text_black, leaving
     * the space unstyled; for 12 the spans cover [0,2) and [3,end).
     */
    private fun createItemCountSpannable(itemCount: Int): SpannableStringBuilder {
        val numberStr = itemCount.toString()
        val unitStr = string(R.string.sto_frg_store_list_item_unit)
        val numberColor = color(R.color.sto_blue)
        val unitColor = color(R.color.sto_text_black)
        return SpannableStringBuilder().append(numberStr).append(" ").append(unitStr).apply {
            setSpan(ForegroundColorSpan(numberColor), 0, numberStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(unitColor), numberStr.length + 1, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun bindTo(store: ECStore) {
        binding.listitemStorelistStoreName.text = store.storeName
        binding.listitemStorelistStoreRating.text = store.ratingAvg.toString()
        val url = store.largeMainImageUrl
        val backupImgUrl = store.largeImageUrl
        // Prefers the large main image, then the large image; when both are null or empty,
        // load(null) is called.
        when {
            !url.isNullOrEmpty() -> {
                binding.listitemStorelistImage.load(url)
            }
            !backupImgUrl.isNullOrEmpty() -> {
                binding.listitemStorelistImage.load(backupImgUrl)
            }
            else -> {
                binding.listitemStorelistImage.load(null)
            }
        }
        binding.heartButton.store = store
        binding.listitemStorelistStoreItemCount.text = createItemCountSpannable(store.itemCount)
    }

    /**
     * Returns this so it can be chained after construction.
     */
    fun setOnStoreCollectionChangedListener(listener: OnStoreCollectionChangedListener?): StoreViewHolder {
        binding.heartButton.setOnStoreCollectionChangedListener(listener)
        return this
    }

    constructor(parent: ViewGroup) : this(StoItemStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
