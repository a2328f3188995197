/*
 * Shows badges through a paging BadgeAdapter. The adapter's load states are forwarded to
 * BadgeListViewModel, whose isLoading LiveData toggles the loading view. The view model collects
 * either the user's own badges or those of the given ecid and submits each page to the adapter. A
 * click on the ongoing header pushes ECMoreBadgeListFragment.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBadgeListBinding
import com.yahoo.mobile.client.android.ecstore.ui.adapters.BadgeAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BadgeOngoingHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.viewmodel.BadgeListViewModel
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * The badges tab of the rating profile: the user's own badges (ongoing, then earned; the ongoing
 * header's button opens all badges), or the earned badges of the user whose ecid is given.
 */
class ECBadgeListFragment : StoFragment() {

    private var _binding: StoFragmentBadgeListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<BadgeListViewModel>()

    override fun getToolbarTitle(): String = getString(R.string.sto_rating_profile_tab_badges)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentBadgeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val badgeAdapter = BadgeAdapter()
        badgeAdapter.eventHub {
            // Only clicks from BadgeOngoingHeaderViewHolder are handled. onAllBadgesClicked is a
            // property initialised during construction, so it already exists when this runs.
            setOnClickListener(BadgeOngoingHeaderViewHolder::class.java, onAllBadgesClicked)
        }
        // Load states are forwarded so that the view model can derive isLoading for the loading
        // view.
        badgeAdapter.addLoadStateListener { viewModel.updateLoadStates(it) }
        binding.badgeRecyclerview.layoutManager = LinearLayoutManager(view.context)
        binding.badgeRecyclerview.adapter = badgeAdapter
        viewModel.isLoading().observe(viewLifecycleOwner) { isLoading ->
            _binding?.badgeLoadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        val ecid = arguments?.getString(ARG_ECID)
        // A null or empty ecid selects the user's own badges.
        if (ecid.isNullOrEmpty()) {
            viewModel.collectMyBadge { badgeAdapter.submitData(it) }
        } else {
            viewModel.collectOthersBadge(ecid) { badgeAdapter.submitData(it) }
        }
    }

    private val onAllBadgesClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            findNavigationController()?.pushChildFragment(ECMoreBadgeListFragment())
        }
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped so that the RecyclerView no longer
        // holds it.
        binding.badgeRecyclerview.adapter = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ECID = "ecid"

        /** A null ecid shows the user's own badges. */
        fun newInstance(ecid: String? = null) = ECBadgeListFragment().apply {
            // A null ecid is stored in the bundle as null and read back as null.
            arguments = bundleOf(ARG_ECID to ecid)
        }
    }
}
