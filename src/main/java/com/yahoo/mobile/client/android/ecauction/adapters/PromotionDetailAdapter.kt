/*
 * Merges three optional promotion sources into one fixed list when the adapter is built: campaigns
 * sorted by campaignComparator, then listing promotions, then product promotions. A null source
 * counts as empty. Campaigns use the cupid layout, and the other two kinds share the promotion
 * layout through two bind overloads. Taps go to the listener, with sellerId for listing
 * promotions, while product promotion rows take no taps. isDetail is passed to the text helpers of
 * campaigns and listing promotions.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemProductItemPromotionCupidCampaignBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemProductItemPromotionProductPromotionBinding
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECProductPromotion
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.util.UserListingsPromotionHelper.getPromotionString
import com.yahoo.mobile.client.android.ecauction.util.campaignComparator
import com.yahoo.mobile.client.android.ecauction.util.getOfferDescription
import com.yahoo.mobile.client.android.ecauction.util.getRuleDescription
import com.yahoo.mobile.client.android.ecauction.util.getTimeString
import com.yahoo.mobile.client.android.ecauction.util.UserListingsPromotionHelper.getTimeString as getPromotionTimeString

/**
 * The promotions of an item or a booth, one row each: the cupid campaigns (all-stores ones
 * first), the seller's listing promotions, then the item's quantity prices. [isDetail] picks the
 * long texts of the rules (the item page); taps go to [listener].
 */
class PromotionDetailAdapter(
    cupidCampaigns: ECCupidCampaigns?,
    userListingsPromotions: ECUserListingsPromotions?,
    productPromotions: List<ECProductPromotion>?,
    private val isDetail: Boolean,
    private val sellerId: String,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onCupidCampaignCodeClicked(campaign: Campaign)
        fun onCupidCampaignItemClicked(campaign: Campaign)
        fun onCupidCampaignNameClicked(campaign: Campaign)
        fun onScrollToTop()
        fun onUserListingsPromotionClicked(userListingsPromotion: ECUserListingsPromotion, sellerId: String)
        fun onUserListingsPromotionNameClicked(userListingsPromotion: ECUserListingsPromotion, sellerId: String)
    }

    /**
     * No method replaces this list, so new data needs a new adapter. Example: 2 campaigns, null
     * listing promotions and 1 product promotion give 3 rows.
     */
    private val items: List<Any> = cupidCampaigns?.campaign.orEmpty().sortedWith(campaignComparator) +
        userListingsPromotions?.promotion.orEmpty() + productPromotions.orEmpty()

    override fun getItemCount() = items.size

    /**
     * Every item that is not a Campaign uses the shared promotion layout.
     */
    override fun getItemViewType(position: Int) = if (items[position] is Campaign) TYPE_CUPID_CAMPAIGN else TYPE_PROMOTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_CUPID_CAMPAIGN) {
            CupidCampaignViewHolder(AucListitemProductItemPromotionCupidCampaignBinding.inflate(inflater, parent, false))
        } else {
            PromotionViewHolder(AucListitemProductItemPromotionProductPromotionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when has no else branch, so an item of any other class is left unbound.
        when (val item = items[position]) {
            is Campaign -> (holder as CupidCampaignViewHolder).bind(item)
            is ECUserListingsPromotion -> (holder as PromotionViewHolder).bind(item)
            is ECProductPromotion -> (holder as PromotionViewHolder).bind(item)
        }
    }

    inner class CupidCampaignViewHolder(private val binding: AucListitemProductItemPromotionCupidCampaignBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(campaign: Campaign) = with(binding) {
            tvCupidCampaignName.text = campaign.title
            tvCupidCampaignDiscount.text = campaign.getOfferDescription(isDetail)
            tvCupidCampaignCondition.text = campaign.getRuleDescription(isDetail)
            tvCupidCampaignBodyDesc.text = campaign.description
            tvCupidCampaignBodyCode.text = campaign.couponCode
            tvCupidCampaignBodyCode.isVisible = !campaign.couponCode.isNullOrEmpty()
            // A range joined by "~" with minutes. Listing promotions use a date-only pattern.
            tvCupidCampaignTime.text = campaign.getTimeString("~", "yyyy/MM/dd HH:mm")
            tvCupidCampaignNote.setText(R.string.auc_booth_main_page_promotion_fan)
            // isForFans is nullable, and null counts as not for fans.
            tvCupidCampaignNote.isVisible = campaign.isForFans == true
            ivCupidCampaignMore.isVisible = !campaign.promoLink.isNullOrEmpty()
            tvCupidCampaignName.setOnClickListener { listener.onCupidCampaignNameClicked(campaign) }
            tvCupidCampaignBodyCode.setOnClickListener { listener.onCupidCampaignCodeClicked(campaign) }
            root.setOnClickListener { listener.onCupidCampaignItemClicked(campaign) }
        }
    }

    inner class PromotionViewHolder(private val binding: AucListitemProductItemPromotionProductPromotionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(promotion: ECUserListingsPromotion) = with(binding) {
            tvProductPromotionName.text = promotion.title
            // Empty parts are dropped so no blank line shows. With an empty time string only the
            // promotion text remains.
            tvProductPromotionDesc.text = listOf(
                promotion.getPromotionString(isDetail),
                promotion.getPromotionTimeString("~", "yyyy/MM/dd")
            ).filter { it.isNotEmpty() }.joinToString("\n")
            tvProductPromotionName.setOnClickListener { listener.onUserListingsPromotionNameClicked(promotion, sellerId) }
            root.setOnClickListener { listener.onUserListingsPromotionClicked(promotion, sellerId) }
        }

        fun bind(promotion: ECProductPromotion) = with(binding) {
            tvProductPromotionName.setText(R.string.auc_product_item_promo_target_product_promotion)
            // Example: minQuantity 3 and price 100 go into the format string as "3" and "100".
            tvProductPromotionDesc.text = root.context.getString(
                R.string.auc_product_item_product_promotion_item_detail,
                promotion.minQuantity.toString(), promotion.price.toString()
            )
            // The holder is shared with listing promotion rows, which set these listeners.
            // Clearing them stops a recycled holder from sending taps for a listing promotion it
            // showed before.
            tvProductPromotionName.setOnClickListener(null)
            root.setOnClickListener(null)
        }
    }

    private companion object {
        const val TYPE_CUPID_CAMPAIGN = 0
        const val TYPE_PROMOTION = 1
    }
}
