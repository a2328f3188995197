package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HotProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

/**
 * Shows a list of hot products, each in a HotProductViewHolder, while DefaultDataSet stores the
 * list and DefaultConfigurableAdapter provides the configuration used on each new holder. setData
 * must run before any row is bound, because binding reads the condition data that setData stores.
 */
class HotProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter by DefaultConfigurableAdapter(), MutableList<MNCProduct> by DefaultDataSet() {

    /**
     * Every bound row gets this same value, and binding before setData fails with an
     * uninitialized-property exception.
     */
    private lateinit var conditionData: MNCPartnerSearchConditionData
    private lateinit var trackingParams: MNCTrackingParams

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)

        when (holder) {
            is HotProductViewHolder -> holder.bindTo(
                conditionData = conditionData,
                product = data,
            )
        }
    }

    /**
     * Every row uses the same holder type, so the view type is never read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HotProductViewHolder(parent).also { vh ->
            configuration.applyTo(vh)
        }
    }

    /**
     * Replaces the whole contents and redraws every row, with no per-item insert or remove
     * notices.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(hotProducts: List<MNCProduct>, conditionData: MNCPartnerSearchConditionData, trackingParams: MNCTrackingParams) {
        this.conditionData = conditionData
        this.trackingParams = trackingParams

        clear()
        addAll(hotProducts)
        notifyDataSetChanged()
    }
}
