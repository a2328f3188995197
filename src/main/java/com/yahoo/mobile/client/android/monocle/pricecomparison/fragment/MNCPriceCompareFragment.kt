/*
 * Shows a paged, filterable price-comparison product list inside a swipe-to-refresh RecyclerView,
 * together with an empty view, a blocking loading view, a filter bar and a back-to-top button. A
 * refresh resets the paging state, cancels any running request and asks the data source for the
 * first page. onFirstPageLoaded either fills the adapter or shows an empty view. After that, the
 * PreloadTrigger scroll listener calls onLoadMoreTriggered, and its results arrive in
 * onLoadMoreFinished to be appended. page, canLoadMore, isLoading, conditionData and
 * currentSearchProductRequest are the state these paths share. Item clicks go to
 * searchPerformListener for navigation and to the tracker for logging.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.SrpBackgroundBehavior
import com.yahoo.mobile.client.android.monocle.fragment.SrpGridLayoutManager
import com.yahoo.mobile.client.android.monocle.fragment.SrpItemLayoutConfig
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.feebeeClickQueryParams
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.getSpanCount
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.PriceCompareProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HotProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.PriceCompareDataSource
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.SrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.PriceCompareFilterBar
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PriceCompareViewModel
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import java.lang.ref.WeakReference

/**
 * The fragment is also the filter bar's open and confirm listener, so a confirmed filter change
 * re-runs the search through handleRefresh.
 */
class MNCPriceCompareFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener {
  /**
   * Read from MonocleEnvironment in onCreate; it supplies the query parameters of the outbound
   * link built in onFeebeeUrlClicked.
   */
  private lateinit var property: MNCAppProperty
  private lateinit var backToTopButton: FloatingActionButton
  private lateinit var emptyView: MNCEmptyView
  private lateinit var loadingView: View
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private lateinit var floatPaginationView: MNCFloatingPagination
  /**
   * Built in onCreate when arguments exist. getTrackingParams builds a fresh one if this is read
   * before then.
   */
  internal lateinit var trackingParams: MNCTrackingParams
  private lateinit var filterBar: PriceCompareFilterBar
  /**
   * The live search condition. page, pageSize, spaceId and filterSet are written into it before
   * each load. onCreate reads it from the arguments and throws if it is missing.
   */
  internal lateinit var conditionData: MNCPartnerSearchConditionData
  /**
   * A snapshot cloned after each successful first page. It is handed to the adapter next to the
   * live conditionData, which later filter changes mutate.
   */
  private var originalConditionData: MNCPartnerSearchConditionData? = null
  /**
   * The last first-page result. It feeds the filter bar and is replaced even when a success
   * delivers null.
   */
  private var searchResult: PriceCompareResult? = null

