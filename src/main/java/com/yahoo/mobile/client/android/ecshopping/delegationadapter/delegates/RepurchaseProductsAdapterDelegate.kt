/*
 * Renders a horizontal strip of repurchase products inside one row of an outer list. Each outer
 * holder owns its own nested DelegationAdapter, which registers the product-card delegate and the
 * watch-more delegate under their layout ids and passes this delegate's three add-to-cart
 * listeners on to the card delegate. bind feeds the product list into the nested adapter and shows
 * the container, or hides the container when the model has no products. The private item
 * decoration spaces the strip's children by view type, so it depends on the nested adapter using
 * those layout ids as view types.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemRepurchaseProductsBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartNavigationListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartOnViewClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductsUiModel

class RepurchaseProductsAdapterDelegate(
    val addToCartViewClickListener: AddToCartOnViewClickListener,
    val addToCartSpecChooserListener: AddToCartSpecChooserListener,
    val addToCartNavigationListener: AddToCartNavigationListener
) : AdapterDelegate<RepurchaseProductsUiModel, RepurchaseProductsAdapterDelegate.RepurchaseProductsViewHolder> {
    override fun onCreateViewHolder(parent: ViewGroup): RepurchaseProductsViewHolder {
        return RepurchaseProductsViewHolder(
            parent
        )
    }

    override fun onBindViewHolder(
        holder: RepurchaseProductsViewHolder,
        item: RepurchaseProductsUiModel?
    ) {
        item?.let { holder.bind(it) }
    }

    inner class RepurchaseProductsViewHolder(parent: ViewGroup) :
        BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shp_listitem_repurchase_products, parent, false)
        ) {
        private val binding = ShpListitemRepurchaseProductsBinding.bind(itemView)
        /**
         * One nested adapter per holder; the layout ids passed here are the view types that
         * RepurchaseItemDecoration switches on, so changing one means changing both.
         */
        private val delegationAdapter = DelegationAdapter().apply {
            addAdapterDelegate(
                R.layout.shp_listitem_repurchase_product_item, RepurchaseItemAdapterDelegate(
                    addToCartViewClickListener,
                    addToCartSpecChooserListener,
                    addToCartNavigationListener
                )
            )
            addAdapterDelegate(R.layout.shp_listitem_watch_more, WatchMoreAdapterDelegate())
        }

        init {
            binding.recyclerView.apply {
                // Tells the list that changes to its adapter contents do not change its own size.
                setHasFixedSize(true)
                addItemDecoration(RepurchaseItemDecoration(context))
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = delegationAdapter
            }
            // Hidden at creation; bind never changes it.
            binding.watchAll.visibility = View.GONE
        }

        fun bind(model: RepurchaseProductsUiModel) {
            // With no products the container is hidden, and the nested adapter keeps its previous
            // data because setData is not called.
            if (model.hasProducts()) {
                delegationAdapter.setData(model.productUiModels)
                binding.container.visibility = View.VISIBLE
            } else {
                binding.container.visibility = View.GONE
            }
        }

        /**
         * Exposes the nested product list to BaseViewHolder for click handling.
         */
        override fun getClickableRecyclerView(): RecyclerView? {
            return binding.recyclerView
        }

        override fun getClickableViews(): Array<TextView> {
            return arrayOf(binding.watchAll)
        }
    }

    /**
     * Adds spacing around the strip's children according to their view type; top and bottom
     * spacing apply to every child.
     */
    private class RepurchaseItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val space =
            context.resources.getDimensionPixelSize(R.dimen.shp_ds_item_spacing)
        private val watchMoreSpace = context.resources
            .getDimensionPixelSize(R.dimen.shp_material_design_key_line_16dp)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The cast holds because init installs a LinearLayoutManager; any other manager would
            // throw ClassCastException here.
            val layoutManager = parent.layoutManager as LinearLayoutManager
            // The view type is the layout id under which the matching delegate was registered.
            when (layoutManager.getItemViewType(view)) {
                R.layout.shp_listitem_repurchase_product_item -> {
                    outRect.left = space
                    // Only the last item also gets right spacing: with 5 items, the card at
                    // position 4 gets space on both sides and cards 0 to 3 get only a left gap, so
                    // adjacent cards are separated by one gap.
                    if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                        outRect.right = space
                    }
                }
                // The watch-more tile gets the wider key-line margin on both sides.
                R.layout.shp_listitem_watch_more -> {
                    outRect.right = watchMoreSpace
                    outRect.left = watchMoreSpace
                }
            }
            // Applied to every child, including view types that match neither branch above.
            outRect.bottom = space
            outRect.top = space
        }
    }
}
