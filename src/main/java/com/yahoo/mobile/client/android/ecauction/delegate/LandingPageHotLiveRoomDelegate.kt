/*
 * Builds the landing page's hot live room row and fills its list. onCreateViewHolder makes a
 * ViewHolder that owns an ECHotLiveRoomsAdapter, and each onBindViewHolder hands the module's
 * dataModel to that same adapter. Taps reach the listener given at construction: the "show all"
 * link calls it directly, and room items call it through the adapter.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.ECHotLiveRoomsAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageHotLiveroomsBinding
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.internal.ECLiveRoomsUIModule

/**
 * Adapter delegate for the landing page's horizontal row of hot live rooms.
 */
class LandingPageHotLiveRoomDelegate(
    private val listener: OnHotLiveRoomClickListener
) : LandingPageAdapter.LandingPageAdapterDelegate<ECLiveRoomsUIModule> {

    interface OnHotLiveRoomClickListener {
        fun onHotLiveRoomClicked(liveRoom: ECLiveRoom, position: Int)
        fun onCampaignItemClicked()

        /**
         * True when the view-all card at the end of the row was tapped, false for the row's
         * "show all" link.
         */
        fun onViewAllHotLiveRoomClicked(isFromViewAllItem: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        val binding = AucLandingPageHotLiveroomsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, listener)
    }

    /**
     * A holder that is not this delegate's ViewHolder is ignored.
     */
    override fun onBindViewHolder(item: ECLiveRoomsUIModule, holder: RecyclerView.ViewHolder) {
        (holder as? ViewHolder)?.adapter?.setHotLiveRooms(item.dataModel)
    }

    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // NOP
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // NOP
    }

    override fun onDataRefreshing() {
        // NOP
    }

    class ViewHolder(binding: AucLandingPageHotLiveroomsBinding, listener: OnHotLiveRoomClickListener) :
        LandingPageAdapter.FullSpanLandingPageViewHolder(binding.root) {

        /**
         * One adapter per holder, created before init so it can be set on the inflated
         * RecyclerView and reused on every bind.
         */
        val adapter = ECHotLiveRoomsAdapter(listener)

        init {
            binding.tvShowAll.setOnClickListener {
                // false marks the tap as the row's link, not the view-all card.
                listener.onViewAllHotLiveRoomClicked(false)
            }
            // The layout must be set before inflate, and the cast needs that layout's root to be a
            // RecyclerView.
            binding.vsRecycler.layoutResource = R.layout.auc_landing_page_live_room_recycler_view
            (binding.vsRecycler.inflate() as RecyclerView).also {
                it.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                it.adapter = adapter
            }
        }
    }
}
