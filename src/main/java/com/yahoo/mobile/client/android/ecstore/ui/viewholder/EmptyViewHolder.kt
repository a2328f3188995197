package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Empty ViewHolder
 */
class EmptyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context))
