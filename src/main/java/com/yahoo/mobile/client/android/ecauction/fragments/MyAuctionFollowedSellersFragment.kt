/*
 * Shows the followed live hosts and sellers as a paged list whose pages come from
 * FollowedSellersPagingSource, built from FollowedSellersRepository and LiveRepository. The view
 * binding, the pager and the adapter are all created per view, and the pager's cache lives in the
 * view lifecycle scope. The adapter's load states decide which of three things shows: the central
 * loader, the swipe spinner or the empty view. Click callbacks from the adapter push child
 * fragments through the activity's navigation controller.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecauction.adapters.FollowedSellersPagingListAdapter
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMyAucFollowedSellersBinding
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.models.repositories.FollowedSellersRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository
import com.yahoo.mobile.client.android.ecauction.tasks.FollowedSellersPagingSource
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The live hosts and sellers that the user follows. A seller opens its booth, a host its live
 * profile, "see all" the followed hosts' list; pull to refresh reloads.
 */
class MyAuctionFollowedSellersFragment : AucFragment(), FollowedSellersPagingListAdapter.EventListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: AucFragmentMyAucFollowedSellersBinding? = null
    private val binding: AucFragmentMyAucFollowedSellersBinding
        get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMyAucFollowedSellersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = FollowedSellersPagingListAdapter(this)
        binding.rvFollows.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFollows.adapter = adapter
        // refresh() invalidates the current paging source, so the Pager factory below builds a
        // fresh one and loading restarts from the first page.
        binding.swipeRefresh.setOnRefreshListener { adapter.refresh() }
        adapter.addLoadStateListener { states ->
            val binding = _binding ?: return@addLoadStateListener
            val refresh = states.refresh
            // Only one spinner shows at a time. A pull to refresh sets isRefreshing first, so the
            // central loader stays hidden; the first load shows the loader instead.
            binding.loader.isVisible = refresh is LoadState.Loading && !binding.swipeRefresh.isRefreshing
            if (refresh !is LoadState.Loading) binding.swipeRefresh.isRefreshing = false
            // An empty result shows the empty view only after a successful refresh; a refresh
            // Error shows neither the loader nor the empty view.
            binding.emptyViewContainer.root.isVisible = refresh is LoadState.NotLoading && adapter.itemCount == 0
        }
        // With placeholders off, itemCount counts only the rows already loaded, which the
        // empty-view check depends on.
        val pageFlow = Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
            FollowedSellersPagingSource(FollowedSellersRepository(), LiveRepository())
        }.flow.cachedIn(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops any unfinished submission when a newer PagingData arrives.
            pageFlow.collectLatest { adapter.submitData(it) }
        }
    }

    override fun onLiveHostClicked(host: ECLiveHost) {
        // If no navigation controller is found, the click does nothing.
        findNavigationController(activity)?.pushChildFragment(ECMyAuctionLiveProfileFragment.newInstance(host.id))
    }

    override fun onSeeAllLiveHostsClicked() {
        findNavigationController(activity)?.pushChildFragment(FollowedHostsFragment.newInstance())
    }

    override fun onSellerClicked(sellerDetail: ECSellerDetail) {
        // A seller without sellerInfo passes a null ecid to the factory.
        findNavigationController(activity)?.pushChildFragment(AucBoothPageFactory.newInstance(sellerDetail.sellerInfo?.ecid))
    }

    override fun onDestroyView() {
        // Cleared before super so that later listener calls see null and stop.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(): MyAuctionFollowedSellersFragment = MyAuctionFollowedSellersFragment()
    }
}
