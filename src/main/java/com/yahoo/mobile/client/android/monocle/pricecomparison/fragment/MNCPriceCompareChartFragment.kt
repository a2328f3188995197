/*
 * Shows a paged, pull-to-refresh ranking list of price-compare products for the search condition
 * passed in the fragment arguments. handleRefresh resets paging and loads the first page through
 * dataSource into onFirstPageLoaded, which fills the adapter or shows the empty or error view.
 * Scrolling drives PreloadTrigger into onLoadMoreTriggered, which requests the next page into
 * onLoadMoreFinished, and that appends to the list. page, canLoadMore, isLoading, currentRequest
 * and the mutable conditionData are shared by all these paths. onCreate must set conditionData and
 * dataSource before onGetLayoutInflater and onViewCreated use them, and binding is usable only
 * between onViewCreated and onDestroyView.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.feebeeClickQueryParams
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.ChartProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ChartProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.listener.IMNCPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.ChartProductsDataSource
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
import com.yahoo.mobile.client.android.monocle.util.ViewBinding
import com.yahoo.mobile.client.android.monocle.util.ViewBindingHolder
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters

/**
 * Implements ViewBindingHolder by forwarding to bindingHolder, so binding is valid only after
 * attachViewBinding in onViewCreated and before detachViewBinding in onDestroyView.
 */
class MNCPriceCompareChartFragment : Fragment(), ViewBindingHolder<MNCPriceCompareChartFragment.ViewBindingImpl> {

    private val bindingHolder = DefaultViewBindingHolder<ViewBindingImpl>()
    private val viewModel: PriceCompareViewModel by viewModels()
    private val property = MonocleEnvironment.appProperty
    /**
     * Set from outside through setPriceCompareDelegate and cleared in onDestroy; while it is null,
     * item clicks still send events and track but open no page.
     */
    private var delegate: IMNCPriceCompareDelegate? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Guards logScreenView so a screen view is sent once per visible period; onStop and every
     * refresh reset it to false.
     */
    private var screenViewLogged = false
    /**
     * Becomes true after the first onStop, so onResume logs again on return; on the first resume
     * the screen view comes from a successful first-page load instead.
     */
    private var isFromBackStack = false
    /**
     * Written together with errorMsg on a first-page failure; no other code shown here reads
     * either one.
     */
    private var errorStatusCode: Int = 0
    private var errorMsg: String? = null

    internal val trackingParams = MNCTrackingParams.buildTrackingParams {
        setEventPrefix(TrackEventPrefix.PriceCompareRanking)
        setSpaceId(MNCSpaceId.PriceCompareRanking)
    }
    private val tracker = PriceCompareTracker(trackingParams)
    private lateinit var adapter: ChartProductAdapter
    /**
     * The next page to request. Example: a refresh sets 1, first-page success moves it to 2, and a
     * full load-more response for page 2 moves it to 3.
     */
    internal var page = 1
    private lateinit var conditionData: MNCPartnerSearchConditionData
    internal var canLoadMore: Boolean = true
    /**
     * Only the latest request is kept; cancelAllTask cancels it before a refresh and when the view
     * is destroyed.
     */
    private var currentRequest: MNCCancellableRequest? = null
    private lateinit var dataSource: ChartProductsDataSource
    /**
     * True while a request is in flight; onLoadMoreTriggered checks it so scroll events do not
     * stack requests.
     */
    internal val isLoading = MutableLiveData<Boolean>()

    /**
     * Handles first-page results; both callbacks check isValid first because the response can
     * arrive after the view has gone, and binding must not be touched then.
     */
    private val onFirstPageLoaded = object : SrpDataLoadedListener {
        override fun onFailure(statusCode: Int, msg: String?) {
            if ((this@MNCPriceCompareChartFragment).isValid().not()) {
                return
            }
            // A failure with status -11 returns at once and leaves the loading flags and views as
            // they are.
            if (statusCode == -11) {
                return
            }
            errorStatusCode = statusCode
            errorMsg = msg
            isLoading.value = false
            binding.swipeRefreshLayout.isRefreshing = false
            binding.loadingView.isGone = true
            displayEmptyViewForError(statusCode)
            // Hides this fragment's menu while the error view is shown.
            setMenuVisibility(false)
        }

        override fun onSuccess(result: PriceCompareResult?) {
            if ((this@MNCPriceCompareChartFragment).isValid().not()) {
                return
            }
            binding.swipeRefreshLayout.isRefreshing = false
            isLoading.value = false
            binding.loadingView.isGone = true
            // With a null result the spinners stop, but the list, the empty view and page all stay
            // unchanged.
            result?.let {
                adapter.clearData()
                // page advances to 2 whatever the product count; canLoadMore keeps the true set by
                // handleRefresh.
                page += 1
                if (it.products.isEmpty()) {
                    binding.emptyView.isGone = false
                } else {
                    binding.emptyView.isGone = true
                    adapter.setData(it.products, trackingParams)
                    // The screen view is logged only when there is something to show.
                    logScreenView()
                    logItemsDisplayed(it)
                }
            }
        }
    }

