/*
 * Shows a mixed list of GwpInfoUiModel rows through ListAdapter, which diffs each submitted list
 * off the main thread. Each row's viewType comes from the model and is a layout resource id.
 * onCreateViewHolder maps that id to one of four holder classes, and onBindViewHolder casts the
 * item back to the subtype that holder expects.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.GwpInfoFooterViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.GwpInfoGiftViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.GwpInfoHeaderViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.GwpInfoTitleViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.uimodels.GwpInfoUiModel

class GwpInfoListAdapter :
    ListAdapter<GwpInfoUiModel, RecyclerView.ViewHolder>(differ) {

    companion object {
        /**
         * Both checks use equals. An item whose contents change is treated as removed and
         * reinserted rather than updated in place, and areContentsTheSame only runs for items that
         * are already equal.
         */
        private val differ = object : DiffUtil.ItemCallback<GwpInfoUiModel>() {
            override fun areItemsTheSame(oldItem: GwpInfoUiModel, newItem: GwpInfoUiModel): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: GwpInfoUiModel, newItem: GwpInfoUiModel): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The type is taken from the model, so every model must report one of the four layout ids
     * handled in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other viewType fails at once with IllegalStateException.
        return when (viewType) {
            R.layout.shp_listitem_gwp_info_header -> GwpInfoHeaderViewHolder(parent)
            R.layout.shp_listitem_gwp_info_title -> GwpInfoTitleViewHolder(parent)
            R.layout.shp_listitem_gwp_info_gift -> GwpInfoGiftViewHolder(parent)
            R.layout.shp_listitem_gwp_info_footer -> GwpInfoFooterViewHolder(parent)
            else -> throw IllegalStateException("Unavailable viewHolder type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the model subtype agreeing with its viewType; a mismatch throws
        // ClassCastException. A holder outside these four classes is left unbound.
        when (holder) {
            is GwpInfoHeaderViewHolder -> holder.bind(getItem(position) as GwpInfoUiModel.Header)
            is GwpInfoTitleViewHolder -> holder.bind(getItem(position) as GwpInfoUiModel.Title)
            is GwpInfoGiftViewHolder -> holder.bind(getItem(position) as GwpInfoUiModel.Gift)
            is GwpInfoFooterViewHolder -> holder.bind(getItem(position) as GwpInfoUiModel.Footer)
        }
    }
}
