package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A message that this version can't show: its row only says so.
 */
class UnsupportedBubbleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
