/*
 * Shows a list built from a sealed Item type: FlatButton rows that carry a list of categories and
 * SubCategory rows that carry a single category. Each Item reports a ViewType, whose ordinal
 * serves as the RecyclerView view type and is turned back into the enum in onCreateViewHolder.
 * Diffing compares only row kinds for identity and category names for content. Holders get the
 * delegated configuration when created.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FlatSubCategoriesButtonViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SubCategoryViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class SubCategoriesAdapter : ListAdapter<SubCategoriesAdapter.Item, RecyclerView.ViewHolder>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

    sealed class Item {

        /**
         * Ties each Item subclass to one enum constant, which picks the holder class.
         */
        abstract val viewType: ViewType

        enum class ViewType {
            FlatButton,
            SubCategory
        }

        class FlatButton(val categories: List<IProductListCategory>) : Item() {
            override val viewType: ViewType
                get() = ViewType.FlatButton
        }

        class SubCategory(val category: IProductListCategory) : Item() {
            override val viewType: ViewType
                get() = ViewType.SubCategory

            /**
             * Equality here looks only at categoryNameForProductList; other category fields are
             * ignored.
             */
            fun areContentsTheSame(other: SubCategory): Boolean {
                return category.categoryNameForProductList == other.category.categoryNameForProductList
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                // Any two items of the same kind match, so DiffUtil pairs rows by kind rather than
                // by category.
                return oldItem.viewType == newItem.viewType
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                // A pair of FlatButton items never reports equal contents, so they are reported as
                // changed after every submitted list.
                return oldItem is Item.SubCategory && newItem is Item.SubCategory && oldItem.areContentsTheSame(newItem)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal becomes the view type, for example 0 for FlatButton and 1 for SubCategory,
        // so reordering the enum changes these numbers.
        return getItem(position)?.viewType?.ordinal ?: throw IllegalStateException("Unsupported view type at position: $position")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setData(position, item)
        // Only SubCategory rows get bindTo; FlatButton holders receive just setData.
        when (holder) {
            is SubCategoryViewHolder -> holder.bindTo(item as Item.SubCategory)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inverts the ordinal used in getItemViewType; an out-of-range value throws an index
        // exception.
        val viewTypeEnum = Item.ViewType.values()[viewType]
        return when (viewTypeEnum) {
            Item.ViewType.FlatButton -> FlatSubCategoriesButtonViewHolder(parent = parent)
            Item.ViewType.SubCategory -> SubCategoryViewHolder(parent = parent)
        }.apply {
            configuration.applyTo(this)
        }
    }
}
