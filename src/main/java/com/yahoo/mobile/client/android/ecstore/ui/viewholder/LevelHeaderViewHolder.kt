/*
 * Shows a level section header whose root view is itself the text view, inflated from the parent's
 * context without attaching it.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoLevelHeaderBinding

class LevelHeaderViewHolder(
    private val binding: StoLevelHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoLevelHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Null or empty text leaves the header's existing text unchanged.
     */
    fun bindTo(text: String?) {
        if (!text.isNullOrEmpty()) {
            binding.root.text = text
        }
    }
}
