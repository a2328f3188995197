package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemBadgeOngoingBinding
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeLevel

/**
 * A badge not earned yet (locked or ongoing): its picture (the locked one while locked), name,
 * description and how far its first rule has come (current stat of threshold).
 */
class BadgeWithProgressViewHolder(
    private val binding: StoItemBadgeOngoingBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemBadgeOngoingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(level: ECTrophyChallengeLevel) {
        val imageUrl = if (level.status == "locked") level.getLockImageUrl() else level.getUnlockImageUrl()
        binding.badgeUriiamgeview.load(imageUrl)
        binding.badgeTitleTextview.text = level.getBadgeFullName(false)
        binding.badgeDescriptionTextview.text = level.description
        val rule = level.rules?.firstOrNull()
        val threshold = rule?.threshold ?: 0
        val current = (rule?.currentStat ?: 0).coerceIn(0, threshold.coerceAtLeast(0))
        binding.badgeProgressbar.setMax(threshold.coerceAtLeast(1).toFloat())
        binding.badgeProgressbar.setProgress(current.toFloat())
        binding.badgeProgressTextview.text = "$current/$threshold"
    }
}
