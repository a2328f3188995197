/*
 * Holds the inflated load-more layout for paged lists. The secondary constructor inflates it with
 * the parent's context without attaching it, leaving attachment to RecyclerView.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoSearchSdkLoadMoreBinding

internal class StoLoadStateViewHolder(binding: StoSearchSdkLoadMoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoSearchSdkLoadMoreBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
}
