package com.yahoo.mobile.client.android.monocle.adapter

import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The adapter is its own item list, so edits made through the list methods do not notify the
 * RecyclerView. setData calls notifyDataSetChanged itself.
 */
class CategoryLayerAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<MNCCategory> by DefaultDataSet<MNCCategory>() {

    /**
     * Stays -1 until setData runs, so no row counts as selected.
     */
    private var selectedPosition = -1
    private var currentProductCount = -1L

    override fun getItemCount() = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = get(position)
        holder.setData(position, category)
        if (holder is CategoryLayerViewHolder) {
            holder.bindTo(category, selectedPosition, currentProductCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryLayerViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }

    fun setData(catTree: Map<Int, MNCCategory>, conditionData: MNCSearchConditionData, subCategories: List<MNCCategory>, currentProductCount: Long) {
        clear()
        selectedPosition = 0
        this.currentProductCount = currentProductCount
        addAncestorCategories(catTree, conditionData)
        // The current category sits right after the ancestors. For example, "none" plus two
        // ancestors puts it at index 3.
        selectedPosition = size
        // A null category becomes MNCCategory.none, so there is always a row at selectedPosition.
        add(conditionData.category ?: MNCCategory.none)
        addDescendantCategories(conditionData, subCategories)
        notifyDataSetChanged()
    }

    private fun addAncestorCategories(catTree: Map<Int, MNCCategory>?, conditionData: MNCSearchConditionData) {
        val category = conditionData.category
        if (catTree.isNullOrEmpty()) {
            if (category != null && category.isValidCategory() && !category.isFake && conditionData.isSearchInSeller()) {
                // No ancestors known: still offer the "none" entry in front of a real category
                add(0, MNCCategory.none)
            }
        } else {
            if (conditionData.isSearchInSeller()) {
                // The list was cleared by setData, so index 0 is also the end.
                add(0, MNCCategory.none)
            }
            // Adds levels 1 to level-1, so level 3 adds catTree[1] and catTree[2]. Levels missing
            // from the map are skipped.
            category?.level?.let { level ->
                for (i in 1 until level) {
                    catTree[i]?.let { c ->
                        add(c)
                    }
                }
            }
        }
    }

    private fun addDescendantCategories(conditionData: MNCSearchConditionData, subCategories: List<MNCCategory>) {
        if (subCategories.isEmpty()) {
            return
        }
        // This sets the flag on the caller's category objects, not on copies.
        if (conditionData.isInStoreOrSeller() && conditionData.category?.isSellerDefined == true) {
            for (category: MNCCategory in subCategories) {
                category.isSellerDefined = true
            }
        }
        addAll(subCategories)
    }

    /**
     * True when a keyword is set or the search is limited to a store or seller.
     */
    private fun MNCSearchConditionData.isSearchInSeller(): Boolean {
        return !TextUtils.isEmpty(keyword) || isInStoreOrSeller()
    }
}
