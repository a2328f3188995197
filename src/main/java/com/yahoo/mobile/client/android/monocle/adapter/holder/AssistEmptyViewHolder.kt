package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup

/**
 * The one row that the suggestion list shows while it has no data: a blank view.
 */
class AssistEmptyViewHolder(parent: ViewGroup) {
    val itemView: View = View(parent.context)
}
