/*
 * Header row showing one title string. The parent-taking constructor inflates its layout without
 * attaching it, and bindTo sets the text.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStorePromotionCountBinding

internal class StoStoreTemplateHeaderViewHolder(
        private val binding: StoItemStorePromotionCountBinding,
) : RecyclerView.ViewHolder(binding.root) {

    constructor(
            parent: ViewGroup,
    ) : this(
            StoItemStorePromotionCountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            )
    )

    /**
     * Only text1 changes, so the same holder can be rebound with any title.
     */
    fun bindTo(title: String) {
        binding.text1.text = title
    }
}
