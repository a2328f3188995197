/*
 * Shows policy announcements as a vertical list inside a product-page item. It uses a nested
 * RecyclerView with one adapter that is created per holder and reused on every bind. A null list
 * hides the whole item, and the next non-null bind shows it again.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductPoliciesBinding
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ProductPoliciesAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class ProductPoliciesViewHolder(
    private val binding: StoItemProductPoliciesBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val policyAdapter = ProductPoliciesAdapter()

    constructor(parent: ViewGroup) : this(
        StoItemProductPoliciesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    init {
        with(binding.rvProductPolicies) {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            // Fixed size tells the nested list that adapter changes do not change its own bounds,
            // so it can skip relayout of itself.
            setHasFixedSize(true)
            adapter = policyAdapter
        }

        config {
            // Registers the nested list with the listing library's holder config.
            setNestedRecyclerViews(
                listOf(binding.rvProductPolicies)
            )
        }
    }

    fun bindTo(policies: List<PolicyAnnouncement>?) {
        // Only null hides the item. An empty list keeps the item visible and submits no rows.
        if (policies == null) {
            itemView.visibility = View.GONE
            return
        }

        itemView.visibility = View.VISIBLE
        policyAdapter.submitList(policies)
    }
}
