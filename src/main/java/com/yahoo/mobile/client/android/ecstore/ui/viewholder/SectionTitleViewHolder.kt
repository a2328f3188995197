/*
 * Holds a single section heading row in a RecyclerView. bindTo writes the given title, which may
 * be null, into the inflated text view.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemSectionTitleBinding

class SectionTitleViewHolder(private val binding: StoItemSectionTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    
    /**
     * Inflates without attaching to the parent, so RecyclerView can add the view itself.
     */
    constructor(parent: ViewGroup) : this(
        StoItemSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(title: String?) {
        binding.sectionTitle.text = title
    }
}
