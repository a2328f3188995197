package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoL2FoldCategoryBinding
import com.yahoo.mobile.client.android.ecstore.uimodels.FoldCategories
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * The second-level categories folded into one card: the first one's image and the names of all; a tap on
 * the card unfolds them.
 */
class L2FoldCategoriesViewHolder(private val binding: StoL2FoldCategoryBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            eventHub.setClickableViews(binding.l2FoldCategoryContainer)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoL2FoldCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(foldCategories: FoldCategories) {
        val categories = foldCategories.categories.orEmpty()
        binding.l2FoldCategoryIcon.load(categories.firstOrNull()?.img)
        binding.l2FoldCategoryName.text = categories.joinToString("、") { it.name.orEmpty() }
        binding.l2FoldCategoryBrand.text = null
    }
}
