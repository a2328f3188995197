/*
 * Shows a two-column staggered grid of paged new arrivals from followed sellers, feeding view
 * model pages into a paging adapter with a load-state footer. A load-state listener switches
 * between the loader, the pull-to-refresh spinner, the list and a no-result view. Clicks on a row
 * open the seller's booth page or the item page and log Flurry events. Throttled scroll events
 * become visible-position ranges for impression tracking, and each return to idle scroll refreshes
 * the item decorations. Like changes arrive through EventBus, registered from onCreate to
 * onDestroy, and through view model LiveData events. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.yahoo.mobile.client.android.ecauction.adapters.AucLoadStateAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.NewArrivalsPagingDataAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentAllNewArrivalsFromFavoriteSellersBinding
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.LikeEventPayload
import com.yahoo.mobile.client.android.ecauction.runnable.MyAuctionFollowedSellersDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.NewArrivalsTracker
import com.yahoo.mobile.client.android.ecauction.ui.AucNoResultViewBuilder
import com.yahoo.mobile.client.android.ecauction.ui.NewArrivalItemViewHolder
import com.yahoo.mobile.client.android.ecauction.ui.StaggeredItemDecoration
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.isInitializing
import com.yahoo.mobile.client.android.ecauction.util.extension.isPullToRefresh
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.NewArrivalsFragmentViewModel
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.findDeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewArrivalsFromFavoriteSellersFragment : AucFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val TAG = "AllNewArrivalsFromFavoriteSellersFragment"

        /**
         * Create a NewArrivalsFromFavoriteSellersFragment.
         *
         * @return A NewArrivalsFromFavoriteSellersFragment instance.
         */
        fun newInstance(): NewArrivalsFromFavoriteSellersFragment {
            return NewArrivalsFromFavoriteSellersFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws a
     * NullPointerException outside that window.
     */
    private var _binding: AucFragmentAllNewArrivalsFromFavoriteSellersBinding? = null
    private val binding: AucFragmentAllNewArrivalsFromFavoriteSellersBinding
        get() = _binding!!

    private val viewModel: NewArrivalsFragmentViewModel by viewModels()

    /**
     * Returns null once the view is gone or if the manager is not staggered, so the scroll flow
     * skips that event.
     */
    private val layoutManager: StaggeredGridLayoutManager?
        get() {
            return _binding?.recyclerViewContent?.layoutManager as? StaggeredGridLayoutManager
        }

    /**
     * Lazy, so one decoration instance is shared by every view this fragment creates; it is told
     * there are zero header and zero footer items.
     */
    private val itemDecoration: StaggeredItemDecoration by lazy {
        val headerFooterCountProvider: StaggeredItemDecoration.HeaderFooterCountProvider =
                object : StaggeredItemDecoration.HeaderFooterCountProvider {
                    override fun getHeaderCount(): Int = 0
                    override fun getFooterCount(): Int = 0
                }

        StaggeredItemDecoration(R.dimen.auc_common_margin_s, headerFooterCountProvider)
    }

    /**
     * This is created in onViewCreated for each view, bound to that view's viewLifecycleOwner.
     * Reading it before the first view exists throws.
     */
    private lateinit var tracker: NewArrivalsTracker

    /**
     * The cast assumes that only NewArrivalItemViewHolder clicks are routed here, which the
     * registration in onViewCreated ensures. Rows whose data is not an ECHit are ignored. The
     * store row is checked before the root view, and clicks on any other view do nothing.
     */
    private val viewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder: NewArrivalItemViewHolder = event.holder as NewArrivalItemViewHolder
            val ecHit: ECHit = event.holder.configuration.data as? ECHit ?: return

            if (viewHolder.isStoreRow(event.view)) {
                FlurryTracker.logEvent("sellersupdate_seller_click",
                    ECEventParams().setTarget(ecHit.id, ecHit.title))
                // The click event is logged before the null check, so a row without a seller id is
                // still counted but opens nothing.
                showBoothFragment(ecHit.sellerId ?: return)
            } else if (viewHolder.isRootView(event.view)) {
                FlurryTracker.logEvent("sellersupdate_item_click",
                    ECEventParams().setTarget(ecHit.id, ecHit.title)
                        .setLinkPosition(viewHolder.absoluteAdapterPosition))
                showProductItemContainerFragment(ecHit.id)
            }
        }
    }

    private var noResultViewBuilder: AucNoResultViewBuilder? = null
    private var manageMenuItem: MenuItem? = null

    private var pagingDataAdapter: NewArrivalsPagingDataAdapter? = null
    /**
     * Runs on every load state change. The no-result view is shown only when the mediator's append
     * state has reached the end and the adapter holds no items. For example, a finished first load
     * with zero items gives output = true and input = true, so the list is hidden. A null mediator
     * makes output false, so the list stays visible.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { states ->
        Log.d(TAG, "mediator states = ${states.mediator}")

        binding.loader.root.visibility = if (states.isInitializing()) View.VISIBLE else View.GONE
        binding?.swipeRefresh?.isRefreshing = states.isPullToRefresh()

        val output = states.mediator?.append?.endOfPaginationReached ?: false
        val input = pagingDataAdapter?.itemCount == 0

        if (output && input) {
            // Pull-to-refresh is disabled here, which leaves the no-result view's retry button as
            // the way to reload.
            displayNoResultView(true)
            binding?.recyclerViewContent?.visibility = View.GONE
            binding?.swipeRefresh?.isEnabled = false
        } else {
            displayNoResultView(false)
            binding?.recyclerViewContent?.visibility = View.VISIBLE
            binding?.swipeRefresh?.isEnabled = true
        }
    }

    @ExperimentalCoroutinesApi
    private val recyclerViewScrollEventFlow: Flow<IntRange> = callbackFlow {
        // throttleLast emits at most the latest scroll event per 100 ms window, so a fast fling
        // yields about ten ranges a second.
        val d1: Disposable = binding.recyclerViewContent.scrollEvents()
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .subscribe({
                layoutManager?.run {
                    // Both position arrays hold one entry per span, and there are two spans, so
                    // first and last cover both columns. For example, first positions [4, 5] and
                    // last positions [9, 10] give the range 4..10.
                    val min = findFirstVisibleItemPositions(null).run {
                        minOf(first(), last())
                    }
                    val max = findLastVisibleItemPositions(null).run {
                        maxOf(first(), last())
                    }
                    // trySend does not suspend the Rx callback. If the channel buffer is full, the
                    // range is dropped.
                    trySend(IntRange(min, max))
                }
            }, LogErrorConsumer(TAG))

        awaitClose {
            d1.dispose()
        }
    }

    @ExperimentalCoroutinesApi
    private val recyclerViewScrollStateChangedFlow: Flow<Int> = callbackFlow {
        // Only SCROLL_STATE_IDLE changes are forwarded; dragging and settling states are filtered
        // out.
        val d1: Disposable = binding.recyclerViewContent.scrollStateChanges()
            .filter {
                it == RecyclerView.SCROLL_STATE_IDLE
            }
            .subscribe({
                trySend(it)
            }, LogErrorConsumer(TAG))

        awaitClose {
            d1.dispose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setHasOptionsMenu(true)

        // The first call builds the no-result view builder, so its title is chosen from the
        // network state at the time of onCreate.
        displayNoResultView(false)

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.auc_menu_fragment_all_new_arrivals, menu)

        // Initial action button UI.
        val item = menu.findItem(R.id.menu_seller_management)
        // A custom action view does not send its taps through the menu item, so the throttled
        // listener forwards them to onOptionsItemSelected.
        item.setActionView(R.layout.auc_menu_item_seller_management)

        val actionView = item.actionView

        // Avoid double clicks.
        actionView.throttle.setOnClickListener { onOptionsItemSelected(item) }

        // Kept so setMenuVisibility can hide the button when the fragment is hidden.
        manageMenuItem = item
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AucFragmentAllNewArrivalsFromFavoriteSellersBinding.inflate(
            inflater, container, false
        )

        return binding.root
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Listeners and the adapter are detached before the binding is cleared, because the
        // binding getter throws once _binding is null.
        binding.swipeRefresh.setOnRefreshListener(null)

        binding.recyclerViewContent.adapter = null
        binding.recyclerViewContent.clearOnScrollListeners()

        _binding = null

        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(eventObj: ECEventObject) {
        // Only LIKE_UPDATE events with a LikeEventPayload reach the adapter; every other event
        // type and payload is ignored.
        when (eventObj.eventType) {
            ECEventObject.EcEventType.LIKE_UPDATE -> {
                (eventObj.payload as? LikeEventPayload)?.run {
                    pagingDataAdapter?.consumeLikeEvent(this)
                }
            }
            else -> {
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setMenuVisibility(!hidden)
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_SELLERS_UPDATE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_seller_management -> {
                showFavoriteSellersFragment()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The load-state listener clears the spinner once isPullToRefresh reports false.
     */
    override fun onRefresh() {
        pagingDataAdapter?.refresh()
    }

    @ExperimentalCoroutinesApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built for each view. The lambda supplies the activity on demand rather
        // than capturing it now.
        pagingDataAdapter = NewArrivalsPagingDataAdapter(
            viewModel.avatars,
            viewModel,
            { requireActivity() })
            .apply {
                addLoadStateListener(loadStateListener)

                eventHub {
                    setOnClickListener(NewArrivalItemViewHolder::class.java, viewHolderClickListener)
                }
            }

        binding.recyclerViewContent.run {
            // Two vertical columns, matching the two-entry position arrays used by the scroll
            // flow.
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL).also {
                layoutManager = it

                val newAdapter = AucLoadStateAdapter(pagingDataAdapter!!::retry).apply {
                    attachLayoutManager(it)
                }

                // withLoadStateFooter wraps the paging adapter in a concat adapter whose footer
                // shows the append state and calls retry.
                adapter = pagingDataAdapter!!.withLoadStateFooter(newAdapter)
            }

            addItemDecoration(itemDecoration)

            // With no item animator, the notifyItemChanged and notifyDataSetChanged calls redraw
            // rows without change animations.
            itemAnimator = null
        }

        binding.swipeRefresh.setOnRefreshListener(this)

        // Observe the view model events.
        viewModel.onDataChangedEvent.observe(viewLifecycleOwner, Observer { e ->
            handleDataChangedEvent(e)
        })

        viewModel.onLikesChangedEvent.observe(viewLifecycleOwner, Observer { e ->
            handleLikesChangedEvent(e)
        })

        // Begin collecting data from flows.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData as soon as a newer PagingData arrives.
            viewModel.pageFlow
                .collectLatest {
                    pagingDataAdapter?.submitData(it)
                }
        }

        // The tracker must be assigned before the impression flow starts collecting, because the
        // collector reads the lateinit field.
        tracker = NewArrivalsTracker(viewLifecycleOwner)
        viewLifecycleOwner.lifecycleScope.launch {
            recyclerViewScrollEventFlow
                .collect { tracker.updateImpression(it) }
        }

        // Refresh the item decorations whenever scrolling stops.
        viewLifecycleOwner.lifecycleScope.launch {
            recyclerViewScrollStateChangedFlow
                .collect {
                    // Once scrolling stops, the decoration offsets of the laid-out items are
                    // recomputed.
                    binding?.recyclerViewContent?.invalidateItemDecorations()
                }
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // manageMenuItem is null until onCreateOptionsMenu runs, so earlier calls change only the
        // base visibility.
        manageMenuItem?.isVisible = menuVisible
    }

    override fun getToolbarTitle(): String = string(R.string.auc_new_arrivals_from_my_favorite_sellers)

    /**
     * Builds the no-result view once and then toggles it. It targets the swipe_refresh layout and
     * offers a retry button that refreshes the adapter.
     */
    private fun displayNoResultView(display: Boolean) {
        if (noResultViewBuilder == null) {
            noResultViewBuilder = AucNoResultViewBuilder(this).apply {
                if (NetworkUtils.isNetworkAvailable()) {
                    setTitle(R.string.auc_error_system_error)
                } else {
                    setTitle(R.string.auc_mainpost_post_network_error)
                }

                setMainLayoutId(R.id.swipe_refresh)
                setActionButtonText(R.string.auc_internet_retry,
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            pagingDataAdapter?.refresh()
                        }
                    }).show()
            }
        }

        noResultViewBuilder?.show(display)
    }

    private fun handleDataChangedEvent(event: Event<Unit>) {
        // A data change redraws every row, because the changed positions are not known.
        event.getContentIfNotHandled()?.run {
            // Reload all.
            pagingDataAdapter?.notifyDataSetChanged()
        }
    }

    private fun handleLikesChangedEvent(event: Event<Int>) {
        // The content is the adapter position whose like state changed, and only that row is
        // redrawn.
        event.getContentIfNotHandled()?.run {
            // Update UI.
            pagingDataAdapter?.notifyItemChanged(this)
        }
    }

    private fun showBoothFragment(sellerId: String) {
        // Does nothing when the fragment is detached and activity is null.
        activity?.findNavigationController()
            ?.pushChildFragment(AucBoothPageFactory.newInstance(sellerId))
    }

    private fun showFavoriteSellersFragment() {
        activity?.run {
            // Seller management opens the followed-sellers screen through the deep link controller
            // rather than by pushing a fragment.
            findDeepLinkController()?.runDeepLinkRunnable(
                MyAuctionFollowedSellersDeepLinkRunnable(this, true)
            )
        }
    }

    private fun showProductItemContainerFragment(listingId: String) {
        activity?.findNavigationController()
            ?.pushChildFragment(ProductItemContainerFragment.newInstance(listingId))
    }
}
