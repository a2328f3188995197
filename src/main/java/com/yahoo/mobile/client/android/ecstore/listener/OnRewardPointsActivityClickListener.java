package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RewardPointActivityViewHolder;

/**
 * Told when a reward points activity is clicked.
 */
public interface OnRewardPointsActivityClickListener {
    void onRewardPointsActivityClicked(RewardPointActivityViewHolder holder);
}
