/*
 * Renders one level row whose secondary constructor inflates the layout into the parent without
 * attaching it, and whose bindTo fills a title and an experience line.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoLevelContentBinding
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class LevelContentViewHolder(
    private val binding: StoLevelContentBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoLevelContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * A null or empty name leaves the title's current text in place, but the experience line is
     * rewritten on every call from the sto_experiences format.
     */
    fun bindTo(name: String?, experience: Long) {
        if (!name.isNullOrEmpty()) {
            binding.contentTitleTextview.text = name
        }

        binding.contentDescriptionTextview.text = string(R.string.sto_experiences, experience)
    }
}
