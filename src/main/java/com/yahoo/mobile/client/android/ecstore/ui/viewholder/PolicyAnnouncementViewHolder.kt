/*
 * Displays a policy announcement banner image sized by its aspect ratio. Only the image, not the
 * whole row, is handed to the event hub's setClickableViews.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPolicyAnnouncementBinding
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class PolicyAnnouncementViewHolder(
    private val binding: StoItemPolicyAnnouncementBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemPolicyAnnouncementBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    init {
        eventHub(this) {
            setClickableViews(binding.policyAnnouncementImage)
        }
    }

    fun bindTo(policyAnnouncement: PolicyAnnouncement) {
        binding.policyAnnouncementImage.run {
            // Ratio and image both come from the announcement on each bind, so recycled rows take
            // the new values.
            setDimensionRatio(policyAnnouncement.aspectRatio)
            load(policyAnnouncement.imgUrl)

            // The image reacts to taps only when the announcement has a non-null, non-empty url;
            // otherwise isClickable is false.
            isClickable = !policyAnnouncement.url.isNullOrEmpty()
        }
    }
}
