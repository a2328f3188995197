/*
 * Binds RemovableSpec rows on top of ArrayDataAdapter, which holds the list and the click
 * listeners.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter

class RemovableSpecAdapter : ArrayDataAdapter<RemovableSpec>() {
    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        // The base bind runs first, before the row is filled.
        super.onBindViewHolder(baseHolder, position)
        val model = getData(position)
        // Binding is skipped when the holder is another type or getData has no model for the
        // position.
        if (baseHolder is RemovableSpecViewHolder && model != null) {
            baseHolder.bindViewHolder(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = RemovableSpecViewHolder(parent)
}
