/*
 * Shows a paged list of products similar to a search condition that arrives in the fragment
 * arguments, and forwards taps on a product to a delegate and to tracking. onCreate reads the
 * condition and builds a data source bound to the view model scope. onViewCreated binds the views,
 * sets up the adapter and starts the first load, whose result replaces the list. Scrolling near
 * the end then fetches further pages, which are appended. The loaders share page, canLoadMore,
 * isLoading and currentRequest, and each request first writes its paging values into
 * conditionData.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.feebeeClickQueryParams
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.SimilarProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.SimilarProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.listener.IMNCPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.SimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.SrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PriceCompareViewModel
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.util.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.util.ViewBinding
import com.yahoo.mobile.client.android.monocle.util.ViewBindingHolder
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters

/**
 * View references live in ViewBindingImpl, attached in onViewCreated and detached in
 * onDestroyView, so binding is only usable between those two calls.
 */
class MNCPriceCompareSimilarProductsFragment : Fragment(),
        ViewBindingHolder<MNCPriceCompareSimilarProductsFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    private val viewModel: PriceCompareViewModel by viewModels()

    private val property: MNCAppProperty = MonocleEnvironment.appProperty

    /**
     * Kept across view recreation. The data source, adapter and condition outlive the view when
     * the fragment instance is reused.
     */
    private lateinit var dataSource: SimilarProductsDataSource
    /**
     * Holds the last request started, either a first page or a load-more. cancelAllTask cancels it
     * and clears it.
     */
    private var currentRequest: MNCCancellableRequest? = null
    private lateinit var conditionData: MNCPartnerSearchConditionData

    private lateinit var adapter: SimilarProductAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var delegate: IMNCPriceCompareDelegate? = null

    /**
     * Resolved from resources on every read, so it needs a context.
     */
    val title: String
        get() = string(R.string.ymnc_price_compare_similar_products_title)

    private var errorStatusCode: Int = 0
    private var errorMsg: String? = null
    /**
     * False until the first onStop. onResume only logs a screen view after that, because the first
     * screen view is logged when the first page arrives.
     */
    private var isFromBackStack = false
    /**
     * Guards logScreenView so each visible session logs at most one screen view. onStop and
     * handleRefresh reset it.
     */
    private var screenViewLogged = false

    private val trackingParams =  MNCTrackingParams.buildTrackingParams {
        setEventPrefix(TrackEventPrefix.PriceCompareSimilar)
        setSpaceId(MNCSpaceId.PriceCompareSimilar)
    }

    /**
     * Logs screens, displayed items and clicks under the PriceCompareSimilar event prefix and
     * space id.
     */
    private val tracker = PriceCompareTracker(trackingParams)

    fun setPriceCompareDelegate(delegate: IMNCPriceCompareDelegate?) {
        this.delegate = delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument or condition throws here, so the fragment must be created through
        // newInstance.
        val args = arguments ?: error("argument is missing")
        val data = args.getParcelable<MNCPartnerSearchConditionData>(KEY_SEARCH_CONDITION_DATA)
                ?: throw IllegalStateException("searchConditionData is missing")

        conditionData = data

        // The guard keeps an existing data source when onCreate runs again on the same instance.
        if (!::dataSource.isInitialized) {
            dataSource = SimilarProductsDataSource(
                    scope = viewModel.viewModelScope
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_price_compare_products, container, false)
    }

    /**
     * Wraps the inflater in a context styled with the condition's forceThemeId. It depends on
     * conditionData, which onCreate has already set by the time views are inflated.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
                .cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachViewBinding(ViewBindingImpl(view))

        // The loading view is inflated from the stub on every view creation. It starts hidden and
        // non-clickable, and handleRefresh shows it for non-swipe loads.
        binding.loadingView = binding.loadingViewStub.inflate().apply {
            visibility = View.GONE
            isClickable = false
        }

        setupRecyclerViewAndAdapter()
        setupSwipeRefreshLayout()
    }

    override fun onDestroyView() {
        // The pending request is cancelled before the binding is detached.
        cancelAllTask()
        detachViewBinding()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the delegate when the fragment is destroyed. Item clicks after this reach no
        // delegate.
        delegate = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isFromBackStack) {
            logScreenView()
        }
    }

    override fun onStop() {
        screenViewLogged = false
        isFromBackStack = true
        super.onStop()
    }

    fun onBackPressed(): Boolean {
        return BackEventDispatcher.onBackPressed()
    }

    private fun cancelAllTask() {
        currentRequest?.let {
            it.cancel()
            currentRequest = null
        }
    }

    private fun setupRecyclerViewAndAdapter() {
        // On the first view creation the adapter is built and the first page is requested. When
        // the view is recreated, the kept adapter is reused without a reload, and the empty view
        // shows only if the adapter has no items.
        if (!::adapter.isInitialized) {
            adapter = SimilarProductAdapter()
            binding.emptyView.visibility = View.GONE
            handleRefresh(false)
        } else {
            binding.emptyView.visibility = if (adapter.size > 0) View.GONE else View.VISIBLE
        }

        // The listeners are attached on every setup, so a reused adapter gets the current
        // fragment's callbacks.
        adapter.apply {
            setOnFeebeeUrlClickListener(onFeebeeUrlClicked)
            eventHub {setOnClickListener(SimilarProductViewHolder::class.java, onItemClicked)  }
        }
        layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        // Item animations are disabled for this list.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(ItemDecoration(requireContext()))
        // A new decoration and scroll listener are added to each newly created RecyclerView,
        // together with the current layoutManager.
        binding.recyclerView.addOnScrollListener(buildPreloadScrollListener())
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwipeRefreshLayout() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            handleRefresh(true)
        }
        binding.swipeRefreshLayout.setColorSchemeColors(requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive))
    }

    /**
     * PreloadTrigger gets the layout manager, the adapter, the number 10 and onLoadMoreTriggered
     * as its load callback.
     */
    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener = PreloadTrigger(layoutManager, adapter, 10, onLoadMoreNeeded = onLoadMoreTriggered)

    /**
     * Set while a first-page or load-more request is in flight. onLoadMoreTriggered checks it to
     * prevent overlapping loads.
     */
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * The next page to request. It resets to 1 on refresh and becomes 2 after the first page
     * succeeds.
     */
    var page = 1

    /**
     * Becomes false once a load-more page returns fewer than PAGE_SIZE_LOAD_MORE products. It
     * stays false until the next refresh.
     */
    var canLoadMore = true

    private val onEmptyViewActionClicked = View.OnClickListener {
        if (adapter.productCount < 0) {
            // a negative product count means the list is in the error state, so reload the data
            handleRefresh(false)
        }
    }

    /**
     * Builds the external URL from the app property's query parameters and sends a click event
     * through the view model. It then opens the URL in a VIEW activity, and any failure to start
     * one is only printed.
     */
    private val onFeebeeUrlClicked = View.OnClickListener {
        val feebeeUrl = "https://feebee.com.tw/?utm_source=yahoo&utm_medium=${property.feebeeClickQueryParams}"

        viewModel.sendFeebeeUrlClickEvent(feebeeUrl)

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(feebeeUrl)))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Restarts paging from page 1. A swipe refresh already shows the SwipeRefreshLayout spinner,
     * so only the other refreshes show the full loading view.
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        cancelAllTask()
        page = 1
        canLoadMore = true

        if (!byUserSwipe) {
            binding.loadingView.visibility = View.VISIBLE
        }

        binding.emptyView.visibility = View.GONE
        isLoading.value = true

        // Clearing the flag lets the refreshed first page log a new screen view.
        screenViewLogged = false

        conditionData.pageSize = PAGE_SIZE_FIRST_LOAD
        conditionData.page = page

        // The first page has its own listener, wrapped through WeakSrpDataLoadedListener.from.
        // Load-more requests use onLoadMoreFinished directly.
        currentRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    private val onFirstPageLoaded = object : SrpDataLoadedListener {
        override fun onSuccess(result: PriceCompareResult?) {
            // The callback returns early when isValid() is false for the fragment, before touching
            // the binding.
            if (!this@MNCPriceCompareSimilarProductsFragment.isValid()) {
                return
            }

            binding.swipeRefreshLayout.isRefreshing = false
            isLoading.value = false
            binding.loadingView.visibility = View.GONE

            // A null result still hides the spinners, but it leaves the list and page unchanged.
            if (result == null) return


            adapter.clearData()
            // For example, page 1 succeeds and page becomes 2, which the next load-more requests.
            // The page advances even when the result has no products, and then only the empty view
            // shows.
            page++
            if (result.products.isNotEmpty()) {
                binding.emptyView.visibility = View.GONE
                adapter.setData(result, trackingParams)
                logScreenView()
                logItemsDisplayed(result)
            } else {
                binding.emptyView.visibility = View.VISIBLE
            }
        }

        override fun onFailure(statusCode: Int, message: String?) {
            if (!this@MNCPriceCompareSimilarProductsFragment.isValid()) {
                return
            }

            // A status of -11 returns before any state or view change.
            if (statusCode == -11) {
                return
            }

            errorStatusCode = statusCode
            errorMsg = message

            isLoading.value = false
            binding.swipeRefreshLayout.isRefreshing = false
            binding.loadingView.visibility = View.GONE
            displayEmptyViewForError(statusCode)
            // The failure shows the empty view with a refresh action, and the menu is hidden.
            setMenuVisibility(false)
        }
    }

    /**
     * Runs only when no load is in flight. It needs a non-empty adapter and canLoadMore. Otherwise
     * it resets isLoading to false.
     */
    private val onLoadMoreTriggered = {
        if (isLoading.value != true) {
            if (adapter.size != 0 && canLoadMore) {
                isLoading.value = true
                // The footer and request are posted to the RecyclerView, so the adapter is changed
                // outside the scroll callback that triggered the load.
                binding.recyclerView.post {
                    adapter.setLoadingMoreVisible(true)
                    conditionData.pageSize = PAGE_SIZE_LOAD_MORE
                    conditionData.page = page
                    // Only load-more requests carry this fragment's space id in the condition.
                    conditionData.spaceId = trackingParams.spaceId.toString()
                    currentRequest = dataSource.load(conditionData, onLoadMoreFinished)
                }

            } else {
                isLoading.value = false
            }
        }
    }

    private val onLoadMoreFinished = object : SrpDataLoadedListener {
        override fun onSuccess(result: PriceCompareResult?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
            result?.let {
                // A full page keeps paging open. For example, 20 products on page 2 move page to
                // 3, while 12 products set canLoadMore to false and stop further loads until a
                // refresh.
                if (result.productCount == PAGE_SIZE_LOAD_MORE) {
                    page++
                    canLoadMore = true
                } else {
                    canLoadMore = false
                }
                adapter.appendData(result.products)
                logItemsDisplayed(it)
            }
        }

        // A failed load-more only hides the footer. page and canLoadMore stay the same, so a later
        // scroll can retry the same page.
        override fun onFailure(statusCode: Int, message: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }
    }


    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val product = event.holder.configuration.data

            // Only holders whose configured data is an MNCPriceCompareProduct react. The delegate
            // is asked to show the item page, and the click is then reported to the view model and
            // the tracker.
            if (product is MNCPriceCompareProduct) {
                delegate?.showPriceCompareProductItemPage(product)

                viewModel.sendProductClickEvent(product)
                tracker.logItemClicked(conditionData, product)
            }
        }
    }

    private fun displayEmptyViewForError(statusCode: Int) {
        binding.emptyView.apply {
            // Sets the status code on the empty view, then installs a presenter with the
            // no-network message and a refresh button wired to onEmptyViewActionClicked.
            this.statusCode = statusCode
            setPresenter(MNCEmptyViewPresenters.WithAction(
                    string(R.string.ymnc_search_no_network),
                    string(R.string.ymnc_search_refresh),
                    onEmptyViewActionClicked)
            )
            visibility = View.VISIBLE
        }
    }


    /**
     * Logs one display event for each product in the result, on both the first-page and load-more
     * paths.
     */
    private fun logItemsDisplayed(productResult: PriceCompareResult) {
        productResult.products.forEach {
            tracker.logItemDisplayed(conditionData, it)
        }
    }

    /**
     * Logs only once until screenViewLogged is reset by onStop or handleRefresh.
     */
    @Synchronized
    private fun logScreenView() {
        if (screenViewLogged) return
        screenViewLogged = true
        tracker.logScreen(conditionData)
    }

    companion object {
        private const val KEY_SEARCH_CONDITION_DATA = "condition_data"
        private const val PAGE_SIZE_FIRST_LOAD = 20
        /**
         * onLoadMoreFinished compares a page's productCount with this value to decide whether more
         * pages exist.
         */
        private const val PAGE_SIZE_LOAD_MORE = 20

        fun newInstance(conditionData: MNCPartnerSearchConditionData):
                MNCPriceCompareSimilarProductsFragment {
            val fragment = MNCPriceCompareSimilarProductsFragment()

            val bundle = Bundle()
            // Stores conditionData.clone() rather than the caller's object. The fragment later
            // writes page, pageSize and spaceId into the object it holds.
            bundle.putParcelable(KEY_SEARCH_CONDITION_DATA, conditionData.clone())
            fragment.run { arguments = bundle }

            return fragment
        }
    }

    /**
     * Resolves the four views by id when constructed. loadingView is assigned afterwards in
     * onViewCreated from the inflated stub.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val swipeRefreshLayout: SwipeRefreshLayout =
                R.id.ymnc_price_compare_chart_swiperefresh.get() as SwipeRefreshLayout
        val recyclerView: RecyclerView =
                R.id.ymnc_price_compare_list.get() as RecyclerView
        val emptyView: MNCEmptyView =
                R.id.ymnc_price_compare_empty_view.get() as MNCEmptyView
        val loadingViewStub: ViewStub =
                R.id.ymnc_price_compare_loading_view_stub.get() as ViewStub
        lateinit var loadingView: View
    }

    /**
     * Uses the similar-products divider drawable for vertical dividers.
     */
    private class ItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {
        init {
            setDrawable(drawable(R.drawable.ymnc_divider_price_compare_similar_products))
        }

        /**
         * Replaces the default offsets. Only the item at adapter position 1 gets space, set to the
         * divider's intrinsic height on its bottom edge, or 0 with no drawable. Views with no
         * adapter position get no offset.
         */
        override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, s: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            if (position == 1) {
                rect[0, 0, 0] = drawable?.intrinsicHeight ?: 0
            }
        }
    }
}
