/*
 * Shows up to three promoted products side by side in a single grid row, each with its image,
 * title and price. The host pushes data through updateProducts, which keeps only the first
 * SPAN_COUNT items and hands them to a ListAdapter so that changes are diffed. setBannerTitle
 * stores a title on the adapter, and the adapter copies it into each view holder at bind time.
 * Each holder registers its whole item view as clickable with the listing library's event hub.
 * getClickableRecyclerView exposes the list so that the host can attach to those click events.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHorizontalLayoutItemBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemsHorizontalLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBannerProduct
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class ECItemsHorizontalLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this FrameLayout's child.
     */
    private val binding =
            StoItemsHorizontalLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val itemAdapter: HorizontalLayoutItemAdapter = HorizontalLayoutItemAdapter()

    init {
        binding.horizontalLayoutRecyclerView.run {
            layoutManager = GridLayoutManager(this.context, SPAN_COUNT)
            adapter = itemAdapter
        }
    }

    fun updateProducts(products: List<IPromoteBannerProduct>) {
        // The list is cut to the span count so it fits one row. For example, five products show
        // the first three, and two products leave the third grid cell empty.
        itemAdapter.submitList(products.take(SPAN_COUNT))
    }

    fun getClickableRecyclerView() : RecyclerView {
        return binding.horizontalLayoutRecyclerView
    }

    fun setBannerTitle(bannerTitle: String?){
        // Nothing is rebound here, so the new title only reaches holders that are bound after this
        // call.
        itemAdapter.bannerTitle = bannerTitle
    }

    private class HorizontalLayoutItemAdapter : ListAdapter<IPromoteBannerProduct, ECItemsHorizontalLayout.HorizontalLayoutItemViewHolder>(
            diffCallback
    ), ConfigurableAdapter by DefaultConfigurableAdapter() {

        /**
         * Passed to every holder in onBindViewHolder. A holder keeps whatever value was current
         * when it was last bound.
         */
        var bannerTitle: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalLayoutItemViewHolder {
            val holder = HorizontalLayoutItemViewHolder(parent)
            // Applies the adapter's delegated configuration to each new holder before the
            // RecyclerView receives it.
            configuration.applyTo(holder)
            return holder
        }

        override fun onBindViewHolder(holder: HorizontalLayoutItemViewHolder, position: Int) {
            getItem(position)?.let { item ->
                holder.setData(position, item)
                holder.bindTo(item, bannerTitle)
            }
        }

        companion object {
            private val diffCallback = object : DiffUtil.ItemCallback<IPromoteBannerProduct>() {
                // Items are identified by productName alone, so two products with the same name
                // are treated as the same row.
                override fun areItemsTheSame(oldItem: IPromoteBannerProduct, newItem: IPromoteBannerProduct): Boolean =
                        oldItem.productName == newItem.productName

                // Compares every field that bindTo displays, so a change in any of them triggers a
                // rebind of that row.
                override fun areContentsTheSame(oldItem: IPromoteBannerProduct, newItem: IPromoteBannerProduct): Boolean =
                        oldItem.imageUrl == newItem.imageUrl &&
                                oldItem.promoteTitle == newItem.promoteTitle &&
                                oldItem.productName == newItem.productName &&
                                oldItem.hasDealPrice() == newItem.hasDealPrice() &&
                                oldItem.dealPrice == newItem.dealPrice &&
                                oldItem.originalPrice == newItem.originalPrice
            }
        }
    }

    class HorizontalLayoutItemViewHolder(
            private val binding: StoItemHorizontalLayoutItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Readable from outside but set only by bindTo. It records the banner title the row was
         * last bound with.
         */
        var bannerTitle: String? = null
            private set
        constructor(parent: ViewGroup) : this(
                StoItemHorizontalLayoutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        init {
            eventHub {
                // Registers the entire row as the click target, not just the image or the text.
                setClickableViews(itemView)
            }
        }

        fun bindTo(product: IPromoteBannerProduct, bannerTitle: String?) {
            this.bannerTitle = bannerTitle
            binding.run {
                horizontalLayoutItemImage.load(product.imageUrl)

                // A non-null promoteTitle is rendered as HTML through StringUtils.fromHtml.
                // Otherwise the plain productName is shown.
                horizontalLayoutItemName.text = if (product.promoteTitle != null) {
                    StringUtils.fromHtml(product.promoteTitle.toString())
                } else {
                    product.productName
                }

                // Shows the deal price when hasDealPrice() is true and the original price
                // otherwise. Both go through StringUtils.getPrice for formatting.
                horizontalLayoutItemPrice.text = if (product.hasDealPrice()) {
                    StringUtils.getPrice(product.dealPrice)
                } else {
                    StringUtils.getPrice(product.originalPrice)
                }
            }
        }
    }

    companion object {
        /**
         * Sets both the number of grid columns and the maximum number of products kept by
         * updateProducts.
         */
        private const val SPAN_COUNT = 3
    }
}
