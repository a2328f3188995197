/*
 * Renders one line giving how many promotions a store has, as a row in a RecyclerView.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStorePromotionCountBinding
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * [RecyclerView.ViewHolder] which represents the UI of the count of store promotions.
 */
class StoPromotionCountViewHolder(private val binding: StoItemStorePromotionCountBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates with attachToRoot false, because RecyclerView adds the item view to the parent
     * itself.
     */
    constructor(parent: ViewGroup) : this(
        StoItemStorePromotionCountBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Shows the count of store promotions.
     */
    fun bindTo(count: Int) {
        // The count is the only format argument to the header string, and 0 is formatted like any
        // other value.
        binding.text1.text = string(R.string.sto_store_promotions_header, count)
    }
}
