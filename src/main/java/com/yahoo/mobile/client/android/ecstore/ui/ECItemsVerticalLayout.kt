/*
 * Shows a list of promoted products as a vertical list inside a FrameLayout. Callers pass products
 * to updateProducts, and the ListAdapter diffs each new list against the current one using the
 * companion callback. It then binds only changed rows through onBindViewHolder into
 * VerticalLayoutItemViewHolder.bindTo. The item decoration adds a 1dp gap above every row except
 * the first.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemVerticalLayoutItemBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemsVerticalLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBannerProduct
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class ECItemsVerticalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * during construction.
     */
    private val binding = StoItemsVerticalLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private val itemAdapter = VerticalLayoutItemAdapter()

    val clickableRecyclerView: RecyclerView
        get() = binding.verticalLayoutRecyclerView

    /**
     * Property initializers and init blocks run in declaration order, so binding and itemAdapter
     * already exist here; moving this block above them would touch uninitialized properties.
     */
    init {
        binding.verticalLayoutRecyclerView.apply {
            adapter = itemAdapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(VerticalLayoutItemDecoration())
        }
    }

    /**
     * ListAdapter diffs against the current list on a background thread and dispatches updates
     * afterwards; passing null clears the list.
     */
    fun updateProducts(products: List<IPromoteBannerProduct>?) {
        itemAdapter.submitList(products)
    }

    private class VerticalLayoutItemAdapter :
        ListAdapter<IPromoteBannerProduct, VerticalLayoutItemViewHolder>(diffCallback),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

        /**
         * Configuration is applied once per created holder, not on every bind, so recycled holders
         * keep it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalLayoutItemViewHolder {
            return VerticalLayoutItemViewHolder(parent).also {
                configuration.applyTo(it)
            }
        }

        override fun onBindViewHolder(holder: VerticalLayoutItemViewHolder, position: Int) {
            val product = getItem(position) ?: return
            // The product and its position are attached to the holder through the library's
            // setData before bindTo fills the views.
            holder.setData(position, product)
            holder.bindTo(product)
        }

        companion object {
            private val diffCallback = object : DiffUtil.ItemCallback<IPromoteBannerProduct>() {
                // Rows are matched by name alone, so two products with the same name count as the
                // same row.
                override fun areItemsTheSame(oldItem: IPromoteBannerProduct, newItem: IPromoteBannerProduct): Boolean {
                    // items are matched by product name
                    return oldItem.productName == newItem.productName
                }

                // Only the name and the three price fields are compared, so a product whose image
                // or title changes but whose prices stay equal is not rebound.
                override fun areContentsTheSame(oldItem: IPromoteBannerProduct, newItem: IPromoteBannerProduct): Boolean {
                    return oldItem.productName == newItem.productName &&
                        oldItem.dealPrice == newItem.dealPrice &&
                        oldItem.originalPrice == newItem.originalPrice &&
                        oldItem.discount == newItem.discount
                }
            }
        }
    }

    class VerticalLayoutItemViewHolder(private val binding: StoItemVerticalLayoutItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Inflated with attachToParent false because RecyclerView attaches item views itself.
         */
        constructor(parent: ViewGroup) : this(StoItemVerticalLayoutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        init {
            // Registers the whole item view as a clickable view with the holder's event hub.
            eventHub {
                setClickableViews(itemView)
            }
        }

        fun bindTo(product: IPromoteBannerProduct) {
            binding.promotionImage.load(product.imageUrl)

            // Holders are recycled, so the title is cleared first; otherwise a product without a
            // title would show the previous row's title.
            binding.promoteTitle.text = null
            product.promoteTitle?.let {
                @Suppress("DEPRECATION")
                binding.promoteTitle.text = StringUtils.fromHtml(it.toString())
            }

            binding.productName.text = product.productName

            // With a deal price, that price is shown and priceUp is made visible; otherwise the
            // original price goes into the same view and priceUp is hidden.
            if (product.hasDealPrice()) {
                binding.dealPrice.text = StringUtils.getPrice(product.dealPrice)
                binding.priceUp.isVisible = true
            } else {
                binding.dealPrice.text = StringUtils.getPrice(product.originalPrice)
                binding.priceUp.isVisible = false
            }

            val discount = product.discount
            // Both null and "" hide the discount together with its separator, so the separator
            // never shows alone.
            if (discount.isNullOrEmpty()) {
                binding.priceAndDiscountSeparator.isVisible = false
                binding.discount.isVisible = false
            } else {
                binding.priceAndDiscountSeparator.isVisible = true
                binding.discount.text = product.discount
                binding.discount.isVisible = true
            }
        }
    }

    private class VerticalLayoutItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * 1dp is converted to pixels once, when the decoration is created.
         */
        private val dividerHeight = 1.getDpInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // During removal animations this can be NO_POSITION (-1). The > 0 check skips that
            // case and the first row, so rows 0, 1, 2 get top offsets of 0, 1dp and 1dp.
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                outRect.top = dividerHeight
            }
        }
    }
}
