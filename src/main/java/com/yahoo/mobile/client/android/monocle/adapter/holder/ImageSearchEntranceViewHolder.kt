/*
 * Base class for rows that hold an image-search entrance button; subclasses pass in a view that
 * contains that button, which is registered as clickable with the event hub.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R

internal abstract class ImageSearchEntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val entranceButton: MaterialButton by lazy {
        itemView.findViewById(R.id.ymnc_image_search_entrance)
    }

    init {
        eventHub {
            setClickableViews(entranceButton)
        }
    }
}
