/*
 * Reads the product from the arguments, then builds a Pager over BidContentPagingSource whose
 * pages become record rows, with one Header inserted before the first. The flow is cached in the
 * view's lifecycle scope and submitted to a BidContentPagingDataAdapter. The paging source reports
 * price changes, which update the fields the header reads when it is built. It also reports the
 * bidder ids it sees, and loadAvatars fetches their avatars into a map that the adapter reads. A
 * load-state listener drives the centre loader, the pull-to-refresh spinner and the empty view.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.TerminalSeparatorType
import androidx.paging.insertSeparators
import androidx.paging.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecauction.adapters.BidContentPagingDataAdapter
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBidContentBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.repositories.BidContentRepository
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BidContentUiModel
import com.yahoo.mobile.client.android.ecauction.tasks.BidContentPagingSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The product page's bidding tab: the product with its current price, then the listing's bids,
 * page by page. Pull to refresh reloads them.
 */
class BidContentFragment : AucFragment() {

    /**
     * Set only between onCreateView and onDestroyView, and binding throws outside that window, so
     * callbacks that may run later read _binding instead.
     */
    private var _binding: AucFragmentBidContentBinding? = null
    private val binding: AucFragmentBidContentBinding
        get() = checkNotNull(_binding)

    private lateinit var productDetail: ECProductDetail

    private val repository = BidContentRepository()

    /**
     * Bidder ecid to avatar url, filled as the pages name new bidders.
     */
    private val avatarMap = ConcurrentHashMap<String, String>()

    /**
     * These start from the product's values and are overwritten by the paging source's price
     * callback; a null price or increment keeps the old value.
     */
    private var currentPrice = 0
    private var autoBidIncrement = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance puts this argument, and onCreate fails if it is missing.
        productDetail = requireArguments().get(ARG_PRODUCT_DETAIL) as ECProductDetail
        // toInt drops any fractional part of the price.
        currentPrice = productDetail.bid.currentPrice.toInt()
        autoBidIncrement = productDetail.bid.autoBidIncrement
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBidContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Whether the signed-in user is the seller, passed on to the adapter.
        val operateAsSeller = ECAccountManager.instance.isCurrentUser(productDetail.sellerId)
        val adapter = BidContentPagingDataAdapter(operateAsSeller, avatarMap)
        binding.rvBidContent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvBidContent.adapter = adapter
        binding.swipeRefreshBidContent.setOnRefreshListener { adapter.refresh() }
        adapter.addLoadStateListener { states ->
            val binding = _binding ?: return@addLoadStateListener
            val refresh = states.refresh
            // The centre loader shows only for a refresh that pull to refresh did not start, so
            // the two spinners never show together.
            binding.loaderBidContent.root.isVisible = refresh is LoadState.Loading && !binding.swipeRefreshBidContent.isRefreshing
            if (refresh !is LoadState.Loading) binding.swipeRefreshBidContent.isRefreshing = false
            // Only the header is left when the listing has no bids, or they failed to load.
            binding.emptyViewBidContent.root.isVisible = refresh is LoadState.Error ||
                (refresh is LoadState.NotLoading && states.append.endOfPaginationReached && adapter.itemCount <= 1)
        }

        // initialLoadSize is set equal to pageSize, so the first load asks for 20 bids and not a
        // larger first batch.
        val pageFlow = Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) {
            BidContentPagingSource(
                listingId = productDetail.id,
                bidContentRepository = repository,
                highestBidderIdsCallback = {},
                onPriceChangedCallback = { price, increment ->
                    price?.let { currentPrice = it }
                    increment?.let { autoBidIncrement = it }
                },
                onBidderIdsCollectedCallback = ::loadAvatars
            )
        }.flow
            .map { pagingData ->
                pagingData.map<_, BidContentUiModel> { BidContentUiModel.Record(it, productDetail.seller) }
                    .insertSeparators(TerminalSeparatorType.FULLY_COMPLETE) { before, _ ->
                        if (before == null) BidContentUiModel.Header(productDetail, currentPrice, autoBidIncrement) else null
                    }
            }
            .cachedIn(viewLifecycleOwner.lifecycleScope)

        viewLifecycleOwner.lifecycleScope.launch {
            pageFlow.collectLatest { adapter.submitData(it) }
        }
    }

    private fun loadAvatars(bidderIds: Set<String>) {
        // Only ids not yet in the map are fetched, and an empty result launches nothing.
        val newIds = bidderIds.filterNot { avatarMap.containsKey(it) }
        if (newIds.isEmpty()) return
        // Runs in the fragment's scope, not the view's, so it can finish after the view is gone.
        // Lookups run one by one; a failed one or a missing avatar leaves that id out of the map,
        // so a later page that names it tries again.
        lifecycleScope.launch {
            newIds.forEach { ecid ->
                runCatching { repository.getUserInfo(ecid) }.getOrNull()?.avatar?.let { avatarMap[ecid] = it }
            }
            // Redraws every row so that visible records pick up the new avatars.
            _binding?.rvBidContent?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the load-state listener and loadAvatars see null and touch no views.
        _binding = null
    }

    companion object {
        private const val ARG_PRODUCT_DETAIL = "ARG_PRODUCT_DETAIL"
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(productDetail: ECProductDetail): BidContentFragment {
            return BidContentFragment().apply {
                arguments = bundleOf(ARG_PRODUCT_DETAIL to productDetail)
            }
        }
    }
}
