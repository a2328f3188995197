/*
 * Shows the user's recently browsed stores as a pull-to-refresh list: a header row carrying the
 * store count, then one row per store. refreshData fetches the stores through ECStoreClient on the
 * IO dispatcher. It runs on first view creation, on swipe, and whenever the recent-browsed-store
 * cache reports a change, and it cancels any earlier fetch so only the latest one updates the
 * screen. Tapping a row opens that store's booth page and logs tracking events. Long-pressing
 * opens a delete dialog whose confirmation removes the store and edits the adapter's list in
 * place, and the adapter is kept across view recreation.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentRecentBorwsedStoreListBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.DataChangedListener
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECRecentBrowsedStoreListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ECRecentBrowsedStoreListFragment :
    StoFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    DataChangedListener,
    OnStoreCollectionChangedListener {

    /**
     * Throws when read outside the span from onCreateView to onDestroyView, because _binding is
     * null there.
     */
    private val binding: StoFragmentRecentBorwsedStoreListBinding
        get() = _binding!!

    private var _binding: StoFragmentRecentBorwsedStoreListBinding? = null

    private var progressView: View? = null
    private var storeAdapter: ECRecentBrowsedStoreListAdapter? = null
    /**
     * The in-flight fetch, kept so the next refresh can cancel it before starting its own.
     */
    private var fetchDataJob: Job? = null

    /**
     * Each check fails silently: with no navigation controller, with a row that is not a StoreItem
     * (such as the header), or with a null or empty storeId, the tap does nothing.
     */
    private val onStoreClicked = OnViewHolderClickListener {
        val navigationController = findNavigationController()
        if (navigationController != null) {
            val item = it.holder.configuration.data as? ECRecentBrowsedStoreListAdapter.Item.StoreItem
            if (item != null) {
                val storeId = item.store.storeId.takeUnless { id -> id.isNullOrEmpty() }
                if (storeId != null) {
                    val storeName = item.store.storeName
                    navigationController.pushChildFragment(StoBoothFragment.newInstance(storeId))
                    // The logged position is bindingAdapterPosition, which counts the header at
                    // index 0, so the first store is logged as 1.
                    YI13NTracker.logEvent(
                        "tap",
                        ECEventParams(
                            "recent_stores",
                            "store",
                            "store",
                            storeId,
                            storeName,
                            it.holder.bindingAdapterPosition,
                            0,
                            null
                        )
                    )
                    FlurryTracker.logFlurryEvent(
                        "recentstores_item_click",
                        ECFlurryParams().apply {
                            targetId = storeId
                            targetName = storeName
                        }
                    )
                }
            }
        }
    }

    private val onStoreLongClicked = OnViewHolderLongClickListener {
        // Only the position is handed to the dialog, and it answers with that same index into the
        // adapter's current list.
        val position = it.holder.bindingAdapterPosition
        ECRecentBrowsedStoreDeleteDialogFragment.newInstance(position).apply {
            setOnStoreDeleteListener(onStoreConfirmDelete)
        }.show(childFragmentManager, null)
        true
    }

    /**
     * Edits a copy of currentList because ListAdapter ignores a resubmitted instance of the list
     * it already holds. An out-of-range index, such as -1 for an unbound holder, makes getOrNull
     * return null and the deletion is skipped.
     */
    private val onStoreConfirmDelete = ECRecentBrowsedStoreDeleteDialogFragment.OnStoreDeleteListener {
        val adapter = storeAdapter
        if (adapter != null) {
            val newList = adapter.currentList.toMutableList()
            val item = newList.getOrNull(it) as? ECRecentBrowsedStoreListAdapter.Item.StoreItem
            if (item != null) {
                // The store is removed from the backing data before the row is dropped locally, so
                // a later refresh does not bring it back.
                ECStoreClient.removeRecentBrowsedStore(item.store)
                newList.removeAt(it)
                // The header count is the number of rows minus the header row itself. With a
                // header and 3 stores, deleting one leaves 3 rows, so the count becomes 2.
                newList.filterIsInstance<ECRecentBrowsedStoreListAdapter.Item.Header>()
                    .firstOrNull()?.itemCount = newList.size - 1
                adapter.submitList(newList)
                // Only the header is left
                if (newList.size - 1 == 0) {
                    // The list itself stays visible with its header row; only the empty view is
                    // shown on top.
                    binding.emptyView.root.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onRefresh() {
        // A user swipe always asks for a forced update, unlike cache-change refreshes.
        refreshData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableSearchMenu = false

        // The listener lives from onCreate to onDestroy, longer than the view, so onDataChanged
        // can fire while no view exists.
        ECDataCacheManager.recentBrowsedStore.registerDataListener(this)
    }

    override fun onLogScreen(triggerFrom: String) {
        val screenName = YI13NTracker.SCREENNAME_RECENT_BROWSED_STORE
        YI13NTracker.logScreen(screenName, ECScreenParams(null, null, null))
        FlurryTracker.logFlurryEvent("page_view_classic", ECFlurryParams().setScreenName(screenName))
    }

    override fun onDataChanged(
        type: ECDataCacheManager.CacheDataType,
        changeType: ECDataCacheManager.DataChangeType,
        changedDataItem: ECDataModel?
    ) {
        // Changes to other cache types are ignored.
        if (type == ECDataCacheManager.CacheDataType.RECENT_BROWSED_STORE) {
            // Deferred until the fragment is at least started, then refreshes without forcing an
            // update.
            lifecycleScope.launchWhenStarted {
                refreshData(false)
            }
        }
    }

    override fun onDestroy() {
        ECDataCacheManager.recentBrowsedStore.unregisterDataListener(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentRecentBorwsedStoreListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the destroyed RecyclerView be released, since storeAdapter
        // outlives it and is reused by the next view.
        binding.recentBrowsedStoreList.adapter = null
        progressView = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emptyView.noResultText.setText(R.string.sto_recent_browsed_store_noresult)
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_history_big)
        binding.recentProductListRefreshLayout.setOnRefreshListener(this)
        progressView = ViewUtils.inflateLoadingView(binding.loadingViewstub, View.GONE)

        // The adapter is created only once per fragment instance. Only on that first creation is
        // the spinner shown and a forced fetch started; a recreated view reuses the adapter and
        // its current list without refetching.
        val adapter = storeAdapter.let {
            if (it != null) {
                it
            } else {
                ECRecentBrowsedStoreListAdapter().also { newAdapter ->
                    storeAdapter = newAdapter

                    progressView?.isVisible = true

                    // This must come after storeAdapter is assigned, because refreshData does
                    // nothing while storeAdapter is null.
                    refreshData(true)
                }
            }
        }

        // Re-registered on every view creation because the adapter persists while these handlers
        // belong to this fragment.
        adapter.setOnStoreCollectionChangedListener(this)
        adapter.eventHub {
            setOnClickListener(StoreViewHolder::class.java, onStoreClicked)
            setOnLongClickListener(StoreViewHolder::class.java, onStoreLongClicked)
        }

        binding.recentBrowsedStoreList.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
            addItemDecoration(RecentBrowsedStoreItemDecoration())
        }
    }

    private fun refreshData(forceUpdate: Boolean) {
        val adapter = storeAdapter
        if (adapter != null) {
            fetchDataJob?.cancel()
            // Scoped to the view lifecycle, so the fetch is cancelled with the view, and
            // launchWhenStarted suspends it while the fragment is stopped.
            fetchDataJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // Any fetch failure becomes null and is shown as the empty state.
                // CancellationException is rethrown so a cancelled fetch ends without touching the
                // UI.
                val stores = runCatching {
                    withContext(Dispatchers.IO) {
                        ECStoreClient.getRecentBrowsedStores(forceUpdate)
                    }
                }.onFailure { e -> if (e is CancellationException) throw e }.getOrNull()

                // The spinner and the refresh indicator are cleared for both results, so neither
                // is left spinning after a failure.
                progressView?.visibility = View.GONE
                binding.recentProductListRefreshLayout.isRefreshing = false

                // A null response, a null store list and an empty list all lead to the empty
                // state.
                val displayStoreList = stores?.store.orEmpty()
                if (displayStoreList.isNotEmpty()) {
                    binding.recentBrowsedStoreList.visibility = View.VISIBLE
                    binding.emptyView.root.visibility = View.GONE

                    adapter.submitList(
                        mutableListOf<ECRecentBrowsedStoreListAdapter.Item>().apply {
                            // The header is always first and its count equals the number of store
                            // rows. Each StoreItem carries the store's storeId.
                            add(ECRecentBrowsedStoreListAdapter.Item.Header(displayStoreList.size))
                            addAll(
                                displayStoreList.map { store ->
                                    ECRecentBrowsedStoreListAdapter.Item.StoreItem(store.storeId, store)
                                }
                            )
                        }
                    )
                } else {
                    // The adapter's previous rows are not cleared here; the list is only hidden.
                    binding.recentBrowsedStoreList.visibility = View.GONE
                    binding.emptyView.root.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onStoreCollectionChanged(view: View, store: ECStore?, isFavorite: Boolean) {
        // Nothing is logged once isValid is false.
        if (!isValid) return

        FlurryTracker.logFlurryEvent(
            "recentitems_favorite_click",
            ECFlurryParams().apply {
                if (store != null) {
                    targetId = store.storeId
                    targetName = store.storeName
                }
                // targetType is set even when store is null, so the event still records add or
                // remove without a target.
                targetType = if (isFavorite) "add" else "remove"
            }
        )
    }

    /**
     * Adds spacing below store rows only, leaving the header row without it.
     */
    private class RecentBrowsedStoreItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Converted from dp once, when the decoration is constructed.
         */
        private val verticalSpace = getDpInt(12)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.findContainingViewHolder(view)?.takeIf { it is StoreViewHolder }?.let {
                outRect.bottom = verticalSpace
            }
        }
    }
}
