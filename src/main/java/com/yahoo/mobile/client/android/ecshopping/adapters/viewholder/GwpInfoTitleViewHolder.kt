/*
 * Minimal holder for a title row: it inflates its layout per created holder, and bind copies the
 * model's title into its single text view.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemGwpInfoTitleBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.GwpInfoUiModel

class GwpInfoTitleViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_gwp_info_title, parent, false)) {

    private val binding = ShpListitemGwpInfoTitleBinding.bind(itemView)

    fun bind(uiModel: GwpInfoUiModel.Title) {
        // Set on every bind, so recycling leaves no stale title.
        binding.title.text = uiModel.title
    }
}
