/*
 * Shows PolicyAnnouncement rows through a ListAdapter, which diffs each submitted list with the
 * equality-based callback below. Each holder gets the shared listing configuration when it is
 * created, and each row is then bound from its announcement.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.PolicyAnnouncementViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * An adapter class for policy list.
 */
class ProductPoliciesAdapter
    : ListAdapter<PolicyAnnouncement, PolicyAnnouncementViewHolder>(diffCallback),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {

        /**
         * Both checks use equals, so an announcement whose fields change counts as a different
         * item, giving a removal plus an insertion rather than an in-place content change.
         */
        private val diffCallback: DiffUtil.ItemCallback<PolicyAnnouncement> =
                object : DiffUtil.ItemCallback<PolicyAnnouncement>() {

                    override fun areItemsTheSame(oldItem: PolicyAnnouncement, newItem: PolicyAnnouncement): Boolean {
                        return oldItem == newItem
                    }

                    override fun areContentsTheSame(oldItem: PolicyAnnouncement, newItem: PolicyAnnouncement): Boolean {
                        return oldItem == newItem
                    }
                }
    }

    override fun onBindViewHolder(holder: PolicyAnnouncementViewHolder, position: Int) {
        // The ?.let guard leaves the holder unbound for a null entry; otherwise setData runs
        // before bindTo.
        getItem(position)?.let { item ->
            setData(holder, position, item)
            holder.bindTo(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): PolicyAnnouncementViewHolder {
        val holder = PolicyAnnouncementViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }
}
