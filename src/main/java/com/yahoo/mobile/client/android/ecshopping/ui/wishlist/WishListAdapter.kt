/*
 * Shows a wish list made of one header, product items and a loading row in a RecyclerView. Each
 * WishListUiModel subtype maps to a view type constant, which picks the holder that
 * onCreateViewHolder builds, and onBindViewHolder then casts the model back by holder type. Item
 * holders get the four listeners passed in here. Lists submitted to the ListAdapter are compared
 * with the DiffUtil callback in the companion object.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingMoreViewHolder
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartNavigationListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartOnViewClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener

class WishListAdapter(
    private val wishProductEventListener: WishProductEventListener,
    private val addToCartOnViewClickListener: AddToCartOnViewClickListener,
    private val addToCartSpecChooserListener: AddToCartSpecChooserListener,
    private val addToCartNavigationListener: AddToCartNavigationListener
) : ListAdapter<WishListUiModel, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // The when covers every subtype of WishListUiModel, so no else branch is needed.
        return when (getItem(position)) {
            is WishListUiModel.Header -> VIEW_TYPE_HEADER
            is WishListUiModel.Item -> VIEW_TYPE_ITEM
            is WishListUiModel.Loading -> VIEW_TYPE_LOADING
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uiModel = getItem(position)
        // The casts hold because each holder type is created only for the view type of its model.
        when (holder) {
            is WishListHeaderViewHolder -> holder.bind(uiModel as WishListUiModel.Header)
            is WishListItemViewHolder -> holder.bind(uiModel as WishListUiModel.Item)
            is LoadingMoreViewHolder -> {
                // nothing to do
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> WishListHeaderViewHolder(parent)
            VIEW_TYPE_ITEM -> WishListItemViewHolder(
                parent,
                eventListener = wishProductEventListener,
                addToCartOnViewClickListener = addToCartOnViewClickListener,
                addToCartSpecChooserListener = addToCartSpecChooserListener,
                addToCartNavigationListener = addToCartNavigationListener
            )
            VIEW_TYPE_LOADING -> LoadingMoreViewHolder(parent)
            else -> error("Unavailable ViewHolder type: $viewType")
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2

        /**
         * A header stays one row whatever its count changes to. Items keep their identity by
         * product id, so a changed product updates its row rather than replacing it. Any other
         * pair, such as two Loading models or a header and an item, is matched by equals.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<WishListUiModel>() {
            override fun areItemsTheSame(oldItem: WishListUiModel, newItem: WishListUiModel): Boolean {
                return when {
                    oldItem is WishListUiModel.Header && newItem is WishListUiModel.Header -> {
                        // header is unique
                        true
                    }
                    oldItem is WishListUiModel.Item && newItem is WishListUiModel.Item -> {
                        oldItem.product.id == newItem.product.id
                    }
                    else -> {
                        oldItem == newItem
                    }
                }
            }

            override fun areContentsTheSame(oldItem: WishListUiModel, newItem: WishListUiModel): Boolean {
                return when {
                    oldItem is WishListUiModel.Header && newItem is WishListUiModel.Header -> {
                        // Only the total size is shown by the header, so a header with a new count
                        // is rebound and any other change leaves it alone.
                        oldItem.totalSize == newItem.totalSize
                    }
                    else -> {
                        oldItem == newItem
                    }
                }
            }
        }
    }
}
