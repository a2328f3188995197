/*
 * Shows the remaining badges as a paged list. The view model's flow is submitted to a
 * BadgeAdapter, the adapter's load states are passed back to the view model, and the view model's
 * isLoading LiveData drives the swipe refresh spinner. A pull to refresh calls the adapter's
 * refresh.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMoreBadgeListBinding
import com.yahoo.mobile.client.android.ecstore.ui.adapters.BadgeAdapter
import com.yahoo.mobile.client.android.ecstore.viewmodel.BadgeListViewModel

/** All badges that the user has not earned yet (ongoing and locked); pull to refresh. */
class ECMoreBadgeListFragment : StoFragment() {

    private var _binding: StoFragmentMoreBadgeListBinding? = null
    private val binding get() = _binding!!

    private val viewModel by viewModels<BadgeListViewModel>()

    override fun getToolbarTitle(): String = getString(R.string.sto_badge_all)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMoreBadgeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val badgeAdapter = BadgeAdapter()
        badgeAdapter.addLoadStateListener { viewModel.updateLoadStates(it) }
        binding.moreBadgeRecyclerview.layoutManager = LinearLayoutManager(view.context)
        binding.moreBadgeRecyclerview.adapter = badgeAdapter
        binding.trophyRefreshLayout.setOnRefreshListener { badgeAdapter.refresh() }
        viewModel.isLoading().observe(viewLifecycleOwner) { isLoading ->
            _binding?.trophyRefreshLayout?.isRefreshing = isLoading
        }
        viewModel.collectMoreBadges { badgeAdapter.submitData(it) }
    }

    override fun onDestroyView() {
        // Detaching the adapter first releases its view holders. This must run before _binding is
        // cleared, because binding would throw after that.
        binding.moreBadgeRecyclerview.adapter = null
        _binding = null
        super.onDestroyView()
    }
}
