/*
 * Shows the user's recently browsed products in a pull-to-refresh list. It loads them from the
 * recent-browsed cache on the IO dispatcher and, until one fetch succeeds, also loads the city
 * district collection that the adapter receives. Loads start from onViewCreated, from a pull-down,
 * or from a cache change notification. whichRefresh records which trigger started the load, so
 * shouldForceUpdate can decide whether to bypass the cache, and isSkipDirtyRefreshing suppresses
 * change-driven reloads while a pull-down load is pending. A tap opens the product page, a long
 * press opens a delete dialog whose callback removes the row, and each action is logged to both
 * trackers.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentRecentBorwsedProductListBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.DataChangedListener
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedProducts
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECRecentBrowsedProductListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RecentBrowseProductViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Acts as its own refresh, cache-change, delete-dialog and favorite-toggle listener, so all of
 * those callbacks work on the same adapter and flags.
 */
class ECRecentBrowsedProductListFragment : StoFragment(), SwipeRefreshLayout.OnRefreshListener,
    DataChangedListener, ECRecentBrowsedProductDeleteDialogFragment.OnProductDeleteListener,
    ECRecentBrowsedProductListAdapter.OnProductCollectionChangedListener {

    private val productAdapter = ECRecentBrowsedProductListAdapter()

    /**
     * Set while a pull-down load is pending and cleared only when a non-null result arrives; while
     * it is set, onDataChanged ignores cache changes.
     */
    private var isSkipDirtyRefreshing = false
    private var progressView: View? = null

    /**
     * Marks a cache change that has not yet been reloaded; refreshDataForDirty clears it after
     * starting a load.
     */
    private var isDataDirty = true

    /**
     * Holds the current load; refreshData cancels it before starting another, so two results
     * cannot race into the adapter.
     */
    private var fetchDataJob: Job? = null

    /**
     * Kept once fetched, so later loads skip the city request and showProducts can reapply it
     * after clearing the adapter.
     */
    private var cityDistrictCollection: ECCityDistrictCollection? = null

    /**
     * Starts as pull-down, so the first load from onViewCreated goes through the pull-down branch
     * of shouldForceUpdate.
     */
    private var whichRefresh = RefreshSource.REFRESH_PULL_DOWN
    /**
     * Flipped by the first pull-down evaluation. That first load therefore reads the cache, and
     * every later pull-down forces an update.
     */
    private var isFirstLoad = true

    /**
     * Taps on rows whose configuration data is not an ECProduct are ignored.
     */
    private val onProductClicked = OnViewHolderClickListener { event ->
        val product = event.holder.getConfiguration().data as? ECProduct ?: return@OnViewHolderClickListener
        val recentItemPosition = event.holder.bindingAdapterPosition

        val activity = requireActivity()
        // Navigation happens only if the activity provides a result controller; the tracking below
        // runs either way.
        activity.findActivityResultController()?.run {
            launchProductItem(ECProductItemActivity.ActivityRequest.fromProductJson(product.toJson()))
        }

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                "recent_items", "item", "item", product.productId, product.name,
                recentItemPosition, 0, null
            )
        )

        FlurryTracker.logFlurryEvent(
            "recentitems_item_click",
            ECFlurryParams().apply {
                setTargetId(product.productId)
                setTargetName(product.name)
            }
        )
    }

    /**
     * Opens a delete confirmation for the pressed row. It returns true in every case, consuming
     * the event even when no dialog is shown.
     */
    private val onProductLongClicked = OnViewHolderLongClickListener { event ->
        if (activity != null) {
            val position = event.holder.bindingAdapterPosition
            // NO_POSITION means the holder is no longer bound to an adapter position, so no dialog
            // is opened.
            if (position != RecyclerView.NO_POSITION) {
                val dialogFragment = ECRecentBrowsedProductDeleteDialogFragment.newInstance(position)
                // The dialog reports back through onProductDelete with this same position.
                dialogFragment.setOnProductDeleteListener(this)
                dialogFragment.show(childFragmentManager, null)
            }
        }
        true
    }

    /**
     * Getter with side effects, read once per load inside the IO block. Worked cases: the initial
     * load (PULL_DOWN, isFirstLoad true) returns false and sets isFirstLoad to false; a later
     * pull-down returns true; a cache-dirty load returns false and leaves both flags untouched.
     */
    private val shouldForceUpdate: Boolean
        get() {
            return if (whichRefresh == RefreshSource.REFRESH_PULL_DOWN) {
                // Set before the fetch, so a change notification that arrives during this load
                // does not start a second one.
                isSkipDirtyRefreshing = true
                val isForceUpdate = !isFirstLoad
                isFirstLoad = false
                isForceUpdate
            } else {
                false
            }
        }

    /**
     * Drops the result when the fragment is no longer valid or the fetch returned nothing.
     * Otherwise it resets the refresh state, hides both loading indicators and renders the list.
     */
    private fun onFetchProductsTaskCompleted(result: ECProducts?) {
        if (!isValid() || result == null) {
            return
        }
        // Re-enables change-driven reloads and records that no load is pending.
        isSkipDirtyRefreshing = false
        whichRefresh = RefreshSource.REFRESH_NONE
        if (progressView != null) {
            progressView!!.visibility = View.GONE
        }
        binding.recentProductListRefreshLayout.isRefreshing = false
        showProducts(result)
    }

    /**
     * Stores the city district collection and redraws the rows only while the fragment is valid.
     */
    fun onGetCityTaskCompleted(cityAreaCollection: ECCityDistrictCollection?) {
        if (isValid()) {
            setCityAreaCollection(cityAreaCollection)
        }
    }

    /**
     * Without a view there is no viewLifecycleOwner or binding, so nothing is loaded.
     */
    private fun refreshData() {
        if (view == null) {
            return
        }

        // cancel the current job if it is still running
        fetchDataJob?.run {
            if (isActive) {
                cancel()
            }
        }

        // Tied to the view lifecycle and paused below STARTED, so it ends with the view and
        // touches the binding only while the UI is started.
        fetchDataJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val products: ECBrowsedProducts? = withContext(Dispatchers.IO) {
                // shouldForceUpdate is evaluated here on the IO thread, so its flag updates happen
                // when the coroutine runs, not when refreshData is called.
                ECDataCacheManager.recentBrowsedProduct.getData(shouldForceUpdate) as? ECBrowsedProducts
            }
            onFetchProductsTaskCompleted(products)

            // Fetched after the products so the list appears first. A null result leaves the field
            // null, so the next load tries again.
            if (cityDistrictCollection == null) {
                val cityAreaCollection: ECCityDistrictCollection? = withContext(Dispatchers.IO) {
                    // Not forced, because the cached city data is acceptable here.
                    ECDataCacheManager.cityDistrict.getData(false) as? ECCityDistrictCollection
                }

                cityAreaCollection?.let {
                    onGetCityTaskCompleted(it)
                }
            }
        }
    }

    /**
     * Loads through the CACHE_DIRTY path. That path makes shouldForceUpdate return false, so the
     * just-changed cache is read rather than refetched.
     */
    private fun refreshDataForDirty() {
        if (!isDataDirty) {
            return
        }

        whichRefresh = RefreshSource.REFRESH_CACHE_DIRTY
        refreshData()
        // Cleared right after launching, so each later notification starts a fresh load that
        // cancels the previous one.
        isDataDirty = false
    }

    /**
     * Updates the field and the adapter together, so later showProducts calls reapply the same
     * collection.
     */
    private fun setCityAreaCollection(cityAreaCollection: ECCityDistrictCollection?) {
        cityDistrictCollection = cityAreaCollection

        productAdapter.setCityDistrictCollection(cityDistrictCollection)
        productAdapter.notifyDataSetChanged()
    }

    /**
     * A null result renders as an empty list, which shows the no-result view.
     */
    private fun showProducts(productList: ECProducts?) {
        showProducts(productList?.product ?: emptyList())
    }

    private fun showProducts(products: List<ECProduct>) {
        // An empty list shows the no-result view in place of the rows.
        if (products.isNotEmpty()) {
            binding.emptyView.noResultView.visibility = View.GONE
            productAdapter.run {
                clear()
                if (products.isNotEmpty()) {
                    // The header row precedes the products only when there is at least one
                    // product.
                    addHeader()
                }
                addAll(products)
                // The stored city collection, which may still be null at this point, is passed
                // again with each new product set.
                setCityDistrictCollection(cityDistrictCollection)
                notifyDataSetChanged()
            }
        } else {
            productAdapter.clear()
            productAdapter.notifyDataSetChanged()
            binding.emptyView.noResultView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        // Registered for the whole fragment lifetime until onDestroy, so notifications can arrive
        // while no view exists; refreshData then returns early.
        ECDataCacheManager.recentBrowsedProduct.registerDataListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentRecentBorwsedProductListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDataChanged(
        type: ECDataCacheManager.CacheDataType, changeType: ECDataCacheManager.DataChangeType,
        changedDataItem: ECDataModel?
    ) {
        // Only changes to the recent-browsed cache matter, and they are ignored while a pull-down
        // load is pending.
        if (type == ECDataCacheManager.CacheDataType.RECENT_BROWSED_PRODUCT) {
            if (!isSkipDirtyRefreshing) {
                isDataDirty = true

                refreshDataForDirty()
            }
        }
    }

    override fun onDestroy() {
        ECDataCacheManager.recentBrowsedProduct.unregisterDataListener(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here and reattached in onViewCreated.
        binding.recentBrowsedProductList.adapter = null
        progressView = null
        // After this, binding throws until the next onCreateView.
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        YI13NTracker.logScreen(
            YI13NTracker.SCREENNAME_RECENT_BROWSED_PRODUCT,
            ECScreenParams(null, null, null)
        )

        FlurryTracker.logFlurryEvent(
            "page_view_classic", ECFlurryParams()
                .setScreenName(YI13NTracker.SCREENNAME_RECENT_BROWSED_PRODUCT)
        )
    }

    /**
     * Only logs the favorite toggle. With a null product, only the add or remove type is sent.
     */
    override fun onProductCollectionChanged(product: ECProduct?, isFavorite: Boolean) {
        if (!isValid()) {
            return
        }

        FlurryTracker.logFlurryEvent(
            "recentitems_favorite_click",
            ECFlurryParams().apply {
                if (product != null) {
                    setTargetId(product.productId)
                    setTargetName(product.name)
                }
                setTargetType(if (isFavorite) "add" else "remove")
            }
        )
    }

    /**
     * A position with no product does nothing; otherwise the row is removed, redrawn and logged.
     */
    override fun onProductDelete(position: Int) {
        productAdapter.getProduct(position)?.let { product ->
            productAdapter.removeProduct(position)
            productAdapter.notifyDataSetChanged()

            if (productAdapter.isEmpty()) {
                // Shows the empty view once the last row has been deleted.
                binding.emptyView.root.visibility = View.VISIBLE
            }

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    "recent_items", "remove", "item", product.productId, product.name,
                    position, 0, null
                )
            )

            FlurryTracker.logFlurryEvent(
                "recentitems_delete_click",
                ECFlurryParams().apply {
                    setTargetId(product.productId)
                    setTargetName(product.name)
                }
            )
        }
    }

    /**
     * A pull-down forces a cache update unless it is the first load, and it blocks cache-change
     * reloads until its result arrives.
     */
    override fun onRefresh() {
        whichRefresh = RefreshSource.REFRESH_PULL_DOWN
        refreshData()
    }

    /**
     * Wires the views and the adapter, then starts the initial load last, so results land in an
     * adapter that is already attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading indicator stays visible until the first non-null result hides it.
        progressView = ViewUtils.inflateLoadingView(binding.loadingViewstub, 0)

        binding.emptyView.noResultText.text = string(R.string.sto_recent_browsed_product_noresult)
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_history_big)

        binding.recentProductListRefreshLayout.setOnRefreshListener(this)

        productAdapter.run {
            setOnProductCollectionChangedListener(this@ECRecentBrowsedProductListFragment)
            // The collection may already be known when the view is recreated.
            setCityDistrictCollection(cityDistrictCollection)

            eventHub {
                setOnClickListener(RecentBrowseProductViewHolder::class.java, onProductClicked)
                setOnLongClickListener(RecentBrowseProductViewHolder::class.java, onProductLongClicked)
            }
        }

        binding.recentBrowsedProductList.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = productAdapter

            val dividerItemDecoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(R.drawable.sto_divider.drawable())
            addItemDecoration(dividerItemDecoration)
        }

        refreshData()
    }

    /**
     * Records which trigger started the current load; shouldForceUpdate reads it.
     */
    private enum class RefreshSource {
        REFRESH_NONE,
        REFRESH_PULL_DOWN,
        REFRESH_CACHE_DIRTY
    }

    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView.
     */
    private val binding: StoFragmentRecentBorwsedProductListBinding
        get() = _binding!!

    private var _binding: StoFragmentRecentBorwsedProductListBinding? = null
}
