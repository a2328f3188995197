/*
 * Wraps a BoothAnnouncement view as a full-width, wrap-content RecyclerView row whose item view is
 * registered as clickable. bind sets the announcement text. bindPartialChange applies an expanded
 * state only when the first payload is an Int and ignores anything else, so expansion can change
 * without resetting the text. toggleExpandState reads the view's toggled state.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothAnnouncement
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class StoBoothAnnouncementViewHolder(private val boothAnnouncement: BoothAnnouncement) :
        RecyclerView.ViewHolder(boothAnnouncement.rootView) {

    init {
        config {
            eventHub.setClickableViews(itemView)
        }
    }

    /**
     * The view is created in code, not inflated into the parent, so its RecyclerView layout params
     * are set here.
     */
    constructor(parent: ViewGroup) : this(BoothAnnouncement(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    fun bind(announcement: String) {
        boothAnnouncement.setAnnouncement(announcement)
    }

    fun bindPartialChange(payloads: List<Any>) {
        (payloads.firstOrNull() as? Int)?.let {
            boothAnnouncement.setExpandedState(it)
        }
    }

    val toggleExpandState: Int
        get() = boothAnnouncement.toggleExpandedState
}
