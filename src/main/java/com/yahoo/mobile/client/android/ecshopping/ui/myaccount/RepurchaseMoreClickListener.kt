/*
 * Click listener for the watch-more item in the repurchase list. It logs a
 * profile_repurchase_click tracking event with fixed target values rather than data from a
 * product.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.WatchMoreAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils

internal object RepurchaseMoreClickListener :
    OnClickViewHolderListener<WatchMoreAdapterDelegate.WatchMoreViewHolder> {
    override fun onViewHolderClicked(viewHolder: WatchMoreAdapterDelegate.WatchMoreViewHolder, position: Int) {
        // Clicks that FastClickUtils flags as too fast, or whose view holder is no longer bound to
        // an adapter position, are ignored; the position argument is not used.
        if (!FastClickUtils.isFastClick() && viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
            YI13NTracker.logEvent(
                "profile_repurchase_click", ECFlurryParams().targetId("na")
                    .targetName("看全部")
                    .linkPosition("na")
            )
        }
    }
}
