/*
 * A leaderboard view made of a header title above a vertical RecyclerView of products, where row 0
 * uses the Grid card and later rows use List cards, each labelled with its rank. The init block
 * reads the product list theme and property from the style, builds an ItemInflater from them, and
 * hands it to ProductAdapter. The adapter asks ItemInflater to create holders, which also resizes
 * and pads them, and to bind them with product data, the rank number and the like button.
 * ProductItemDecoration spaces every row after the first, and setProducts rebinds all rows after
 * each diff.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.getResourceIdOrThrow
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewProductLeaderboardBinding
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.getProperty
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.showLikeButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductLeaderboardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.productLeaderboardStyle,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned in init only after itemInflater exists, because the adapter is built from it.
     */
    private val productAdapter: ProductAdapter


    private val binding = EcsuperViewProductLeaderboardBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Set inside the init block before productAdapter reads it; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemInflater: ItemInflater

    init {
        // Values resolve from the XML attributes first, then the theme's productLeaderboardStyle,
        // then Widget_ECSuper_ProductLeaderboard.
        context.obtainStyledAttributes(
            attrs, R.styleable.ProductLeaderboardLayout, R.attr.productLeaderboardStyle, R.style.Widget_ECSuper_ProductLeaderboard
        ).let { ta ->
            val productListTheme = ta.getProductListTheme()
            val property = ta.getProperty(R.styleable.ProductLeaderboardLayout_ymncProperty)
            itemInflater = ItemInflater(context, property, productListTheme)
            // Recycled after both values are read; ta must not be used after this.
            ta.recycle()
        }
        productAdapter = ProductAdapter(itemInflater)
        binding.productList.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = productAdapter
            addItemDecoration(ProductItemDecoration())
        }
    }

    /**
     * Throws IllegalArgumentException when no productListTheme is defined in the XML, the theme
     * style or the default style, so one of them must supply it.
     */
    @StyleRes
    private fun TypedArray.getProductListTheme() = getResourceIdOrThrow(R.styleable.ProductLeaderboardLayout_productListTheme)

    val clickableNestedRecyclerView get() = binding.productList

    fun setProducts(products: List<MNCProduct>) {
        // A row's rank is its position, so after the diff every row is bound again: a moved row
        // keeps its holder and would show its old rank.
        productAdapter.submitList(products) {
            productAdapter.notifyItemRangeChanged(0, productAdapter.itemCount)
        }
    }

    fun setTitle(title: CharSequence) {
        // Inside with, this.title is the header's view, and the bare title is the parameter.
        with(binding.header) {
            this.title.text = title
        }
    }

    class ProductItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Gap from getDpInt(12), computed once when the decoration is created.
         */
        private val cardSpacing: Int = getDpInt(12)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // A view that is not a child gives a null holder, and a holder being removed may
            // report NO_POSITION (-1); neither case gets an offset.
            val holder = parent.findContainingViewHolder(view)
            if (holder != null) {
                // Rows 0, 1 and 2 get top offsets of 0, cardSpacing and cardSpacing, so the gap
                // falls only between cards.
                if (holder.adapterPosition > 0) {
                    outRect.top = cardSpacing
                }
            }
        }
    }

    class ProductAdapter(
        private val itemInflater: ItemInflater
    ) : ListAdapter<MNCProduct, MNCItemViewHolder>(diffCallback),
        ConfigurableAdapter by DefaultConfigurableAdapter() {
        override fun onBindViewHolder(holder: MNCItemViewHolder, position: Int) {
            val item = getItem(position)
            if (item != null) {
                holder.setData(position, item)
                itemInflater.bindViewHolder(holder, item, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MNCItemViewHolder {
            // Row 0 gets a Grid-mode card and every other row gets a List-mode card.
            val displayMode = when (viewType) {
                VIEW_TYPE_LARGE_PRODUCT -> MNCDisplayMode.Grid
                else -> MNCDisplayMode.List
            }
            return itemInflater.createViewHolder(parent, displayMode).also {
                // The delegated DefaultConfigurableAdapter's configuration is applied to each
                // holder as it is created.
                configuration.applyTo(it)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Holders are recycled by type, so a product that moves into or out of row 0 is bound
            // to a holder of the other type.
            return when (position) {
                0 -> VIEW_TYPE_LARGE_PRODUCT
                else -> VIEW_TYPE_SMALL_PRODUCT
            }
        }

        companion object {
            private const val VIEW_TYPE_LARGE_PRODUCT = 1
            private const val VIEW_TYPE_SMALL_PRODUCT = 2

            /**
             * Rows match by id and compare contents with equals; a product with the same id but a
             * changed field stays the same row and is rebound.
             */
            val diffCallback = object : DiffUtil.ItemCallback<MNCProduct>() {
                override fun areItemsTheSame(
                    oldItem: MNCProduct,
                    newItem: MNCProduct
                ): Boolean = oldItem.id == newItem.id

                override fun areContentsTheSame(
                    oldItem: MNCProduct,
                    newItem: MNCProduct
                ): Boolean = oldItem == newItem
            }
        }
    }

    class ItemInflater(
        context: Context,
        private val property: MNCAppProperty,
        @StyleRes private val productListTheme: Int
    ) {
        /**
         * Inflating through a ContextThemeWrapper makes every card pick up productListTheme.
         */
        private val itemInflater = MNCItemInflater(ContextThemeWrapper(context, productListTheme), property)
        /**
         * One condition object is shared by every bind this inflater does.
         */
        private val conditionData = MNCSearchConditionData()
        private val cardSpacing: Int = getDpInt(12)

        private fun adjustCardPadding(
            holder: MNCItemViewHolder
        ) {
            holder.itemView.findViewById<View>(R.id.ymnc_srp_item_container).run {
                // Sides get the full spacing and top and bottom get half, which is 12 and 6 from
                // getDpInt(12).
                setPadding(cardSpacing, cardSpacing / 2, cardSpacing, cardSpacing / 2)
            }
        }

        private fun adjustImageSize(
            holder: MNCItemViewHolder
        ) {
            // Only MNCListItemViewHolder cards are resized; other holders pass through unchanged.
            if (holder is MNCListItemViewHolder) {
                val imageSize = getDpInt(150)
                val marginStart = getDpInt(12)
                holder.itemView.apply {
                    findViewById<View>(R.id.ymnc_srp_item_images_container).run {
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        params.width = imageSize
                        params.height = imageSize
                        params.marginStart = 0 // Remove the start margin
                        layoutParams = params
                    }
                    // The start margin of the image is zeroed, so a guideline at 12 + 150 = 162
                    // leaves a 12 gap after the 150 image.
                    findViewById<Guideline>(R.id.guideline_margin_left)
                        .setGuidelineBegin(marginStart + imageSize)
                    // Adjust container height
                    findViewById<View>(R.id.ymnc_srp_item_container).run {
                        layoutParams = layoutParams.apply {
                            // The container is 150 + 14 = 164 tall, a little more than the image.
                            height = imageSize + getDpInt(14)
                        }
                    }
                }
            }
        }

        private fun showLeaderboardNumber(
            holder: MNCItemViewHolder,
            position: Int
        ) {
            holder.subTitle.apply {
                visibility = View.VISIBLE
                // The rank is one-based, so position 0 shows "1" and position 4 shows "5".
                text = (position + 1).toString()
                textSize = 20f
                setTextColor(context.getStyledAttrs().getColor(R.attr.textPrimary))
                setTypeface(null, Typeface.BOLD)
                includeFontPadding = false
                val params = layoutParams as ConstraintLayout.LayoutParams
                // The top margin is cleared so the larger bold number sits flush with the card's
                // top.
                params.topMargin = 0
                layoutParams = params
            }
        }

        fun bindViewHolder(
            holder: MNCItemViewHolder,
            product: MNCProduct,
            position: Int
        ) {
            // The base bind runs first, so the rank written next is what subTitle ends up showing.
            itemInflater.bindProductItemViewHolder(holder, product, conditionData, null)
            showLeaderboardNumber(holder, position)
            holder.showLikeButton(property, product)
        }

        fun createViewHolder(
            parent: ViewGroup,
            displayMode: MNCDisplayMode
        ): MNCItemViewHolder = itemInflater.createProductItemViewHolder(parent, displayMode).apply {
            // moreButton may be null; when present, it is registered with the holder
            // configuration's eventHub.
            moreButton?.run { this@apply.getConfiguration().eventHub.setClickableViews(this) }
            // Both adjustments change only sizes and padding, so they run once per created holder
            // rather than on every bind.
            adjustImageSize(this)
            adjustCardPadding(this)
        }
    }
}
