/*
 * Inflates a product row from the list or grid layout, chosen by the display mode, and wraps it in
 * a ProductViewHolder. The inflater is built once from the given context.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ProductViewHolder

class ViewHolderFactory(context: Context) {
    private val layoutInflater = LayoutInflater.from(context)

    fun createProductViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): ProductViewHolder {
        val itemView = when (displayMode) {
            // attachToRoot is false so that the parent supplies the layout params while
            // RecyclerView adds the view itself.
            MNCDisplayMode.List -> layoutInflater.inflate(R.layout.ymnc_item_price_compare_product_list, parent, false)
            MNCDisplayMode.Grid -> layoutInflater.inflate(R.layout.ymnc_item_price_compare_product_grid, parent, false)
        }
        return ProductViewHolder(itemView)
    }
}
