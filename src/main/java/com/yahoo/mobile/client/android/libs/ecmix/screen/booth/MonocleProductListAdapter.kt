/*
 * Turns a list of MNCProduct into fixed-width item cards that MNCItemInflater builds and binds,
 * with a like button and an optional V3 price layout. onCreateViewHolder sizes each card and
 * applies the delegated configuration. onBindViewHolder runs the shared product binding, then the
 * like button, and then, when isUtherV3 is set, rewrites the two price fields.
 */
package com.yahoo.mobile.client.android.libs.ecmix.screen.booth

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.showLikeButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class MonocleProductListAdapter(
    private val property: MNCAppProperty,
    private val itemInflater: MNCItemInflater
) :
    ListAdapter<MNCProduct, MNCItemViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Read on every bind, so a change affects only rows bound afterwards; nothing here rebinds the
     * rows already shown.
     */
    var isUtherV3 = false

    private class DiffCallback : DiffUtil.ItemCallback<MNCProduct>() {
        /**
         * Items match only by reference. An equal but new MNCProduct instance is diffed as a
         * removal plus an insertion, and a reused instance is not rebound even if it changed in
         * place.
         */
        override fun areItemsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * One instance is shared by every bind call.
     */
    private val searchConditionData = MNCSearchConditionData()

    /**
     * Shows a discount only when currentPrice is positive and below listPrice. For 800 against
     * 1000, price1 gets 800 and price2 gets the struck-through 1000, which is hidden if its
     * formatted text reaches 10 characters. Otherwise, such as 0 or 1200 against 1000, price1
     * shows the list price and price2 is cleared and hidden.
     */
    private fun bindV3Price(holder: MNCItemViewHolder, mncProduct: MNCProduct) {
        val currentPrice = mncProduct.currentPrice
        val listPrice = mncProduct.listPrice
        if (currentPrice > 0 && currentPrice < listPrice) {
            holder.price1.text = StringUtils.getPrice(currentPrice)
            holder.price2.apply {
                val listPriceString = StringUtils.getPrice(listPrice)
                val canRender = listPriceString.length < 10
                text = listPriceString
                visibility = if (canRender) View.VISIBLE else View.GONE
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            holder.price1.text = StringUtils.getPrice(listPrice)
            holder.price2.apply {
                text = ""
                paintFlags
                visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: MNCItemViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setData(position, item)
        itemInflater.bindProductItemViewHolder(holder, item, searchConditionData)

        holder.showLikeButton(property, item)
        if (isUtherV3) {
            // Runs last, so its values are the ones left in price1 and price2 after the shared
            // binding.
            bindV3Price(holder, item)
        }
    }

    /**
     * The cast expects the inflated item view to already carry RecyclerView.LayoutParams; any
     * other type, or none, throws here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MNCItemViewHolder =
        with(itemInflater.createProductItemViewHolder(parent)) {
            itemView.elevation = getDpInt(1).toFloat()
            (itemView.layoutParams as RecyclerView.LayoutParams).let { params ->
                params.width = getDpInt(144)
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.layoutParams = params
            }
            configuration.applyTo(this)
            this
        }
}
