/*
 * Shows the title row of a product leaderboard in a RecyclerView list. The secondary constructor
 * inflates the header layout with attachToRoot false, because RecyclerView attaches item views
 * itself.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewProductLeaderboardHeaderBinding

/**
 * [RecyclerView.ViewHolder] which represents the header item of a product leaderboard, [StoBoothPromotionItem.ProductLeaderboardHeader].
 * @param binding binding instance of ecsuper_view_product_leaderboard_header.xml
 */
class StoProductLeaderboardHeaderViewHolder(
    private val binding: EcsuperViewProductLeaderboardHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    constructor(
        parent: ViewGroup
    ) : this(
        EcsuperViewProductLeaderboardHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Copies only the header's title; nothing else in the data is shown.
     */
    fun bindTo(data: StoBoothPromotionItem.ProductLeaderboardHeader) {
        binding.title.text = data.title
    }
}
