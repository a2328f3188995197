/*
 * Shows the title row of a bottom-sheet list: the delegate inflates the title layout for each
 * holder and copies the model's title into its text view when a row is bound.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemBottomSheetTitleBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.BottomSheetTitleUiModel

class BottomSheetTitleAdapterDelegate : AdapterDelegate<BottomSheetTitleUiModel, BottomSheetTitleAdapterDelegate.ViewHolder> {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    /**
     * A null item skips binding, so a reused holder keeps the title it was last bound with.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: BottomSheetTitleUiModel?) {
        item?.let {
            holder.bind(it)
        }
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.shp_listitem_bottom_sheet_title, parent, false)
    ) {

        private val binding = ShpListitemBottomSheetTitleBinding.bind(itemView)

        /**
         * The title is replaced on every non-null bind, because the holder keeps no other state.
         */
        fun bind(item: BottomSheetTitleUiModel) {
            binding.title.text = item.title
        }
    }
}
