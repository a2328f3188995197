/*
 * Holds one row inflated from the gift-with-purchase trial cart layout, and binds no data to it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * It passes attachToRoot as false because RecyclerView attaches the row itself.
 */
class GwpTrialCartViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.shp_item_gwp_trial_cart, parent, false)
)
