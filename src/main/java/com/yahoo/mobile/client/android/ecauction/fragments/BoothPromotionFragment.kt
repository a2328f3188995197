/*
 * Lists a seller's campaigns and listing promotions in a RecyclerView and acts on taps in that
 * list. In onViewCreated it builds a PromotionDetailAdapter from its arguments and registers
 * itself as the adapter's click listener. Campaign taps open the campaign's promo link, first as
 * an in-app deep link and otherwise as a pushed web page. Listing-promotion taps push the seller's
 * booth page. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecauction.adapters.PromotionDetailAdapter
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBoothPromotionBinding
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

/**
 * Lists a seller's cupid campaigns and listing promotions.
 */
class BoothPromotionFragment : AucFragment(), PromotionDetailAdapter.ItemClickListener {
    /**
     * Cleared in onDestroyView; binding throws if read while the view is gone.
     */
    private var _binding: AucFragmentBoothPromotionBinding? = null
    private val binding get() = _binding!!

    private lateinit var ecid: String

    /**
     * Does nothing when the fragment is detached (activity is null) or when no navigation
     * controller is found.
     */
    private fun showBoothPage(sellerId: String) {
        activity?.let { activity ->
            findNavigationController(activity)?.pushChildFragment(AucBoothPageFactory.newInstance(sellerId))
        }
    }

    private fun showPromoLink(url: String) {
        // A detached fragment ignores the tap entirely.
        activity?.let {
            // Fall back to a web page when the link is not handled as a deep link
            if (!it.runDeepLink(url, false)) {
                findNavigationController(it)?.pushChildFragment(ECPromotionWebPageFragment.newInstance(url))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so it is set before onViewCreated passes it to the adapter.
        ecid = requireArguments().getString(ARGUMENT_ECID) ?: error("Missing ecid!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBoothPromotionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCupidCampaignCodeClicked(campaign: Campaign) {
        // Logs the coupon code before checking the link, so a campaign with a null or empty
        // promoLink still records the click but opens nothing.
        FlurryTracker.logEvent("common_coupon_click", ECEventParams().setLinkName(campaign.couponCode))
        campaign.promoLink?.takeIf { it.isNotEmpty() }?.let { showPromoLink(it) }
    }

    override fun onCupidCampaignItemClicked(campaign: Campaign) {
        // Unlike the code and name taps, a tap on the item itself logs no event.
        campaign.promoLink?.takeIf { it.isNotEmpty() }?.let { showPromoLink(it) }
    }

    override fun onCupidCampaignNameClicked(campaign: Campaign) {
        // Logs the campaign title as the link name, then opens the link under the same non-empty
        // rule.
        FlurryTracker.logEvent("common_promot_click", ECEventParams().setLinkName(campaign.title))
        campaign.promoLink?.takeIf { it.isNotEmpty() }?.let { showPromoLink(it) }
    }

    override fun onDestroyView() {
        // Detaches the adapter before dropping the binding, so the RecyclerView no longer holds
        // the adapter, which keeps this fragment as its listener.
        binding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onScrollToTop() {
        // Uses binding, so it is only valid while the view exists.
        binding.recyclerView.smoothScrollToPosition(0)
    }

    override fun onUserListingsPromotionClicked(userListingsPromotion: ECUserListingsPromotion, sellerId: String) {
        // The clicked promotion is not used; only the seller id decides where to go.
        showBoothPage(sellerId)
    }

    override fun onUserListingsPromotionNameClicked(userListingsPromotion: ECUserListingsPromotion, sellerId: String) {
        showBoothPage(sellerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(view.context)
            // The models are read straight from the arguments here and may be null; this fragment
            // is the listener that receives the adapter's clicks.
            adapter = PromotionDetailAdapter(
                requireArguments().getParcelable(ARGUMENT_CUPID_CAMPAIGN),
                requireArguments().getParcelable(ARGUMENT_USER_LISTINGS_PROMOTIONS),
                null,
                false,
                ecid,
                this@BoothPromotionFragment
            )
        }
    }

    companion object {
        private const val ARGUMENT_ECID = "ecid"
        private const val ARGUMENT_CUPID_CAMPAIGN = "cupid_campaign"
        private const val ARGUMENT_USER_LISTINGS_PROMOTIONS = "user_listings_promotions"

        @JvmStatic
        fun newInstance(
            ecid: String,
            cupidCampaigns: ECCupidCampaigns?,
            userListingsPromotions: ECUserListingsPromotions?
        ) = BoothPromotionFragment().apply {
            // These keys are private to this class; the dialog keeps its own copies with the same
            // values.
            arguments = bundleOf(
                ARGUMENT_ECID to ecid,
                ARGUMENT_CUPID_CAMPAIGN to cupidCampaigns,
                ARGUMENT_USER_LISTINGS_PROMOTIONS to userListingsPromotions
            )
        }
    }
}
