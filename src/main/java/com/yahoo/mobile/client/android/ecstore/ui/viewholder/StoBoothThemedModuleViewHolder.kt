/*
 * Adapts ECSuperBoothProductsThemedViewHolder to this RecyclerView by using its itemView as the
 * row and forwarding binds to it. The secondary constructor builds the wrapped holder for the
 * Store property and inflates items through an MNCItemInflater whose context carries the light
 * booth theme. The init block registers the wrapped holder's inner recyclerView with the listing
 * config. It also adds a callback that saves and restores that list's layout manager state under
 * one Bundle key.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.libs.ecmix.screen.booth.ECSuperBoothProductsThemedViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater

internal class StoBoothThemedModuleViewHolder(private val wrappedViewHolder: ECSuperBoothProductsThemedViewHolder) : RecyclerView.ViewHolder(wrappedViewHolder.itemView) {

    constructor(parent: ViewGroup) : this(
            ECSuperBoothProductsThemedViewHolder(
                    parent = parent,
                    property = MNCAppProperty.Store,
                    mncItemInflater = MNCItemInflater(
                            context = ContextThemeWrapper(parent.context, R.style.Theme_ECStore_Monocle_Booth_Light),
                            property = MNCAppProperty.Store
                    )
            )
    )

    init {
        config {
            nestedRecyclerViews = listOf(wrappedViewHolder.recyclerView)
            stateCallback = object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    // Nothing is saved when the inner list has no layout manager.
                    wrappedViewHolder.recyclerView.layoutManager?.let { layoutManager ->
                        states.putParcelable("layoutManagerState", layoutManager.onSaveInstanceState())
                    }
                }

                override fun onRestoreStates(states: Bundle) {
                    wrappedViewHolder.recyclerView.layoutManager?.let { layoutManager ->
                        layoutManager.onRestoreInstanceState(states.getParcelable<Parcelable>("layoutManagerState"))
                    }
                }
            }
        }
    }

    fun bindTo(item: StoBoothPromotionItem.ThemeStyledProducts) {
        // Products, style color and alpha are passed unchanged to bindV3.
        wrappedViewHolder.bindV3(item.products, item.styleColor, item.alpha)
    }
}
