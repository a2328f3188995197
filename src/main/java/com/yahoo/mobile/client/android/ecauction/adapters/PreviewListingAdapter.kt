/*
 * Supplies chat listing cards to HorizontalLoadMoreAdapter through three hooks: the listing count,
 * creating a card and binding a card by its index into listings. Each card's width is computed
 * once from the parent's width when the card is created. Binding fills a card from one
 * TDSMessageContentListing and routes its two buttons to the listener with that listing.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemPreviewListingBinding
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing

/**
 * The listings of a chat listing message, one card each, side by side: image, title, price and
 * type, with buttons to open the listing page or to buy at once. A card takes the list's width
 * less [decorationWidth] on each side, so the neighbouring cards show at the edges.
 */
class PreviewListingAdapter(
    private val eventListener: EventListener,
    private val listings: List<TDSMessageContentListing>,
    dataStatusListener: DataStatusListener,
    private val decorationWidth: Int
) : HorizontalLoadMoreAdapter(dataStatusListener) {

    interface EventListener {
        fun onGoItemPageButtonClicked(listing: TDSMessageContentListing)
        fun onInstantBuyButtonClicked(listing: TDSMessageContentListing)
    }

    private class ListingViewHolder(val binding: AucListitemPreviewListingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getDataCount(): Int = listings.size

    override fun onCreateDataViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = AucListitemPreviewListingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.layoutParams = binding.root.layoutParams.apply {
            // Example: a parent 1080 wide with a decoration of 48 gives 984. A parent not yet laid
            // out (width 0), or decorations of half the width or more, give 0, and the card falls
            // back to MATCH_PARENT.
            width = (parent.width - 2 * decorationWidth).coerceAtLeast(0).takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        }
        return ListingViewHolder(binding)
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, dataPosition: Int) {
        val listing = listings[dataPosition]
        with((holder as ListingViewHolder).binding) {
            // Hides the loading placeholder parts of the layout, because a bound card has its
            // data.
            loadingPreviewListing.root.isVisible = false
            tvPreviewListingLoadingTitle1.isVisible = false
            tvPreviewListingLoadingTitle2.isVisible = false
            tvPreviewListingTitle.text = listing.title
            tvPreviewListingPrice.text = listing.price
            // Takes the first image's origin URL, else its thumbnail URL; no images gives null.
            ivPreviewListingImage.loadUri(listing.images?.firstOrNull()?.let { it.origin?.url ?: it.thumbnail?.url })
            tagPreviewListingType.isVisible = !listing.type.isNullOrEmpty()
            // The spec is set only when the type is non-null, so an empty type still sets the tag
            // but leaves it hidden.
            listing.type?.let { tagPreviewListingType.setSpec(Tag.Spec(text = it)) }
            btnPreviewListingGoItemPage.setOnClickListener { eventListener.onGoItemPageButtonClicked(listing) }
            btnPreviewListingShoppingCart.setOnClickListener { eventListener.onInstantBuyButtonClicked(listing) }
        }
    }
}
