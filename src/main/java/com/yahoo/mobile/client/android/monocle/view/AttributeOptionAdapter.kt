/*
 * Shows AttributeOption items in a RecyclerView, with the adapter itself acting as the mutable
 * list backed by DefaultDataSet. Each item's type picks one of three view holders: getItemViewType
 * returns the enum ordinal and onCreateViewHolder maps it back through values(), so both rely on
 * the same enum order. New holders get the adapter's configuration applied.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig

internal class AttributeOptionAdapter(
    private val colorConfigs: Map<String, FilterColorConfig>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<AttributeOption> by DefaultDataSet() {

    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int {
        // The ordinal serves as the view type; for example, a Color item gives 2.
        return get(position).type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)

        // Color rows receive the filter, the checked flag and the color map passed to the
        // constructor, rather than the whole option.
        when (holder) {
            is CheckBoxOptionViewHolder -> holder.bindTo(data)
            is FilterColorOptionViewHolder -> holder.bindTo(data.filter, data.isChecked, colorConfigs)
            is ClusterOptionViewHolder -> holder.bindTo(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(AttributeOptionViewType.values()[viewType]) {
            AttributeOptionViewType.Cluster -> ClusterOptionViewHolder(parent)
            AttributeOptionViewType.CheckBox -> CheckBoxOptionViewHolder(parent)
            AttributeOptionViewType.Color -> FilterColorOptionViewHolder(parent)
        }.also {
            configuration.applyTo(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the row gets a full rebind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // Only checkbox rows handle payload updates; other holders keep their current views.
        when (holder) {
            is CheckBoxOptionViewHolder -> holder.bindTo(get(position), payloads)
        }
    }
}
