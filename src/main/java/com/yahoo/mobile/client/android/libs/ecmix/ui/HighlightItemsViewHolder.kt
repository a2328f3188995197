/*
 * Displays products as horizontally paged grids of up to six items in a nested RecyclerView. The
 * outer holder reads styled attributes once at construction and builds a themed item inflater, an
 * item height and an indicator colour, which it passes to a private ListAdapter. bindTo splits the
 * products into chunks of six and submits them as pages. Each page holder creates six product
 * views up front and, on bind, fills as many as there are products. A view-to-product map filled
 * during binding lets getData turn a clicked view, including image views attached later, back into
 * its product.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperBoothHighlightItemsBinding
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperItemBoothHighlightItemsBinding
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyParentSwipeGesture
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.getProperty
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.showLikeButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.math.roundToInt

internal class HighlightItemsViewHolder(
    private val binding: EcsuperBoothHighlightItemsBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * One instance is shared with the adapter and, through it, with every page holder, so all
     * product bindings receive the same condition data.
     */
    private val conditionData = MNCSearchConditionData()

    private lateinit var property: MNCAppProperty
    private lateinit var itemInflater: MNCItemInflater

    /**
     * Pixel height from the itemHeight attribute, rounded; it stays 0 only until init assigns it.
     */
    private var itemHeight: Int = 0

    init {
        val context = binding.root.context
        // A null attribute set means no XML attributes apply, so values come from the theme's
        // highlightItemsStyle or, failing that, from Widget_ECSuper_HighlightItems.
        val ta = context.obtainStyledAttributes(
            null,
            R.styleable.HighlightItems,
            R.attr.highlightItemsStyle,
            R.style.Widget_ECSuper_HighlightItems
        )

        // The OrThrow getters throw if the style does not define the attribute, so construction
        // fails rather than using a default.
        val highlightItemsTheme = ta.getHighlightItemsTheme()

        property = ta.getProperty(R.styleable.HighlightItems_ymncProperty)
        // Wrapping the context applies the highlight theme to every product view this inflater
        // creates.
        itemInflater =
            MNCItemInflater(ContextThemeWrapper(context, highlightItemsTheme), property)
        itemHeight = ta.getItemHeight()

        binding.highlightRvPager.apply {
            setHasFixedSize(true)
            isSelectionIndicatorEnabled = true
            indicatorYOffset = (-22).getDpInt()
            // If the style does not set indicatorSelectColor, the colour resource is used instead.
            indicatorSelectColor =
                ta.getColor(
                    R.styleable.HighlightItems_indicatorSelectColor,
                    R.color.ecsuper_pager_indicator_select_color.color()
                )
            // Every read from ta must come before this recycle, including those made through
            // getProperty and getItemHeight above.
            ta.recycle()
            // The adapter is created once, and bindTo later reaches it by casting
            // binding.highlightRvPager.adapter.
            adapter = HighlightItemsAdapter(
                property,
                itemInflater,
                conditionData,
                itemHeight
            )
        }

        // Registering the inner pager and a state callback lets the outer list keep the pager's
        // scroll position across recycling.
        config {
            setNestedRecyclerViews(listOf(binding.highlightRvPager))
            setStateCallback(object : ViewHolderStateCallback {
                // The key must match the one used in onSaveStates, or the saved position is not
                // found.
                override fun onRestoreStates(states: Bundle) {
                    binding.highlightRvPager.layoutManager?.onRestoreInstanceState(
                        states.getParcelable(
                            "layoutManagerState"
                        )
                    )
                }

                // Nothing is saved when the pager has no layout manager.
                override fun onSaveStates(states: Bundle) {
                    binding.highlightRvPager.layoutManager?.let { layoutManager ->
                        states.putParcelable(
                            "layoutManagerState",
                            layoutManager.onSaveInstanceState()
                        )
                    }
                }
            })
        }

        binding.highlightRvPager.applyParentSwipeGesture()
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the item view itself.
     */
    constructor(parent: ViewGroup) : this(
        EcsuperBoothHighlightItemsBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    )

    @StyleRes
    private fun TypedArray.getHighlightItemsTheme(): Int {
        return getResourceIdOrThrow(R.styleable.HighlightItems_highlightItemsTheme)
    }

    private fun TypedArray.getItemHeight(): Int {
        // getDimensionOrThrow returns a float pixel size; for example, 180.6 becomes 181.
        return getDimensionOrThrow(R.styleable.HighlightItems_itemHeight).roundToInt()
    }

    /**
     * Does nothing if the pager's adapter is not a HighlightItemsAdapter. For 14 products,
     * chunked(6) gives pages of 6, 6 and 2 with a 40dp bottom margin. For 5 products, one page
     * gives a 12dp margin. An empty list gives no pages and a 12dp margin.
     */
    fun bindTo(
        products: List<MNCProduct>
    ) {
        (binding.highlightRvPager.adapter as? HighlightItemsAdapter)?.let {
            // Six products per page
            val dataList = products.chunked(6)
            (binding.highlightRvPager.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    if (dataList.size > 1) 40.getDpInt() else 12.getDpInt()
                )
            }
            // ListAdapter diffs the new pages against the current ones before updating the pager.
            it.submitList(dataList)
        }
    }

    /**
     * Each adapter item is one page, a list of up to six products; the configuration comes from
     * the delegated DefaultConfigurableAdapter.
     */
    private class HighlightItemsAdapter(
        private val property: MNCAppProperty,
        private val itemInflater: MNCItemInflater,
        private val conditionData: MNCSearchConditionData,
        private val itemHeight: Int
    ) : ListAdapter<List<MNCProduct>, ItemsViewHolder>(diffCallback),
        ConfigurableAdapter by DefaultConfigurableAdapter() {
        companion object {
            /**
             * Both callbacks compare the products element by element and in order, so a page
             * counts as the same item only when all its products are equal.
             */
            val diffCallback = object : DiffUtil.ItemCallback<List<MNCProduct>>() {
                override fun areItemsTheSame(
                    oldItem: List<MNCProduct>,
                    newItem: List<MNCProduct>
                ): Boolean {
                    return oldItem.toTypedArray()
                        .contentEquals(
                            newItem.toTypedArray()
                        )
                }

                override fun areContentsTheSame(
                    oldItem: List<MNCProduct>,
                    newItem: List<MNCProduct>
                ): Boolean {
                    return oldItem == newItem
                }
            }
        }

        /**
         * The adapter configuration is applied once per new holder, before that holder is ever
         * bound.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsViewHolder {
            return ItemsViewHolder(
                EcsuperItemBoothHighlightItemsBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ),
                itemInflater,
                conditionData,
                itemHeight
            ).also { holder ->
                configuration.applyTo(holder)
            }
        }

        override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
            getItem(position)?.let { products ->
                holder.bindTo(property, products)
            }
        }
    }

    class ItemsViewHolder(
        binding: EcsuperItemBoothHighlightItemsBinding,
        val itemInflater: MNCItemInflater,
        val conditionData: MNCSearchConditionData,
        val itemHeight: Int
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Entries are overwritten on each bind and never removed, so a view keeps mapping to the
         * last product bound to it.
         */
        private val viewProductMap = HashMap<View, MNCProduct>()
        /**
         * Holds at most one listener per image list, which lets a rebind replace the earlier
         * listener instead of adding another.
         */
        private val imageAttachListeners =
            HashMap<RecyclerView, RecyclerView.OnChildAttachStateChangeListener>()
        val containers: List<FrameLayout>

        init {
            val containerList = listOf(
                binding.itemContainer1,
                binding.itemContainer2,
                binding.itemContainer3,
                binding.itemContainer4,
                binding.itemContainer5,
                binding.itemContainer6
            )
            // Each of the six containers gets the fixed item height and one product view, created
            // once. The view's holder is kept in the container's tag for bindTo.
            containerList.forEach {
                it.updateLayoutParams {
                    height = itemHeight
                }

                val viewHolder = itemInflater.createProductItemViewHolder(it)

                it.tag = viewHolder
                it.addView(viewHolder.itemView)
            }
            containers = containerList
        }

        fun bindTo(
            property: MNCAppProperty,
            products: List<MNCProduct>
        ) {
            // Hiding every container first leaves unused slots invisible but still taking space.
            // For example, with 2 products, containers 1–2 are shown and 3–6 keep the grid's
            // layout.
            containers.forEach {
                it.isInvisible = true
            }
            // index stays below 6 only because the outer bindTo passes chunks of at most six
            // products.
            products.forEachIndexed { index, product ->
                val container = containers[index]
                (container.tag as? MNCItemViewHolder)?.let { viewHolder ->
                    viewProductMap[viewHolder.itemView] = product
                    itemInflater.bindProductItemViewHolder(viewHolder, product, conditionData, null)
                    viewHolder.showLikeButton(property, product)
                    val imageList = viewHolder.itemView.findViewById<RecyclerView>(
                        R.id.ymnc_srp_item_images
                    )
                    // Removing the earlier listener stops it from mapping newly attached images to
                    // the product from a previous bind.
                    imageAttachListeners.remove(imageList)?.let {
                        imageList.removeOnChildAttachStateChangeListener(it)
                    }
                    imageList.addOnChildAttachStateChangeListener(
                        (object : RecyclerView.OnChildAttachStateChangeListener {
                            override fun onChildViewAttachedToWindow(view: View) {
                                // Image views attached later, for example while the inner image
                                // list scrolls, are mapped to this product and registered as
                                // clickable as they appear.
                                viewProductMap[view] = product
                                eventHub {
                                    setClickableViews(view)
                                }
                            }

                            override fun onChildViewDetachedFromWindow(view: View) {
                            }
                        }).also { imageAttachListeners[imageList] = it }
                    )
                    eventHub {
                        setClickableViews(viewHolder.itemView)
                    }
                    // Not every item view has a more button; when it does, the button is mapped
                    // and made clickable like the item itself.
                    viewHolder.moreButton?.let { moreButton ->
                        viewProductMap[moreButton] = product
                        eventHub {
                            setClickableViews(moreButton)
                        }
                    }
                    container.isVisible = true
                }
            }
        }

        /**
         * Returns null for any view that no bind has registered.
         */
        fun getData(view: View): MNCProduct? {
            return viewProductMap[view]
        }
    }
}
