/*
 * Holds an empty-result row with no bind step of its own; callers set the icon and message
 * directly through the two public views taken from the inflated binding.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemNoResultBinding

class NoResultViewHolder(binding: StoItemNoResultBinding) : RecyclerView.ViewHolder(binding.root) {
    val iconView: ImageView = binding.noResultImg
    val textView: TextView = binding.noResultText

    constructor(parent: ViewGroup) : this(
        StoItemNoResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
