/*
 * Shows campaign groups as checkable rows and tracks the checked ones by row position.
 * setCampaignLists drops empty groups so that each row can bind its group's first campaign, and it
 * clears the checks. A tap on the row or on its box goes through toggle, which updates the
 * positions, redraws the rows and tells the listener. The caller then reads selectedCampaignLists
 * to get the checked groups. The promo link is passed out only from the row's "more" text.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.util.getOfferDescription
import com.yahoo.mobile.client.android.ecauction.util.getTimeString

/**
 * One checkable row per campaign group (shown by its first campaign). With [multipleSelection]
 * off, checking a row unchecks the others.
 */
class CupidCampaignPickerAdapter(
    private val listener: PickerEventListener,
    private val multipleSelection: Boolean
) : RecyclerView.Adapter<CupidCampaignPickerAdapter.CampaignViewHolder>() {

    interface PickerEventListener {
        fun onCampaignClicked(promoLink: String)
        fun onCampaignCheckChanged()
        fun onCreateClicked()
        fun onManageClicked()
    }

    /**
     * The groups given to setCampaignLists, minus the empty ones. A row's adapter position is its
     * index here.
     */
    private var campaignLists: List<List<Campaign>> = emptyList()
    /**
     * Indices into campaignLists, so they are cleared whenever that list is replaced. Without that
     * they could point past its end or at other groups. Insertion order does not matter, because
     * selectedCampaignLists sorts them.
     */
    private val selectedPositions = linkedSetOf<Int>()

    /**
     * The picked groups, in list order.
     */
    val selectedCampaignLists: List<List<Campaign>>
        get() = selectedPositions.sorted().map { campaignLists[it] }

    fun setCampaignLists(lists: List<List<Campaign>>) {
        // The filter is needed because onBindViewHolder calls first(), which throws on an empty
        // list.
        campaignLists = lists.filter { it.isNotEmpty() }
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = campaignLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CampaignViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.auc_listitem_cupid_campaign_picker, parent, false)
    )

    override fun onBindViewHolder(holder: CampaignViewHolder, position: Int) {
        holder.bind(campaignLists[position].first(), position)
    }

    private fun toggle(position: Int) {
        // remove returns true when the row was checked, so a second tap unchecks it. Example with
        // single selection: {1} is checked and row 3 is tapped; remove(3) is false, the set is
        // cleared and 3 is added, giving {3}. Tapping 3 again gives {}.
        if (!selectedPositions.remove(position)) {
            if (!multipleSelection) {
                selectedPositions.clear()
            }
            selectedPositions.add(position)
        }
        // Every row is rebound, because in single mode the row that lost its check can be
        // anywhere. The rebind also resets the box, which toggled itself on click, to the state
        // held in selectedPositions.
        notifyDataSetChanged()
        listener.onCampaignCheckChanged()
    }

    inner class CampaignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: CheckBox = itemView.findViewById(R.id.cb_cupid_campaign_picker_item)
        private val titleTv: TextView = itemView.findViewById(R.id.tv_cupid_campaign_picker_item_title)
        private val descTv: TextView = itemView.findViewById(R.id.tv_cupid_campaign_picker_item_desc)
        private val timeTv: TextView = itemView.findViewById(R.id.tv_cupid_campaign_picker_item_time)
        private val moreTv: TextView = itemView.findViewById(R.id.tv_cupid_campaign_picker_item_more)

        fun bind(campaign: Campaign, position: Int) {
            titleTv.text = campaign.title
            descTv.text = campaign.getOfferDescription(false)
            timeTv.text = campaign.getTimeString("~", "yyyy/MM/dd")
            checkBox.isChecked = position in selectedPositions
            // The box and the row both toggle, each with the position captured at this bind.
            checkBox.setOnClickListener { toggle(position) }
            itemView.setOnClickListener { toggle(position) }
            val promoLink = campaign.promoLink
            // The link text is hidden when the campaign has no link, and the click forwards the
            // link only when it is non-null.
            moreTv.isVisible = !promoLink.isNullOrEmpty()
            moreTv.setOnClickListener { promoLink?.let { listener.onCampaignClicked(it) } }
        }
    }
}
