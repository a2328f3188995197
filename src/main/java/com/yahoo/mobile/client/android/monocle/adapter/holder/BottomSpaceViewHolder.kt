package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflateTo
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

/**
 * Extra space at end of SRP.
 *
 * A custom layout can be added to it by setting its resource as [MNCSearchUiSpec.bottomSpaceResId].
 */
class BottomSpaceViewHolder(parent: ViewGroup, uiSpec: MNCSearchUiSpec?)
    : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_srp_bottom_space)) {

    init {
        val customBottomSpaceContainer = itemView.findViewById<FrameLayout>(R.id.ymnc_custom_bottom_space_container)

        // Inflated only when both uiSpec and bottomSpaceResId are non-null. This runs once at
        // construction, so the custom layout stays with the holder across binds.
        uiSpec?.bottomSpaceResId?.let {
            inflateTo(it, customBottomSpaceContainer)
        }
    }
}
