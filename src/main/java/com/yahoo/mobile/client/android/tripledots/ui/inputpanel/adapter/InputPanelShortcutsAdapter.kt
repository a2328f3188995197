/*
 * Shows shortcuts as a list of Material Chips that show only each shortcut's name. Each chip
 * passes its position at tap time back to the adapter, which checks that the position is in range
 * and then gives the shortcut at that position to the EventListener. DiffUtil compares shortcuts
 * by equality for both identity and content.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut

class InputPanelShortcutsAdapter(
        val listener: EventListener?) : ListAdapter<TDSShortcut, InputPanelShortcutsAdapter.ShortcutViewHolder>(diffCallBack) {

    companion object {

        private val diffCallBack = object : DiffUtil.ItemCallback<TDSShortcut>() {

            // Because identity is plain equality, a shortcut whose fields change is treated as
            // removed and a new one inserted, never as changed in place.
            override fun areItemsTheSame(oldItem: TDSShortcut, newItem: TDSShortcut): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: TDSShortcut, newItem: TDSShortcut): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        return ShortcutViewHolder(parent) { viewHolderPosition: Int ->
            if ((viewHolderPosition > -1) && (currentList.size > viewHolderPosition)) {
                listener?.apply {
                    val shortcut = getItem(viewHolderPosition)
                    onShortcutClicked(shortcut)
                }
            }
        }
    }

    interface EventListener {
        fun onShortcutClicked(shortcut: TDSShortcut)
    }

    class ShortcutViewHolder(
            parent: ViewGroup,
            onClickListener: (adapterPosition: Int) -> Unit
    ) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_panel_shortcut)) {

        private val chip: Chip

        init {
            // The root view of the item layout has to be a Chip; any other view makes this cast
            // throw when the holder is created.
            with(itemView as Chip) {
                chip = this
                setOnClickListener {
                    onClickListener.invoke(adapterPosition)
                }
            }
        }

        fun bindTo(shortcut: TDSShortcut) {
            chip.text = shortcut.name
        }
    }
}
