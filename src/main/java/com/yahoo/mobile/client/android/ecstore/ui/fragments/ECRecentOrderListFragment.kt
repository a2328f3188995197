/*
 * Lists the user's recent orders in a pull-to-refresh list backed by StoRecentOrderListViewModel,
 * with an empty view when the total count is zero. onCreateView inflates the binding, and
 * onViewCreated wires the adapter, the refresh gesture and the LiveData observers. onDestroyView
 * detaches the adapter and drops the binding. The adapter lives in a field that outlives the view,
 * so it is reused when the view is rebuilt. Taps on an order's content open its rating list, taps
 * on its store info open the store page, and both paths log a Flurry click event.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentRecentOrderListBinding
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoRecentOrderListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatingOrderViewHolder
import com.yahoo.mobile.client.android.ecstore.util.StoInternalDeepLinkUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoRecentOrderListViewModel
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

class ECRecentOrderListFragment : StoFragment() {

    private var _binding: StoFragmentRecentOrderListBinding? = null
    /**
     * Throws if read outside the span between onCreateView and onDestroyView, because _binding is
     * null there.
     */
    private val binding get() = _binding!!

    override fun getToolbarTitle(): String {
        return getString(R.string.sto_recent_order)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = StoFragmentRecentOrderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter is held by the orderAdapter field beyond the view's life, so it is detached
        // from the RecyclerView before the binding is released.
        binding.ratingOrderList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logFlurryEvent(
            "myorder_view_classic",
            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_MY_ORDER)
        )
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MY_ORDER, ECScreenParams())
    }

    /**
     * Fragment-scoped, so it survives view destruction along with orderAdapter.
     */
    private val viewModel by viewModels<StoRecentOrderListViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            emptyView.noResultImg.setImageResource(R.drawable.sto_icon_error)
            emptyView.noResultText.run {
                setText(R.string.sto_no_rating_order)
                setTextColor(color(R.color.sto_text_black))
            }

            // The loading changes that refresh causes reach the spinner through
            // onLoadStateChanged.
            ratingOrderRefreshLayout.setOnRefreshListener { viewModel.refresh() }
            // On the first view this creates the adapter and stores it. Later views reuse the same
            // instance, so a previously submitted list carries over.
            val orderAdapter = orderAdapter ?: StoRecentOrderListAdapter().also {
                orderAdapter = it
            }
            orderAdapter.eventHub {
                setOnClickListener(RatingOrderViewHolder::class.java, onOrderClicked)
            }

            ratingOrderList.run {
                adapter = orderAdapter
                layoutManager = LinearLayoutManager(context)
            }

            // Both observers use viewLifecycleOwner, so they stop before onDestroyView nulls the
            // binding they touch.
            viewModel.items.observe(viewLifecycleOwner) { items ->
                orderAdapter.submitList(items)
            }

            viewModel.isLoading.observe(viewLifecycleOwner, onLoadStateChanged)
        }
    }

    private val onLoadStateChanged = Observer<Boolean> { isLoading ->
        if (isLoading) {
            binding.ratingOrderRefreshLayout.isRefreshing = true
        } else {
            binding.ratingOrderRefreshLayout.isRefreshing = false

            // The empty view is only shown when there are no orders.
            val count = viewModel.totalCount.value ?: 0
            // The count comes from totalCount, not from the adapter's items, and a null count
            // counts as 0. For example, totalCount null gives count 0, so the empty view is shown
            // once loading ends.
            binding.emptyView.root.isVisible = count == 0
        }
    }

    /**
     * Null until the first onViewCreated, and it is not cleared in onDestroyView.
     */
    private var orderAdapter: StoRecentOrderListAdapter? = null

    /*
     * Listener
     */

    private val onOrderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Events from other holder types, or from holders whose data is not a CartOrderItem,
            // are ignored.
            val holder = event.holder as? RatingOrderViewHolder ?: return
            val orderItem = holder.configuration.data as? CartOrderItem ?: return
            // The id of the clicked child view picks the action. If it matches neither region,
            // nothing opens and nothing is logged.
            val id = event.view.id
            if (holder.isClickedOnOrderContent(id)) {
                onContentClicked(orderItem, holder.getRatingButtonText())
            } else if (holder.isClickedOnStoreInfo(id)) {
                onStoreInfoClicked(orderItem)
            }
        }

        private fun onContentClicked(orderItem: CartOrderItem, ratingButtonText: String) {
            // With a null or empty transactionId, or no navigation controller, no fragment is
            // pushed, but the click is still logged below.
            if (!orderItem.transactionId.isNullOrEmpty()) {
                findNavigationController()?.pushChildFragment(
                    ECOrderRatingListFragment.newInstanceWithTransactionId(orderItem.transactionId)
                )
            }

            // The link name is the rating button's current text, so the logged value follows
            // whatever that button shows.
            FlurryTracker.logFlurryEvent(
                "myorder_options_click",
                ECFlurryParams().setLinkName(ratingButtonText)
            )
        }

        private fun onStoreInfoClicked(orderItem: CartOrderItem) {
            // With a null or empty storeId, no activity is started, yet the click is still logged.
            if (!orderItem.storeId.isNullOrEmpty()) {
                val intent = StoInternalDeepLinkUtils.createIntentForStorePage(orderItem.storeId)
                startActivity(intent)
            }

            // The event name is shared with content clicks, and the fixed link name "store" is
            // what tells the two apart.
            FlurryTracker.logFlurryEvent(
                "myorder_options_click",
                ECFlurryParams().setLinkName("store")
            )
        }
    }
}
