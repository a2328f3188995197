/*
 * Header row with no bind method. Its layout is shown as inflated, and because the binding is not
 * kept as a property, nothing in it can be changed after construction.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateHeaderBinding

internal class StoStoreTemplateHeaderViewHolderV2(binding: StoItemStoreTemplateHeaderBinding) : RecyclerView.ViewHolder(
    binding.root) {

    constructor(
        parent: ViewGroup,
    ) : this(
        StoItemStoreTemplateHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
}
