/*
 * Lists the trial cart row below the removable specs, driven through ListAdapter.submitList. Both
 * diff checks answer false, so on every submit DiffUtil treats each old row as removed and each
 * new row as inserted, and no row is ever matched.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class GwpTrialCartAdapter : ListAdapter<GwpTrialCartUiModel, GwpTrialCartViewHolder>(differ) {
    companion object {
        private val differ = object : DiffUtil.ItemCallback<GwpTrialCartUiModel>() {
            override fun areItemsTheSame(
                oldItem: GwpTrialCartUiModel,
                newItem: GwpTrialCartUiModel
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: GwpTrialCartUiModel,
                newItem: GwpTrialCartUiModel
            ): Boolean {
                return false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GwpTrialCartViewHolder(parent)

    override fun onBindViewHolder(holder: GwpTrialCartViewHolder, position: Int) {

    }
}
