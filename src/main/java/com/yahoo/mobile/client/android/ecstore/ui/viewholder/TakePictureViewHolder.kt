/*
 * Holds the take-picture list row, which binds no data; on creation it passes its whole item view
 * to setClickableViews inside an eventHub block.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemTakePictureBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * ViewHolder for sto_item_take_picture.xml
 */
class TakePictureViewHolder(binding: StoItemTakePictureBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching to parent, because RecyclerView adds the row to the list itself.
     */
    constructor(parent: ViewGroup) : this(StoItemTakePictureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

}
