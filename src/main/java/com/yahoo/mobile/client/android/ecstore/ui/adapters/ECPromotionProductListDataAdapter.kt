/*
 * Feeds a RecyclerView with one header row followed by promotion product rows, and the adapter
 * itself is the product list through MutableList delegation. Adapter positions are therefore
 * shifted by one: position 0 is the header and position n maps to list index n-1. Header clicks
 * pass through an internal listener that forwards them to a weakly held external listener and
 * records the chosen category index in headerData, which the header holder binds each time it is
 * bound. Product rows are bound with the cart's spec count for that product and the
 * isPromotionAvailable flag.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.models.ECCategory
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECShoppingCart
import com.yahoo.mobile.client.android.ecstore.ui.PromotionDetailHeaderLayout
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionProductItemViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

import java.lang.ref.WeakReference

class ECPromotionProductListDataAdapter(
        private val shoppingCart: ECShoppingCart
) : BaseDataAdapter(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<ECProductDetails> by DefaultDataSet() {

    companion object {

        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
    }

    /**
     * Held weakly, so the adapter never keeps the listener alive; once it is collected, category
     * clicks are still recorded in headerData but are no longer forwarded.
     */
    var onPromotionHeaderClickListenerRef: WeakReference<PromotionDetailHeaderLayout.OnPromotionHeaderClickListener>? = null

    var isPromotionAvailable: Boolean = true
    val headerData = PromotionHeaderData()

    /**
     * Attached to every header holder created here; it forwards first, then stores the index so
     * the next header bind shows the selection.
     */
    private val onPromotionHeaderClickListener = object : PromotionDetailHeaderLayout.OnPromotionHeaderClickListener {

        override fun onPromotionCategoryClick(category: ECCategory, categoryIndex: Int) {

            onPromotionHeaderClickListenerRef?.get()?.onPromotionCategoryClick(category, categoryIndex)
            headerData.setCategorySelectIndex(categoryIndex)
        }

        override fun onStoreIconClick() {

            onPromotionHeaderClickListenerRef?.get()?.onStoreIconClick()
        }
    }

    /**
     * Counts products only, excluding the header row that getItemCount adds.
     */
    val productItemCount: Int
        get() = size

    /**
     * A null list is ignored and null entries are skipped; the rest are appended in order at the
     * end of the list.
     */
    fun addAll(products: List<ECProductDetails>?) {

        if (products != null) {

            for (product in products.filterNotNull()) {

                add(product)
            }
        }
    }

    /**
     * The header has no list data; for example, position 3 returns the product at index 2.
     */
    override fun getData(position: Int): Any? {

        if (position == 0) { return null

        } else {

            return get(position - 1)
        }
    }

    override fun getItemCount(): Int {


        // The header always counts, so an empty product list still gives 1 row.
        return size + 1 // for header
    }

    override fun getItemViewType(position: Int): Int {

        if (position == 0) {

            return VIEW_TYPE_HEADER

        } else {

            return VIEW_TYPE_ITEM
        }
    }

    /**
     * The generic setData runs only for product rows because getData returns null for the header;
     * holder-specific binding follows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)

        getData(position)?.let {data ->

            setData(holder, position, data)
        }

        when (holder) {

            is StoPromotionHeaderViewHolder -> {

                holder.bindTo(headerData)
            }

            is StoPromotionProductItemViewHolder -> {

                // Binding stops if the position does not hold a product.
                val product = (getData(position) as? ECProductDetails) ?: return
                holder.bindTo(
                        product,
                        shoppingCart.getSpecCount(product.productId ?: ""),
                        isPromotionAvailable)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder = when (viewType) {

            VIEW_TYPE_HEADER -> {

                StoPromotionHeaderViewHolder(parent).also {

                    it.setOnPromotionHeaderClickListener(onPromotionHeaderClickListener)
                }
            }

            VIEW_TYPE_ITEM -> StoPromotionProductItemViewHolder(parent)

            else -> throw IllegalStateException("Non checked viewType")
        }

        // Applied to both holder kinds before they are returned; the configuration comes from the
        // delegated DefaultConfigurableAdapter.
        configuration.applyTo(holder)

        return holder
    }
}