    internal val onLoadMoreFinished = object : SrpDataLoadedListener {
        override fun onFailure(statusCode: Int, msg: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }

        override fun onSuccess(result: PriceCompareResult?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
            result?.let {
                // A full page suggests more may exist. Example: 20 products advances page and
                // keeps loading allowed, while 13 sets canLoadMore false, so later scrolls stop
                // requesting. The products are appended either way.
                if (it.productCount == LIMIT) {
                    page += 1
                    canLoadMore = true
                } else {
                    canLoadMore = false
                }
                adapter.appendData(it.products)
                logItemsDisplayed(it)
            }
        }
    }

    /**
     * Invoked by PreloadTrigger from the scroll listener, so it can fire many times while one
     * request is already running.
     */
    private val onLoadMoreTriggered = fun() {
        if (isLoading.value == true) {
            return
        }

        // An empty adapter means the first page has not loaded or came back empty, so there is
        // nothing to page after.
        if (adapter.size == 0 || canLoadMore.not()) {
            isLoading.value = false
            return
        }
        isLoading.value = true

        // The adapter change and the request are posted to the RecyclerView's queue rather than
        // run inside the scroll callback.
        binding.recyclerView.post {
            adapter.setLoadingMoreVisible(true)
            conditionData.pageSize = LIMIT
            conditionData.page = page
            // Only load-more requests set spaceId; handleRefresh sends whatever value
            // conditionData already holds.
            conditionData.spaceId = trackingParams.spaceId.toString()
            currentRequest = dataSource.load(conditionData, onLoadMoreFinished)
        }
    }

