/*
 * Shows a seller's promotions in a modal dialog by embedding a BoothPromotionFragment, whose list
 * does the real work. The dialog reads the seller id and two optional promotion models from its
 * arguments in onCreate, then hands them unchanged to the child in onViewCreated. The view binding
 * exists only between onCreateView and onDestroyView. Each time the view is created, the close
 * button is wired to dismiss, the child is added if absent, and a screen view is logged for the
 * seller.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBoothPromotionDialogBinding
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.tracking.ECY13NParams
import com.yahoo.mobile.client.android.ecauction.tracking.Y13NTracker
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle

/**
 * Modal dialog hosting a [BoothPromotionFragment] for a seller's promotions.
 */
class BoothPromotionDialogFragment : ECModalDialogFragment() {
    /**
     * Nulled in onDestroyView so the dialog does not keep the old view tree; reading binding
     * outside the view lifetime throws.
     */
    private var _binding: AucFragmentBoothPromotionDialogBinding? = null
    private val binding get() = _binding!!

    private lateinit var ecid: String
    private var cupidCampaigns: ECCupidCampaigns? = null
    private var userListingsPromotions: ECUserListingsPromotions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // error() throws IllegalStateException, so a dialog built without an ecid fails here,
        // before onViewCreated can use the lateinit field.
        ecid = requireArguments().getString(ARGUMENT_ECID) ?: error("Missing ecid!")
        // Both promotion models may be null and are passed through to the child as they are.
        cupidCampaigns = requireArguments().getParcelable(ARGUMENT_CUPID_CAMPAIGN)
        userListingsPromotions = requireArguments().getParcelable(ARGUMENT_USER_LISTINGS_PROMOTIONS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBoothPromotionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBoothPromotionCancel.throttle.setOnClickListener { dismiss() }

        // After re-creation the child fragment manager already restores the earlier child, so
        // adding again would stack a second list in the container.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    BoothPromotionFragment.newInstance(ecid, cupidCampaigns, userListingsPromotions)
                )
                .commit()
        }

        // Runs on every view creation, so a recreated view logs the screen again.
        Y13NTracker.logScreen(ECY13NParams.Y13N_TITLE_STORE_PROMOTION_LIST, ECY13NParams().setStoreTarget("prom_list").setSeller(ecid))
    }

    companion object {
        private const val ARGUMENT_ECID = "ecid"
        private const val ARGUMENT_CUPID_CAMPAIGN = "cupid_campaign"
        private const val ARGUMENT_USER_LISTINGS_PROMOTIONS = "user_listings_promotions"

        /**
         * Parameter order differs from BoothPromotionFragment.newInstance, which takes ecid first.
         */
        @JvmStatic
        fun newInstance(
            cupidCampaigns: ECCupidCampaigns?,
            userListingsPromotions: ECUserListingsPromotions?,
            ecid: String
        ) = BoothPromotionDialogFragment().apply {
            // Keys must match those read in onCreate; a missing ecid only fails later, when the
            // dialog is created.
            arguments = bundleOf(
                ARGUMENT_CUPID_CAMPAIGN to cupidCampaigns,
                ARGUMENT_USER_LISTINGS_PROMOTIONS to userListingsPromotions,
                ARGUMENT_ECID to ecid
            )
        }
    }
}