  /**
   * The guard lets only one more-page request run at a time. It also stops once a page comes back
   * without regular products. Writing page into the shared conditionData means the next first-page
   * refresh must reset it, which handleRefresh does.
   */
  private val onLoadMoreTriggered: () -> Unit = {
    if (isLoading.value != true && canLoadMore) {
      isLoading.value = true
      adapter.notifyLoadMoreStarted()
      conditionData.page = page
      // The request is stored so cancelAllTask can cancel it on refresh or when the view is
      // destroyed.
      currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onLoadMoreFinished))
    }
  }

  /**
   * The next page number to request. handleRefresh resets it to 1, and each successful load
   * increments it, so after the first page it is 2 and after one load-more it is 3.
   */
  internal var page = 1
  /**
   * True from the start of a request until its callback. It starts with no value, which the !=
   * true check treats as not loading.
   */
  internal val isLoading = MutableLiveData<Boolean>()

  /**
   * Becomes false once a more-page result has no regular products; hot products are not
   * considered. Only handleRefresh sets it back to true.
   */
  internal var canLoadMore = true

  /**
   * Fragment-scoped; its viewModelScope is handed to the data source in onCreate.
   */
  private val viewModel: PriceCompareViewModel by viewModels()

  private val itemLayoutConfig = SrpItemLayoutConfig()
  /**
   * Kept so the previous decoration can be removed before a new one is added when the display mode
   * changes; otherwise the decorations would stack.
   */
  private var currentItemDecoration: RecyclerView.ItemDecoration? = null

  private var searchExtListener: IMNCSearchExtListener? = null
  private var searchItemDecorator: IMNCSearchItemDecorator? = null

  /**
   * Holds the fragment only through a WeakReference, because it is registered as a local broadcast
   * receiver for as long as the fragment is attached.
   */
  private val scrollToTopBehavior = ScrollToTopBehavior(WeakReference(this))
  private var backToTopButtonOnClickListener: View.OnClickListener? = null

  /**
   * errorStatusCode and errorMsg are kept so that, when the view is recreated after a failed load,
   * the error empty view can be shown again without reloading.
   */
  private var errorStatusCode: Int = 0
  private var errorMsg: String? = null

  private var searchPerformListener: IMNCSearchPerformListener? = null
  /**
   * The latest request, either first-page or more-page. cancelAllTask cancels it and clears it.
   */
  internal var currentSearchProductRequest: MNCCancellableRequest? = null

  /**
   * Created only once per instance in onCreate. A later onCreate on the same instance finds it set
   * and turns logging off instead.
   */
  internal lateinit var dataSource: PriceCompareDataSource
  internal lateinit var adapter: PriceCompareProductAdapter
  internal lateinit var recyclerView: RecyclerView
  internal lateinit var layoutManager: SrpGridLayoutManager
  internal lateinit var overlayLoadingView: MNCLoadingView
  internal lateinit var tracker: PriceCompareTracker

  /**
   * Set true in onStop and false in onCreate. onResume uses it to log the screen again when the
   * user returns.
   */
  private var fromBackStack = false
  /**
   * Makes logScreenView log at most once until onStop or handleRefresh clears it.
   */
  private var screenViewLogged = false
  internal var queryCountTypeForLog: MNCQueryCountType = MNCQueryCountType.None

  internal var enableTelemetry = true

  /**
   * Navigation callbacks the host implements. All calls go through safe calls, so with no listener
   * set, clicks only log.
   */
  interface IMNCSearchPerformListener {
    fun showProductItemPage(product: MNCProduct)
    fun notifySearchConditionChanged(condition: MNCPartnerSearchConditionData)
    fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct)
    fun showPriceCompareChartPage(conditionData: MNCPartnerSearchConditionData)
    fun showPriceCompareSimilarProductsPage(conditionData: MNCPartnerSearchConditionData)
  }

  /**
   * Receives the result of the request started by handleRefresh.
   */
  private val onFirstPageLoaded: SrpDataLoadedListener = object : SrpDataLoadedListener {
    override fun onFailure(statusCode: Int, message: String?) {
      // Callbacks that arrive while isValid() is false return before touching any views.
      if (!(this@MNCPriceCompareFragment).isValid()) {
        return
      }
      // The request was cancelled
      if (statusCode == -11) {
        return
      }
      errorStatusCode = statusCode
      errorMsg = message
      // -1 marks the error state. setupRecyclerViewAndAdapter checks it to re-show the error view
      // when the view is recreated.
      adapter.totalCount = -1
      isLoading.value = false
      swipeRefreshLayout.isRefreshing = false
      loadingView.visibility = View.GONE

      displayEmptyViewForError(statusCode)

      // The options menu is hidden on failure and shown again on success.
      setMenuVisibility(false)
      updateFilterBar()
      // The sticky filter bar and its margins still follow uiSpec, so the error view sits below
      // the bar when the bar is shown.
      enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
    }

    override fun onSuccess(result: PriceCompareResult?) {
      if (!(this@MNCPriceCompareFragment).isValid()) {
        return
      }
      if (enableTelemetry) {
        TelemetryTracker.stopDurationEvent("search_page_first_load")
      }
      // Stored before the null check. On null, the loading indicators are cleared but the list,
      // menu and empty view stay as they were.
      searchResult = result
      swipeRefreshLayout.isRefreshing = false
      isLoading.value = false
      loadingView.visibility = View.GONE
      if (result == null) {
        return
      }
      setMenuVisibility(true)
      updateFilterBar()

      // Cloned after updateFilterBar, which may apply the default filter set or sort, so the
      // snapshot includes them.
      originalConditionData = conditionData.clone()

      // Regular and hot products are both counted in totalCount.
      adapter.totalCount = result.products.size + result.hotProducts.size
      adapter.clearData()

      // Incremented even when the page is empty, so the next load-more would ask for page 2.
      page++
      if (result.hotProducts.isEmpty() && result.products.isEmpty()) {
        // The no-content view has no action, and in this branch enableStickyFilterBar is not
        // called.
        emptyView.statusCode = -4
        emptyView.setPresenter(MNCEmptyViewPresenters.Default(string(R.string.ymnc_search_no_content)))
        emptyView.visibility = View.VISIBLE
      } else {
        enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
        emptyView.visibility = View.GONE
        adapter.setSearchResultData(result, originalConditionData!!, conditionData, trackingParams)

        // Logs directly rather than through logScreenView, so screenViewLogged stays false after
        // this.
        tracker.logScreen(conditionData)
        logItemsDisplayed(result)
      }
    }
  }

  /**
   * Receives pages after the first one. It never touches the empty view or totalCount.
   */
  internal val onLoadMoreFinished = object : SrpDataLoadedListener {
    override fun onFailure(statusCode: Int, message: String?) {
      if (!(this@MNCPriceCompareFragment).isValid()) {
        return
      }
      isLoading.value = false
      // Only the load-more indicator is hidden. page and canLoadMore stay unchanged, so a later
      // scroll can try the same page again.
      adapter.setLoadingMoreVisible(false)
    }

    override fun onSuccess(result: PriceCompareResult?) {
      if (!(this@MNCPriceCompareFragment).isValid()) {
        return
      }
      isLoading.value = false
      if (result != null) {
        // For example, a successful page 2 moves page to 3. A page that holds only hot products
        // stops further loading.
        page++
        canLoadMore = result.products.isNotEmpty()
        adapter.appendData(result)
        logItemsDisplayed(result)
      } else {
        // A null result hides the indicator but keeps page and canLoadMore, so loading can be
        // triggered again.
        adapter.setLoadingMoreVisible(false)
      }
    }
  }

  /**
   * The retry action of the error empty view. It reports the empty view's reload reason to the
   * extension listener, then does a full refresh with the blocking loading view.
   */
  private val onEmptyViewActionClicked = View.OnClickListener {
    searchExtListener?.onDataReload(conditionData.toSearchConditionData(), emptyView.reloadReason)
    handleRefresh(false)
  }

  /**
   * The click is reported through the view model before the browser intent is launched. Any
   * Throwable from parsing the URL or starting the activity, such as a missing handler, is caught
   * and only printed.
   */
  private val onFeebeeUrlClicked = View.OnClickListener {
    val urlStr = "https://feebee.com.tw/?utm_source=yahoo&utm_medium=" + property.feebeeClickQueryParams
    viewModel.sendFeebeeUrlClickEvent(urlStr)
    try {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
      startActivity(intent)
    } catch (item: Throwable) {
      item.printStackTrace()
    }
  }

  /**
   * The event may come from a view nested inside a hot-product holder, so the enclosing
   * HotProductViewHolder is used when there is one. Items that are not MNCProduct are ignored.
   */
  private val onHotItemClicked = object : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
      // Prefer the enclosing hot product holder
      val holder = event.containerHolders.firstOrNull { it is HotProductViewHolder } ?: event.holder
      val item = holder.getConfiguration().data

      if (item is MNCProduct) {
        openItemPage(item, holder.adapterPosition, event.view)
      }
    }
  }
  /**
   * Registered with childOf(ProductViewHolder), so events can come from child views. A click on
   * the similar-count view opens similar products; a click on any other view opens the item page.
   */
  private val onItemClicked = object : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
      // Prefer the enclosing product holder
      val holder = event.containerHolders.firstOrNull { it is ProductViewHolder } ?: event.holder
      val item = holder.getConfiguration().data

      if (item is MNCPriceCompareProduct) {
        if (event.view.id == R.id.ymnc_srp_item_similar_product_count) {
          openSimilarProductsPage(item)
        } else {
          openPriceCompareItemPage(item, holder.adapterPosition, event.view)
        }
      }
    }
  }

  /**
   * Chart clicks use the clicked holder directly and ignore data that is not
   * MNCPriceCompareProduct.
   */
  private val onChartDdClicked = object : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
      val item = event.holder.getConfiguration().data
      if (item is MNCPriceCompareProduct) {
        openChartPage(item)
      }
    }
  }

  /**
   * Built again each time the layout manager is replaced, because the trigger is bound to the
   * layoutManager current at that moment.
   */
  private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
    return PreloadTrigger(layoutManager, adapter, 10, onLoadMoreTriggered)
  }

  /**
   * Cancels and forgets only the latest stored request.
   */
  private fun cancelAllTask() {
    currentSearchProductRequest?.let {
      it.cancel()
      currentSearchProductRequest = null
    }
  }

  private fun createTrackingParams(): MNCTrackingParams {
    return MNCTrackingParams.buildTrackingParams(TrackingParamsBuilderAction)
  }

  /**
   * Shows the network-error presenter with a retry action wired to onEmptyViewActionClicked. The
   * given status code is stored on the view.
   */
  private fun displayEmptyViewForError(statusCode: Int) {
    emptyView.statusCode = statusCode
    emptyView.setPresenter(MNCEmptyViewPresenters.WithAction(
      string(R.string.ymnc_search_no_network),
      string(R.string.ymnc_search_refresh),
      onEmptyViewActionClicked
    ))
    emptyView.visibility = View.VISIBLE
  }

  /**
   * Sets the presenter and status code but not the visibility; that is left as the caller has it.
   */
  private fun displayEmptyViewForNoContent() {
    emptyView.statusCode = -6
    emptyView.setPresenter(MNCEmptyViewPresenters.Default(string(R.string.ymnc_search_no_content)))
  }

  /**
   * Used when the view is recreated with data already in the adapter. Nothing reloads; it only
   * logs the screen once and tells the extension listener the reason "back".
   */
  private fun handleDataFromBack() {
    emptyView.visibility = View.GONE
    logScreenView()
    searchExtListener?.onDataReload(conditionData.toSearchConditionData(), "back")
  }

  /**
   * Starts a first-page load from scratch. When byUserSwipe is true, the full-screen loading view
   * is skipped because the swipe spinner is already showing.
   */
  private fun handleRefresh(
    byUserSwipe: Boolean
  ) {
    // Cancelled first so an earlier first-page or more-page request stops before the new one
    // replaces the reference.
    cancelAllTask()
    page = 1
    canLoadMore = true
    adapter.notifyLoadMoreStarted()
    if (!byUserSwipe) {
      loadingView.visibility = View.VISIBLE
    }
    emptyView.visibility = View.GONE
    isLoading.value = true

    // Cleared so the next logScreenView after this refresh can log again.
    screenViewLogged = false

    // Each request asks for 20 items, starting at page 1, with the space id from the tracking
    // params as a string.
    conditionData.pageSize = 20
    conditionData.page = page
    conditionData.spaceId = trackingParams.spaceId.toString()
    currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
  }

  /**
   * Every hot product is logged as a hot-item impression. Regular products are logged by type:
   * Chart logs a chart impression, Campaign and General log an item impression, and any other type
   * is not logged.
   */
  internal fun logItemsDisplayed(result: PriceCompareResult) {
    result.hotProducts.forEach {
      tracker.logHotItemDisplayed(conditionData, it)
    }
    result.products.forEach {
      when (it.type) {
        MNCPriceCompareProduct.Type.Chart -> tracker.logChartDdDisplayed(conditionData, it)
        MNCPriceCompareProduct.Type.Campaign -> tracker.logItemDisplayed(conditionData, it)
        MNCPriceCompareProduct.Type.General -> tracker.logItemDisplayed(conditionData, it)
        else -> {}
      }
    }
  }

  /**
   * The flag check and the flag set run under the fragment's monitor, so concurrent callers log
   * only once.
   */
  @Synchronized
  private fun logScreenView() {
    if (screenViewLogged) {
      return
    }
    screenViewLogged = true
    tracker.logScreen(conditionData)
  }

  /**
   * Needs both the group id and the encoded title. If either is missing, the click neither
   * navigates nor logs.
   */
  private fun openChartPage(product: MNCPriceCompareProduct) {
    val groupId = product.productGroupId
    val encodedTitle = product.encodedTitle

    if (groupId != null && encodedTitle != null) {
      val data = MNCPartnerSearchConditionData(_productGroupId = groupId, _encodedTitle = encodedTitle)
      searchPerformListener?.showPriceCompareChartPage(data)
      tracker.logChartDdClicked(data, product)
    }
  }

  /**
   * Hot products go to the regular product item page, and the click is logged as a hot-item click.
   */
  private fun openItemPage(product: MNCProduct, atPosition: Int, clickedView: View) {
    searchPerformListener?.showProductItemPage(product)
    searchExtListener?.onItemClicked(clickedView, product, atPosition)
    tracker.logHotItemClicked(conditionData, product)
  }

  /**
   * Navigation, the extension listener, the view-model click event and the tracker all receive the
   * same product.
   */
  private fun openPriceCompareItemPage(product: MNCPriceCompareProduct, atPosition: Int, clickedView: View) {
    searchPerformListener?.showPriceCompareProductItemPage(product)
    searchExtListener?.onItemClicked(clickedView, product, atPosition)
    viewModel.sendProductClickEvent(product)
    tracker.logItemClicked(conditionData, product)
  }

  /**
   * Needs the encoded title, the image URL and an integer price. "1290" parses to 1290, while
   * "1,290" or "12.5" gives null and the click is ignored.
   */
  private fun openSimilarProductsPage(product: MNCPriceCompareProduct) {
    val encodedTitle = product.encodedTitle
    val imageUrl = product.imageUrl
    val price = product.price?.toIntOrNull()

    if (encodedTitle != null && imageUrl != null && price != null) {
      val data = MNCPartnerSearchConditionData(_encodedTitle = encodedTitle, _image = imageUrl, _price = price)

      searchPerformListener?.showPriceCompareSimilarProductsPage(data)
      tracker.logSimilarCountClicked(data, product)
    }
  }

  /**
   * When uiSpec disables the button, it is hidden and nothing else is set up. This also runs again
   * after every display-mode change.
   */
  private fun setupBackToTopButton() {
    if (!conditionData.uiSpec.isShowBackToTopButton) {
      backToTopButton.visibility = View.GONE
      return
    }

    // Hides the button, then scrolls to position 0 through the same behavior the broadcast uses.
    backToTopButtonOnClickListener = View.OnClickListener {
      backToTopButton.hide()
      scrollToTopBehavior.scrollToTop()
    }
    backToTopButton.setOnClickListener(backToTopButtonOnClickListener)

    // The bottom margin becomes getDpInt(16) plus backToTopGap converted from dp. At density 2.0
    // with a gap of 24, that adds 48 px. With a gap of 0 or less, the layout's own margin is kept.
    if (conditionData.uiSpec.backToTopGap > 0) {
      val defaultGap = getDpInt(16)
      val customerGap = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        conditionData.uiSpec.backToTopGap.toFloat(),
        resources.displayMetrics
      ).toInt()

      val params = backToTopButton.layoutParams as CoordinatorLayout.LayoutParams
      params.bottomMargin = defaultGap + customerGap
      backToTopButton.layoutParams = params
    }
  }

  /**
   * An empty filter set gets the defaults; a non-empty one keeps its filters and only has the
   * available sort applied. This runs before the first load and on every filter bar update.
   */
  private fun setupDefaultFilter() {
    if (conditionData.filterSet.isEmpty()) {
      conditionData.applyDefaultFilterSet()
    } else {
      conditionData.applyAvailableSort()
    }
  }

  /**
   * The child fragment manager is passed through a WeakReference, and the fragment itself handles
   * both the open and confirm events.
   */
  private fun setupFilterBar() {
    filterBar.tracker = tracker
    filterBar.setFragmentManager(WeakReference(childFragmentManager))
    filterBar.setOnFilterOpenListener(this)
    filterBar.onFilterConfirmListener = this
  }

  /**
   * Rebuilds the layout manager, span lookup, item decoration and preload listener so they all
   * match the adapter's current display mode and span count.
   */
  private fun setupLayoutManager() {
    val mode = adapter.displayMode
    val spanCount = mode.getSpanCount()
    layoutManager = SrpGridLayoutManager(requireContext(), spanCount)
    layoutManager.spanSizeLookup = itemLayoutConfig.createSpanSizeLookup(spanCount, adapter)
    recyclerView.layoutManager = layoutManager

    currentItemDecoration?.let {
      recyclerView.removeItemDecoration(it)
    }
    currentItemDecoration = itemLayoutConfig.createItemDecoration(spanCount)
    recyclerView.addItemDecoration(currentItemDecoration!!)

    // This removes every scroll listener, including the old PreloadTrigger that is bound to the
    // replaced layout manager.
    recyclerView.clearOnScrollListeners()
    recyclerView.addOnScrollListener(buildPreloadScrollListener())

    val context = requireThemedContext()
    val bgManager = SrpBackgroundBehavior(context)
    bgManager.setup(recyclerView, mode)
  }

  /**
   * The stub is inflated on each view creation. Making the view clickable lets it consume touches
   * while it covers the list.
   */
  private fun setupLoadingView() {
    val myView = requireView()
    val viewStub = myView.findViewById<ViewStub>(R.id.ymnc_srp_loading_view_stub)
    loadingView = viewStub.inflate()
    loadingView.visibility = View.GONE
    loadingView.isClickable = true
  }

  /**
   * If no adapter exists yet, one is created and the first load starts. If the view is being
   * recreated, the existing adapter is reused and the error, no-content or data state is restored
   * from totalCount without reloading.
   */
  private fun setupRecyclerViewAndAdapter() {

    if (!this::adapter.isInitialized) {
      emptyView.visibility = View.GONE
      adapter = PriceCompareProductAdapter(requireThemedContext())

      setupDefaultFilter()
      searchExtListener?.onDataReload(conditionData.toSearchConditionData(), "first_display")

      handleRefresh(false)
    } else {
      // -1 means the last load failed, 0 means it returned nothing, and any other value means data
      // is present.
      if (adapter.totalCount == -1) {
        displayEmptyViewForError(errorStatusCode)
      } else if (adapter.totalCount == 0) {
        displayEmptyViewForNoContent()
      } else {
        handleDataFromBack()
      }
      requireActivity().invalidateOptionsMenu()
      updateFilterBar()
      enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
    }

    // The click hooks and layout manager are applied on every view creation, because the
    // RecyclerView is new each time while the adapter is kept.
    adapter.onFeebeeUrlClickListener = onFeebeeUrlClicked

    adapter.eventHub {
      setOnClickListener(HotProductViewHolder::class.java, onHotItemClicked)
      setOnClickListener(childOf(ProductViewHolder::class.java), onItemClicked)
      setOnClickListener(ChartDdViewHolder::class.java, onChartDdClicked)
    }
    setupLayoutManager()
    recyclerView.adapter = adapter
  }

  /**
   * A pull resets the query-count type to None, reports "pull_to_refresh" and reloads without the
   * blocking loading view. The spinner takes its color from the theme attribute.
   */
  private fun setupSwipeRefreshLayout() {
    swipeRefreshLayout.setOnRefreshListener {
      queryCountTypeForLog = MNCQueryCountType.None
      searchExtListener?.onDataReload(conditionData.toSearchConditionData(), "pull_to_refresh")
      handleRefresh(true)
    }
    val refreshColor = requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive)
    swipeRefreshLayout.setColorSchemeColors(refreshColor)
  }

  /**
   * Reapplies the default filter or sort before handing the condition, the last result and a fresh
   * default filter set to the bar.
   */
  private fun updateFilterBar() {
    setupDefaultFilter()
    filterBar.setData(
      conditionData,
      searchResult,
      MNCPartnerUiFilterSet.createDefaultFilterSet(),
      getTrackingParams()
    )
  }

  /**
   * When the bar is shown, its height becomes the top margin of both the list container and the
   * empty view; when it is hidden, the margin is 0 so content starts at the top.
   */
  public fun enableStickyFilterBar(enable: Boolean) {
    var barMargin = resources.getDimensionPixelSize(R.dimen.ymnc_filterbar_height_v2)
    if (enable) {
      filterBar.visibility = View.VISIBLE
    } else {
      filterBar.visibility = View.GONE
      barMargin = 0
    }
    val params = swipeRefreshLayout.layoutParams as CoordinatorLayout.LayoutParams
    params.setMargins(0, barMargin, 0, 0)

    val emptyParams = emptyView.layoutParams as CoordinatorLayout.LayoutParams
    emptyParams.setMargins(0, barMargin, 0, 0)
  }

  /**
   * Reads the lateinit adapter, so calling this before the view is set up throws.
   */
  public fun getDisplayMode(): MNCDisplayMode {
    return adapter.displayMode
  }

  /**
   * Before onCreate has set conditionData, this falls back to the arguments and throws if they
   * hold no condition.
   */
  public fun getSearchCondition(): MNCPartnerSearchConditionData {
    return if (this::conditionData.isInitialized) {
      conditionData
    } else {
      requireNotNull(arguments?.getParcelable<MNCPartnerSearchConditionData>(ARG_PARAM_CONDITION_DATA))
    }
  }

  public fun getTitle(): String? {
    return getSearchCondition().keyword
  }

  /**
   * The fallback builds new params on each call and does not store them.
   */
  fun getTrackingParams(): MNCTrackingParams {
    return if (this::trackingParams.isInitialized) {
      trackingParams
    } else {
      createTrackingParams()
    }
  }

  /**
   * Lets other components scroll this list to the top with a local broadcast of
   * "action_request_scroll_to_top". onDetach unregisters the receiver.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    LocalBroadcastManager.getInstance(requireContext())
        .registerReceiver(
            scrollToTopBehavior,
            IntentFilter("action_request_scroll_to_top")
        )
  }

  public fun onBackPressed(): Boolean {
    return BackEventDispatcher.onBackPressed()
  }

  /**
   * Arguments are read on every call. If dataSource is already set, this instance has been created
   * before, so i13n logging and telemetry are turned off for it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    fromBackStack = false

    arguments?.run {
      conditionData = checkNotNull(getParcelable<MNCPartnerSearchConditionData>(ARG_PARAM_CONDITION_DATA)) { "searchConditionData is missing" }
      trackingParams = createTrackingParams()
    }
    property = MonocleEnvironment.appProperty

    if (!this::dataSource.isInitialized) {
      dataSource = PriceCompareDataSource(viewModel.viewModelScope)
    } else {
      conditionData.uiSpec.shouldLogI13n = false
      enableTelemetry = false
    }

    // The tracker is created once, with the tracking params of the first onCreate.
    if (!this::tracker.isInitialized) {
      tracker = PriceCompareTracker(trackingParams)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.ymnc_fragment_price_compare, container, false)
  }

  override fun onDestroy() {
    searchExtListener = null
    backToTopButtonOnClickListener = null
    searchItemDecorator = null
    super.onDestroy()
  }

  /**
   * Cancels the request because its callbacks touch views. It also detaches the adapter and scroll
   * listeners from the old RecyclerView, while keeping the adapter for the next view.
   */
  override fun onDestroyView() {
    cancelAllTask()
    recyclerView.clearOnScrollListeners()
    recyclerView.adapter = null
    super.onDestroyView()
  }

  override fun onDetach() {
    LocalBroadcastManager.getInstance(ContextRegistry.getApplicationContext())
        .unregisterReceiver(scrollToTopBehavior)

    super.onDetach()
  }

  /**
   * Only the display-mode button is handled here; clicks on other filter views are ignored.
   */
  override fun onFilterClicked(view: View, filterTitle: String) {
    if (view.id == R.id.ymnc_filter_bar_display_mode) {
      toggleDisplayMode()
    }
  }

  /**
   * filterSet must be an MNCPartnerUiFilterSet, or the cast throws. The new filters are copied
   * into the live condition before the bar update, the reload and the host notification.
   */
  override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {
    conditionData.filterSet.copyFrom(filterSet as MNCPartnerUiFilterSet)
    filterBar.setData(
      conditionData,
      searchResult,
      MNCPartnerUiFilterSet.createDefaultFilterSet(),
      getTrackingParams()
    )

    searchExtListener?.let {
      it.onDataReload(
        conditionData.toSearchConditionData(),
        "filter_changed"
      )
    }
    handleRefresh(false)
    searchPerformListener?.notifySearchConditionChanged(conditionData)
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val inflater = super.onGetLayoutInflater(savedInstanceState)
    // Depends on conditionData, which onCreate sets before the fragment asks for its layout
    // inflater.
    val themeWrapper = requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId)
    return inflater.cloneInContext(themeWrapper)
  }

  override fun onResume() {
    super.onResume()
    // Logs again only when returning after onStop and only when the list is showing rather than an
    // empty view.
    if (fromBackStack) {
      if (emptyView.visibility == View.GONE) {
        logScreenView()
      }
    }
  }

  override fun onStop() {
    // Clearing the flag lets the screen view be logged again on the next resume.
    fromBackStack = true
    screenViewLogged = false
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    recyclerView = view.findViewById(R.id.ymnc_srp_list)
    emptyView = view.findViewById(R.id.ymnc_srp_emptyview)
    swipeRefreshLayout = view.findViewById(R.id.ymnc_srp_swiperefresh)
    floatPaginationView = view.findViewById(R.id.ymnc_floating_pagination)
    backToTopButton = view.findViewById(R.id.ymnc_srp_back_top_top_button)
    overlayLoadingView = view.findViewById(R.id.ymnc_srp_overlay_loading_view)
    filterBar = view.findViewById(R.id.ymnc_filter_bar_view)

    // The loading view and filter bar must exist before setupRecyclerViewAndAdapter, because
    // handleRefresh shows the loading view and the restore path updates the bar.
    setupLoadingView()
    setupFilterBar()
    setupRecyclerViewAndAdapter()
    setupBackToTopButton()
    setupSwipeRefreshLayout()
  }

  public fun refreshForConditionChanged() {
    handleRefresh(false)
  }

  /**
   * A null mode is ignored. The uiSpec is changed only by a user choice or when no user choice was
   * made, so a programmatic mode never overwrites one.
   */
  public fun setDisplayMode(
    newMode: MNCDisplayMode?,
    fromUser: Boolean
  ) {
    if (newMode == null) {
      return
    }
    if (fromUser || !conditionData.uiSpec.isDisplayModeSetFromUser) {
      conditionData.uiSpec.setDisplayMode(newMode, fromUser)
    }
    val currentMode = adapter.displayMode
    // On a change, the first visible position is kept and restored after the rebuild. For example,
    // item 7 at the top in grid mode is still at the top in list mode.
    if (newMode != currentMode) {
      adapter.displayMode = newMode
      val lastVisibleItem = layoutManager.findFirstVisibleItemPosition()
      setupLayoutManager()
      setupBackToTopButton()

      // Set the adapter again so all holders are recreated for the new layout
      recyclerView.adapter = adapter
      layoutManager.scrollToPosition(lastVisibleItem)
    }

    // The button is updated even when the mode did not change.
    filterBar.updateDisplayModeButton(newMode == MNCDisplayMode.List)
  }

  public fun setSearchExtListener(listener: IMNCSearchExtListener?) {
    this.searchExtListener = listener
  }

  public fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
    searchPerformListener = listener
  }

  /**
   * Flips between List and Grid as a user choice and saves the new mode in PreferenceUtils.
   */
  public fun toggleDisplayMode() {
    var newMode = if (adapter.displayMode == MNCDisplayMode.List) MNCDisplayMode.Grid else MNCDisplayMode.List
    setDisplayMode(newMode, true)
    PreferenceUtils.userDisplayMode = newMode
  }

  /**
   * Scrolls the list to the top when the local broadcast arrives or when the back-to-top button is
   * pressed.
   */
  public class ScrollToTopBehavior(private val fragmentRef: WeakReference<MNCPriceCompareFragment>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
      scrollToTop()
    }

    public fun scrollToTop() {
      // Does nothing once the fragment has been collected.
      fragmentRef.get()?.layoutManager?.scrollToPosition(0)
    }
  }

  public companion object {
    private const val TAG = "MNCPriceCompareFragment"
    private const val ARG_PARAM_CONDITION_DATA = "arg_search_conditions"

    /**
     * Stores the condition under the argument key that onCreate reads, and enables the options
     * menu that onFirstPageLoaded shows or hides.
     */
    @JvmStatic
    fun newInstance(conditionData: MNCPartnerSearchConditionData): MNCPriceCompareFragment {
      val fragment = MNCPriceCompareFragment()
      val args = Bundle()
      args.putParcelable(ARG_PARAM_CONDITION_DATA, conditionData)
      fragment.arguments = args
      fragment.setHasOptionsMenu(true)
      return fragment
    }
  }
}
