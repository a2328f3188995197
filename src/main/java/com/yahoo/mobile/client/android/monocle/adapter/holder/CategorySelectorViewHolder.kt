package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener

class CategorySelectorViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_category_selector)) {

    private val categorySelectBar by lazy { itemView.findViewById<CategorySelectBar>(R.id.ymnc_srp_category_select_bar) }

    fun bindTo(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult) {

        // The style is applied on every bind, since each condition carries its own uiSpec.
        categorySelectBar.setCategoryStyle(conditionData.uiSpec)

        // Inside a store or seller, suggestions are passed as null. Custom categories for the
        // current category are used when any exist; otherwise the plain categories are used.
        if (conditionData.isInStoreOrSeller()) {
            if (!searchResult.customCategories.isEmpty()) {
                categorySelectBar.setData(null, searchResult.getCustomCategories(conditionData.category))
            } else {
                categorySelectBar.setData(null, searchResult.categories)
            }
        } else {
            // Outside a store or seller, the bar shows both suggestions and categories.
            categorySelectBar.setData(searchResult.categorySuggestions, searchResult.categories)
        }
    }

    fun setOnCategoryBarSwipeListener(categoryBarSwipeListener: OnCategorySelectorSwipeListener?) {
        categorySelectBar.setOnCategoryBarSwipeListener(categoryBarSwipeListener)
    }

    fun setOnCategoryButtonClickListener(listener: CategorySelectBar.OnCategoryButtonClickListener?) {
        categorySelectBar.setOnCategoryButtonClickListener(listener)
    }


    init {
        // Set once per holder, this passes the bar's own state through the listing's save and
        // restore Bundle.
        configuration.stateCallback = object : ViewHolderStateCallback {
            override fun onSaveStates(states: Bundle) {
                categorySelectBar.saveState(states)
            }

            override fun onRestoreStates(states: Bundle) {
                categorySelectBar.restoreState(states)
            }
        }
    }
}
