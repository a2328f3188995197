/*
 * Shows a BoothBanner carousel as a full-width RecyclerView row. The init block registers the
 * banner's vpBanner list with the listing config and adds a callback that saves and restores that
 * list's layout manager state. bind hands a new list of banner configs to the view.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

internal class StoBoothCarouselViewHolder(private val boothBanner: BoothBanner) : RecyclerView.ViewHolder(boothBanner.rootView) {

    constructor(parent: ViewGroup) : this(
            BoothBanner(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
    )

    init {
        config {
            nestedRecyclerViews = listOf(boothBanner.vpBanner)
            stateCallback = object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    // If vpBanner has no layout manager yet, nothing is stored under the key.
                    boothBanner.vpBanner.layoutManager?.let { layoutManager ->
                        states.putParcelable("layoutManagerState", layoutManager.onSaveInstanceState())
                    }
                }

                override fun onRestoreStates(states: Bundle) {
                    // A Bundle without the key yields null, and that null is passed straight to
                    // the layout manager.
                    boothBanner.vpBanner.layoutManager?.let { layoutManager ->
                        layoutManager.onRestoreInstanceState(states.getParcelable<Parcelable>("layoutManagerState"))
                    }
                }
            }
        }

        // The ratio string is in ConstraintLayout form: height follows width at 376:188, which is
        // 2:1, so a 752px-wide banner would be 376px tall.
        boothBanner.setDimensionRatio("H,376:188")
    }

    fun bind(banner: List<BoothBanner.BannerConfig>) {
        boothBanner.setBannerConfigs(banner)
    }
}
