/*
 * Shows a list of Items as rows, each displaying the item's title and running its callback when
 * tapped. There is a single view type, so every row uses the same layout and holder.
 */
package com.yahoo.mobile.client.android.ecshopping.designtools.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDesignToolsBinding

class DesignToolsAdapter(private val items: List<Item>) : RecyclerView.Adapter<DesignToolsAdapter.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    class Item(
        val title: String,
        val onClick: () -> Unit
    )

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_design_tools, parent, false)
    ) {

        /**
         * Created once per holder, then reused on each bind.
         */
        private val binding = ShpListitemDesignToolsBinding.bind(itemView)

        fun bind(item: Item) {
            binding.title.text = item.title

            // The listener is replaced on every bind, so a recycled row runs the callback of the
            // item it currently shows.
            binding.root.setOnClickListener {
                item.onClick.invoke()
            }
        }
    }
}
