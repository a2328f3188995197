/*
 * Shows a TrendingTopicsLayout as a full-width RecyclerView row on the theme's level-2 background
 * color. The init block registers the layout's topicList with the listing config and adds a
 * callback that saves and restores that list's layout manager state. bindTo pairs a fixed
 * localized title with the item's topics and pushes both to the layout.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.ui.TrendingTopicsLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

internal class StoBoothTrendingTopicsViewHolder(private val layout: TrendingTopicsLayout) : RecyclerView.ViewHolder(layout) {

    constructor(parent: ViewGroup) : this(TrendingTopicsLayout(parent.context))

    init {
        // Layout params are set in init rather than in the secondary constructor, so they also
        // apply to a layout passed to the primary constructor.
        layout.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        val attrs = this.layout.context.getStyledAttrs()
        // The color is read from the layout's own context theme and is resolved once for each
        // holder.
        layout.setBackgroundColor(attrs.getColor(R.attr.backgroundLevel2))

        config {
            nestedRecyclerViews = listOf(layout.binding.topicList)
            stateCallback = object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    // This step is skipped when topicList has no layout manager, and restore
                    // likewise does nothing in that case.
                    layout.binding.topicList.layoutManager?.let { layoutManager ->
                        states.putParcelable("layoutManagerState", layoutManager.onSaveInstanceState())
                    }
                }

                override fun onRestoreStates(states: Bundle) {
                    layout.binding.topicList.layoutManager?.let { layoutManager ->
                        layoutManager.onRestoreInstanceState(states.getParcelable<Parcelable>("layoutManagerState"))
                    }
                }
            }
        }
    }

    fun bindTo(item: StoBoothPromotionItem.TrendingTopicsItem) {
        // The title comes from a string resource and not from the item, so every bound item shows
        // the same heading.
        val data = TrendingTopicsLayout.Data(
            R.string.sto_booth_trending_topics.string(),
            item.topics
        )
        layout.setData(data)
    }
}
