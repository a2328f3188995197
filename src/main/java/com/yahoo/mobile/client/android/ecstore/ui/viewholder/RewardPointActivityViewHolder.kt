/*
 * Inflates the reward points banner row and sets its click handler once, at creation, to pass this
 * holder to the listener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemRewardPointActivityBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnRewardPointsActivityClickListener

/** The rating list's reward points activity banner; a tap tells the listener. */
class RewardPointActivityViewHolder(
    binding: StoItemRewardPointActivityBinding,
    listener: OnRewardPointsActivityClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, listener: OnRewardPointsActivityClickListener?) : this(
        StoItemRewardPointActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        listener
    )

    init {
        // binding and listener are plain constructor parameters: they are reachable in init, but
        // only the click lambda keeps them. A null listener makes taps do nothing.
        binding.rewardPointsActivity.setOnClickListener { listener?.onRewardPointsActivityClicked(this) }
    }
}
