/*
 * Feeds a paged list of live-host profile models into a RecyclerView with five row kinds: header,
 * profile card, setup reminder, past live room and empty content. getItemViewType maps each model
 * subtype to a view type constant. onCreateViewHolder builds the matching holder and applies the
 * adapter's configuration to it. onBindViewHolder then hands the model's data to the holder, and
 * payload binds reach only profile cards.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucEmptyLiveHostProfileContentBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemHistoricalLiveItemBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLiveProfileHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLiveProfileReminderBinding
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.uimodel.LiveProfileUiModel
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostProfileCard
import com.yahoo.mobile.client.android.ecauction.ui.LiveProfileViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration

/**
 * isMyProfile only chooses the empty-state text. The activity and follow listener go to header
 * holders, and the card listener goes to profile holders.
 */
class LiveHostProfilePagingDataAdapter(
    private val isMyProfile: Boolean,
    private val fragmentActivity: FragmentActivity,
    private val followEventListener: AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost>,
    private val profileCardClickListener: LiveHostProfileCard.LiveHostProfileCardEventListener
) : PagingDataAdapter<LiveProfileUiModel, LiveProfileViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private class DiffCallback : DiffUtil.ItemCallback<LiveProfileUiModel>() {
        override fun areItemsTheSame(
            oldItem: LiveProfileUiModel,
            newItem: LiveProfileUiModel
        ): Boolean {
            // Identity rests on the models' equals, so an old and a new row count as the same item
            // only when they compare equal.
            return oldItem == newItem
        }

        /**
         * Together with the equality check above, every matched pair is reported as changed, so
         * each submitted page rebinds all matched rows.
         */
        override fun areContentsTheSame(
            oldItem: LiveProfileUiModel,
            newItem: LiveProfileUiModel
        ): Boolean {
            // Always rebind items so their content is refreshed
            return false
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getItem gives null for a placeholder. Null matches no branch, so it reaches the else and
        // throws, just like any subtype not listed.
        return when (val item = getItem(position)) {
            is LiveProfileUiModel.Header -> VIEW_TYPE_HEADER
            is LiveProfileUiModel.Profile -> VIEW_TYPE_PROFILE
            is LiveProfileUiModel.ProfileSetupReminder -> VIEW_TYPE_PROFILE_SETUP_REMINDER
            is LiveProfileUiModel.Room -> VIEW_TYPE_ROOM
            is LiveProfileUiModel.EmptyLiveEvents -> VIEW_TYPE_EMPTY_CONTENT
            else -> throw IllegalStateException("Unsupported LiveProfileUiModel at position: $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveProfileViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = AucListitemMyLiveProfileHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LiveProfileViewHolder.Header(binding, fragmentActivity, followEventListener)
            }

            VIEW_TYPE_PROFILE -> {
                // The card is built in code rather than inflated against the parent, so it gets no
                // layout params. These params make it span the list width and wrap its height.
                val profileCard = LiveHostProfileCard(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                LiveProfileViewHolder.Profile(profileCard, profileCardClickListener)
            }

            VIEW_TYPE_PROFILE_SETUP_REMINDER -> {
                val binding = AucListitemMyLiveProfileReminderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LiveProfileViewHolder.ProfileSetupReminder(binding)
            }

            VIEW_TYPE_ROOM -> {
                val binding = AucListitemHistoricalLiveItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LiveProfileViewHolder.Room(binding)
            }

            VIEW_TYPE_EMPTY_CONTENT -> {
                val binding = AucEmptyLiveHostProfileContentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The text is fixed when the holder is created. That works because isMyProfile
                // cannot change for this adapter.
                val noContentRes = if (isMyProfile) {
                    R.string.auc_live_profile_host_never_live_before
                } else {
                    R.string.auc_live_profile_host_is_on_the_way_live
                }
                LiveProfileViewHolder.EmptyContent(binding, noContentRes)
            }

            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
        // Applied once to each new holder, so recycled holders keep it without any work at bind
        // time.
        getConfiguration().applyTo(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: LiveProfileViewHolder, position: Int) {
        // Only header, profile and room rows are bound here. Reminder and empty rows fall to the
        // empty else, and a holder of the wrong type is left untouched.
        when (val item = getItem(position)) {
            is LiveProfileUiModel.Header -> if (holder is LiveProfileViewHolder.Header) holder.bind(item.liveHost, item.onAirLiveRoom)
            is LiveProfileUiModel.Profile -> if (holder is LiveProfileViewHolder.Profile) holder.bind(item.liveProfileDesc)
            is LiveProfileUiModel.Room -> if (holder is LiveProfileViewHolder.Room) holder.bind(item.room)
            else -> {}
        }
    }

    override fun onBindViewHolder(
        holder: LiveProfileViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base class routes the call to the two-argument onBindViewHolder
        // above for a full bind. With payloads, only profile cards apply the partial change, and
        // other holders keep their current content.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder is LiveProfileViewHolder.Profile) {
            holder.bindPartialChange(payloads)
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_PROFILE = 1
        private const val VIEW_TYPE_PROFILE_SETUP_REMINDER = 2
        private const val VIEW_TYPE_ROOM = 3
        private const val VIEW_TYPE_EMPTY_CONTENT = 4
    }
}
