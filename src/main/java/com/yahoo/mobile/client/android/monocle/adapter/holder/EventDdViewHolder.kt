/*
 * An event direct-driver row built on a given inflated view: its photo block, restricted mask,
 * title and description are each found by id the first time they are read, and the whole row is
 * registered with the event hub as its one clickable view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

class EventDdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val photoBlockView: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_event_dd_photo_block) }
    val restrictedMask: View by lazy { itemView.findViewById<View>(R.id.ymnc_srp_event_dd_restricted_mask) }
    val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_event_dd_title) }
    val descriptionView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_event_dd_description) }

    /**
     * Only the row itself is listed, so none of its parts is registered as a clickable view of its
     * own.
     */
    init {
        eventHub {
            clickableViews = arrayOf(itemView)
        }
    }
}