    private val onEmptyViewActionClicked = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The refresh runs only while adapter.productCount is zero or less. Any other value makes
            // this click do nothing.
            if (adapter.productCount <= 0) {
                handleRefresh(false)
            }
        }
    }

    private val onFeebeeUrlClicked = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Appends the app's query parameters to FEEBEE_URL_PREFIX and sends the click event
            // before launching a view intent; any launch failure, such as no app handling the
            // link, is caught and printed.
            FEEBEE_URL_PREFIX.plus(property.feebeeClickQueryParams).also {
                viewModel.sendFeebeeUrlClickEvent(it)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                } catch (error: Throwable) {
                    error.printStackTrace()
                }
            }
        }
    }

    private val onChartItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Only MNCPriceCompareProduct data is handled. The delegate opens the item page, then
            // the ViewModel event and the tracker log the click.
            event.holder.getConfiguration().data.let { data ->
                if (data is MNCPriceCompareProduct) {
                    delegate?.showPriceCompareProductItemPage(data)
                    viewModel.sendProductClickEvent(data)
                    tracker.logItemClicked(conditionData, data)
                }
            }
        }
    }

    val title: String
        get() = string(R.string.ymnc_price_compare_chart_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_price_compare_products, container, false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Reads conditionData, so it relies on onCreate having run; the inflater is themed with
        // uiSpec.forceThemeId.
        return inflater.cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachViewBinding(ViewBindingImpl(view))

        binding.apply {
            // The stub is inflated once for each new view and stays hidden until a refresh that
            // did not come from a swipe.
            loadingView = loadingViewStub.inflate()
            loadingView.isGone = true
            loadingView.isClickable = false
        }

        setupRecyclerViewAndAdapter()
        setupSwipeRefreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or a missing parcel both throw IllegalStateException through error().
        val argument = arguments ?: error("argument is missing")
        conditionData =
                argument.getParcelable(KEY_SEARCH_CONDITION_DATA)
                        ?: error("searchConditionData is missing")
        // The guard keeps an existing dataSource; a new one is built with the ViewModel's
        // viewModelScope.
        if (::dataSource.isInitialized.not()) {
            dataSource = ChartProductsDataSource(viewModel.viewModelScope)
        }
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

    private fun setupSwipeRefreshLayout() {
        binding.swipeRefreshLayout.apply {
            // Swipe refreshes pass true, so only the swipe spinner shows and the full-screen
            // loading view stays hidden.
            setOnRefreshListener { handleRefresh(true) }
            setColorSchemeColors(requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive))
        }
    }

    private fun setupRecyclerViewAndAdapter() {
        // The adapter is a fragment field and outlives the view. On the first view it starts a
        // load; when the view is recreated, the existing data is reused without reloading and the
        // screen view is logged.
        if (::adapter.isInitialized.not()) {
            adapter = ChartProductAdapter()
            binding.emptyView.isGone = true
            handleRefresh(false)
        }
        else {
            binding.emptyView.isGone = adapter.size > 0
            logScreenView()
        }
        adapter.setOnFeebeeUrlClickListener(onFeebeeUrlClicked)
        adapter.eventHub {
            setOnClickListener(ChartProductViewHolder::class.java, onChartItemClicked)
        }

        layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.apply {
            layoutManager = this@MNCPriceCompareChartFragment.layoutManager
            // No item animations when pages are replaced or appended.
            itemAnimator = null
            addOnScrollListener(buildPreloadScrollListener())
            adapter = this@MNCPriceCompareChartFragment.adapter
        }
    }

    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        // Attached as the scroll listener; passes PRODUCT_PRELOAD_THRESHOLD (10) and
        // onLoadMoreTriggered to PreloadTrigger.
        return PreloadTrigger(
                layoutManager,
                adapter,
                PRODUCT_PRELOAD_THRESHOLD,
                onLoadMoreTriggered
        )
    }

    /**
     * Cancels the in-flight request, then restarts paging at page 1 with loading allowed and a
     * fresh screen view. The full-screen loading view shows only when the refresh did not come
     * from a swipe.
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        cancelAllTask()
        page = 1
        canLoadMore = true
        if (byUserSwipe.not()) {
            binding.loadingView.isGone = false
        }
        binding.emptyView.isGone = true
        isLoading.value = true
        screenViewLogged = false
        conditionData.pageSize = LIMIT
        conditionData.page = page
        currentRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    /**
     * Shows the no-network message with a refresh action that goes to onEmptyViewActionClicked,
     * and records statusCode on the view.
     */
    private fun displayEmptyViewForError(errorStatusCode: Int) {
        binding.emptyView.apply {
            statusCode = errorStatusCode
            setPresenter(MNCEmptyViewPresenters.WithAction(
                    string(R.string.ymnc_search_no_network),
                    string(R.string.ymnc_search_refresh),
                    onEmptyViewActionClicked
            ))
            isGone = false
        }
    }

    fun setPriceCompareDelegate(delegate: IMNCPriceCompareDelegate?) {
        this.delegate = delegate
    }

    override fun attachViewBinding(viewBinding: ViewBindingImpl) {
        bindingHolder.attachViewBinding(viewBinding)
    }

    override fun detachViewBinding() {
        bindingHolder.detachViewBinding()
    }

    override fun onDestroyView() {
        cancelAllTask()
        detachViewBinding()
        super.onDestroyView()
    }

    override fun onDestroy() {
        delegate = null
        super.onDestroy()
    }

    override val binding: ViewBindingImpl
        get() = bindingHolder.binding

    /**
     * Cancels at most one request and clears the reference, so calling it twice is harmless.
     */
    private fun cancelAllTask() {
        currentRequest?.let {
            it.cancel()
            currentRequest = null
        }
    }

    fun onBackPressed(): Boolean {
        return BackEventDispatcher.onBackPressed()
    }

    /**
     * Sends at most one screen event until screenViewLogged is reset by onStop or handleRefresh.
     */
    @Synchronized private fun logScreenView() {
        if (screenViewLogged) {
            return
        }
        screenViewLogged = true
        tracker.logScreen(conditionData)
    }

    /**
     * Logs one display event per product in this result only, so load-more logs just the new page.
     */
    internal fun logItemsDisplayed(result: PriceCompareResult) {
        result.products.forEach { tracker.logItemDisplayed(conditionData, it) }
    }

    /**
     * Looks up views by id when built; loadingView is lateinit and set in onViewCreated after the
     * stub inflates.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val swipeRefreshLayout: SwipeRefreshLayout = R.id.ymnc_price_compare_chart_swiperefresh.get()
        val recyclerView: RecyclerView = R.id.ymnc_price_compare_list.get()
        val emptyView: MNCEmptyView = R.id.ymnc_price_compare_empty_view.get()
        val loadingViewStub: ViewStub = R.id.ymnc_price_compare_loading_view_stub.get()

        lateinit var loadingView: View
    }

    companion object {

        /**
         * Page size for every request, also used as the full-page test in onLoadMoreFinished.
         */
        private const val LIMIT = 20
        private const val PRODUCT_PRELOAD_THRESHOLD = 10
        private const val FEEBEE_URL_PREFIX = "https://feebee.com.tw/?utm_source=yahoo&utm_medium="

        private const val KEY_SEARCH_CONDITION_DATA = "condition_data"

        /**
         * Stores conditionData.clone() under KEY_SEARCH_CONDITION_DATA. onCreate reads it back,
         * and later code sets page, pageSize and spaceId on the object it reads.
         */
        fun newInstance(conditionData: MNCPartnerSearchConditionData): MNCPriceCompareChartFragment {
            return MNCPriceCompareChartFragment().apply {

                arguments = Bundle().apply {
                    putParcelable(KEY_SEARCH_CONDITION_DATA, conditionData.clone())
                }
            }
        }
    }
}
