/*
 * Binds an earned trophy level into the inflated badge preview layout: the unlock image, the full
 * badge name and the description.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoBadgeCompletedPreviewBinding
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeLevel

/** An earned badge: its picture, full name and description. */
class BadgeCompletedViewHolder(
    private val binding: StoBadgeCompletedPreviewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row view itself.
     */
    constructor(parent: ViewGroup) : this(
        StoBadgeCompletedPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(level: ECTrophyChallengeLevel) {
        binding.badgeCompletedPreviewUriiamgeview.load(level.getUnlockImageUrl())
        // Passes true to getBadgeFullName, while BadgeWithProgressViewHolder passes false for
        // badges not yet earned.
        binding.badgeCompletedPreviewTitleTextview.text = level.getBadgeFullName(true)
        binding.badgeCompletedPreviewDetailTextview.text = level.description
    }
}
