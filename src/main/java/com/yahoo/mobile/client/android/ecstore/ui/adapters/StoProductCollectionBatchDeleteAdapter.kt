/*
 * Shows paged products, each with a checkbox, for batch deletion, and uses a dirty flag to force
 * rows to redraw when their checked state changes. Each ProductItem wraps an ECProduct with that
 * flag and a checked state. Setting isChecked marks the item dirty, and the diff callback then
 * reports its contents as changed. onBindViewHolder binds the row and clears the flag. The
 * city/district data is read from the LiveData's current value at bind time only, so a new value
 * does not redraw rows that are already bound.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BatchDeleteProductViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class StoProductCollectionBatchDeleteAdapter(
    private val cityDistrictCollection: LiveData<ECCityDistrictCollection?>
) : PagingDataAdapter<StoProductCollectionBatchDeleteAdapter.ProductItem, BatchDeleteProductViewHolder>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: BatchDeleteProductViewHolder, position: Int) {
        // getItem may return null for a paged placeholder, and such rows are left unbound.
        getItem(position)?.let {
            holder.setData(position, it)
            holder.bindTo(it.product, cityDistrictCollection.value, it.isChecked)
            // Cleared after binding so the next diff sees the item as unchanged until isChecked is
            // set again.
            it.isDirty = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BatchDeleteProductViewHolder(parent).also {
            // Applies the configuration held by the DefaultConfigurableAdapter delegate to each
            // new holder.
            configuration.applyTo(it)
        }

    /**
     * ProductItem: Product + isChecked
     */
    class ProductItem(
        val product: ECProduct,
        var isDirty: Boolean = false,
        var _isChecked: Boolean = false
    ) {
        // Changing the checked state marks the item dirty so it gets rebound
        var isChecked: Boolean
            get() = _isChecked
            set(value) {
                // The constructor writes _isChecked directly, so an initial checked state does not
                // mark the item dirty.
                _isChecked = value
                isDirty = true
            }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ProductItem>() {
            // If the same ProductItem object is in both old and new lists, isChecked always equals
            // itself, so only the dirty flag can report a toggle.
            override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem) =
                oldItem.product.productName == newItem.product.productName &&
                    oldItem.product.price == newItem.product.price &&
                    oldItem.product.largeMainImage == newItem.product.largeMainImage &&
                    oldItem.isChecked == newItem.isChecked &&
                    !oldItem.isDirty &&
                    !newItem.isDirty

            // Identity is productId alone, so a changed name or price counts as a content change,
            // not a new row.
            override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem) =
                oldItem.product.productId == newItem.product.productId
        }
    }
}
