/*
 * Abstract base holder that registers its whole item view with the event hub as clickable when it
 * is created.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

abstract class MNCIntentDdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

}
