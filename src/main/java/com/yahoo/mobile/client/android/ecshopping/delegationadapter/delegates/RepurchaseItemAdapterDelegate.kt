/*
 * Renders one repurchase product card in a list driven by the delegation adapter:
 * onCreateViewHolder inflates the card layout and onBindViewHolder hands each non-null model to
 * the holder's bind. The three add-to-cart listeners given to the constructor are shared by every
 * holder this delegate creates, because the holder is an inner class that reads them from the
 * enclosing instance. Listeners are wired once per holder, while product id, position and data are
 * set again on each bind, so a recycled holder keeps its listeners but shows the new product.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemRepurchaseProductItemBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartNavigationListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartOnViewClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductUiModel

class RepurchaseItemAdapterDelegate(
    val addToCartViewClickListener: AddToCartOnViewClickListener,
    val addToCartSpecChooserListener: AddToCartSpecChooserListener,
    val addToCartNavigationListener: AddToCartNavigationListener
) : AdapterDelegate<RepurchaseProductUiModel, RepurchaseItemAdapterDelegate.RepurchaseItemViewHolder> {
    override fun onCreateViewHolder(parent: ViewGroup): RepurchaseItemViewHolder {
        return RepurchaseItemViewHolder(
            parent
        )
    }

    override fun onBindViewHolder(holder: RepurchaseItemViewHolder, item: RepurchaseProductUiModel?) {
        // A null item is skipped, so the holder keeps showing whatever it last bound.
        item?.let { holder.bind(it) }
    }

    /**
     * Declared inner so that init can reach the delegate's listener properties.
     */
    inner class RepurchaseItemViewHolder(parent: ViewGroup) :
        BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shp_listitem_repurchase_product_item, parent, false)
        ) {
        private val binding = ShpListitemRepurchaseProductItemBinding.bind(itemView)

        /**
         * Runs once per created holder, not on every bind, so listeners are never attached twice
         * to the same button.
         */
        init {
            binding.repurchaseAddToCart.apply {
                setOnViewClickListener(addToCartViewClickListener)
                setSpecChooserListener(addToCartSpecChooserListener)
                setNavigationListener(addToCartNavigationListener)
            }
        }

        fun bind(model: RepurchaseProductUiModel) {
            binding.repurchaseImage.loadURL(model.imageUrl)
            binding.repurchasePrice.text = model.price
            binding.repurchaseAddToCart.apply {
                bindProductId(model.productId)
                // The position is read from the holder when bind runs, so it is the adapter
                // position current at that moment.
                setPosition(adapterPosition)
                setData(model)
            }
        }

        /**
         * Reports the whole card root to BaseViewHolder as its clickable view.
         */
        override fun getClickableViews(): Array<View> {
            return arrayOf(binding.root)
        }
    }
}
