/*
 * Shows a paginated list of merchants for a search condition passed in the fragment arguments.
 * `newInstance` stores the condition; `onCreate` prepares it with limit PAGE_SIZE, offset 0, the
 * merchant target and the sort options. `onViewCreated` builds the adapter the first time and
 * calls `handleRefresh`, which fetches the first page into `onFirstPageLoaded`; scrolling then
 * fetches later pages through `PreloadTrigger` into `onLoadMoreCompleted`. All requests share
 * `conditionData`'s offset, `adapter.totalCount` (-1 after an error, 0 while refreshing or when
 * empty) and the `isLoading` flag that keeps fetches from overlapping. Item, sort and empty-view
 * clicks send tracking events and hand navigation to `IMNCSearchPerformListener`.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MerchantListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantCountViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetStatus
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCSortPopupWindow
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import java.util.UUID

class MNCMerchantListFragment : Fragment() {

    /**
     * Set in onCreate from the arguments and then changed in place: its offset moves with every
     * page, and its filter set changes when a sort option is picked. The same object goes to every
     * request and to the adapter.
     */
    private lateinit var conditionData: MNCSearchConditionData
    private lateinit var property: MNCAppProperty
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: MNCEmptyView
    private lateinit var adapter: MerchantListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadingView: View
    /**
     * Starts as the configured default merchant sort id and is replaced by the chosen option id;
     * `findMerchantSelection` turns it into a list index.
     */
    private var currentSortId: Int = 0
    /**
     * Created on first use and reused for later openings.
     */
    private var sortPopupWindow: MNCSortPopupWindow? = null
    /**
     * Handle of the latest request. `handleRefresh` and `onDestroyView` use it to cancel that
     * request.
     */
    private var currentTaskId: UUID? = null
    private lateinit var trackingParams: MNCTrackingParams
    /**
     * Guard that makes `logScreenView` send once; `handleRefresh` and `onStop` clear it.
     */
    private var screenViewLogged: Boolean = false
    /**
     * Set in onStop so that onResume after returning to this fragment logs the screen view again.
     */
    private var isFromBackStack: Boolean = false
    /**
     * Kept so that a view recreated after an error can show the error empty view again with the
     * same status code.
     */
    private var errorStatusCode: Int = 0
    private var errorMsg: String? = null
    /**
     * Parallel lists of sort option ids and names; set only when both lists from the config are
     * non-empty.
     */
    private var optionIds: List<Int>? = null
    private var optionNames: List<String>? = null
    /**
     * Time the sort popup last closed, used to ignore reopen requests that come within 500 ms.
     */
    private var popupWindowDismissTime: Long = 0

    private var searchPerformListener: IMNCSearchPerformListener? = null
    /**
     * True while a first-page or load-more request is in flight; the preload trigger skips work
     * while it is true.
     */
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * Runs at construction, before onCreate. In functional tests it registers `isLoading` as a
     * busy resource that counts as busy while the value is true.
     */
    init {
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) { register("isLoading").busyOn<Boolean>(isLoading, true) }
        }
    }

    /**
     * Decided in onCreate; when false, taps on the count row's sort button are ignored.
     */
    private var showSortButton: Boolean = false

    /**
     * Keyword of `searchCondition`, so it can be read even before onCreate has run.
     */
    val title: String?
        get() = searchCondition.keyword

    /**
     * Before onCreate sets `conditionData`, this reads the condition straight from the arguments;
     * `requireNotNull` throws if it is absent.
     */
    val searchCondition: MNCSearchConditionData
        get() {
            if (::conditionData.isInitialized) {
                return conditionData
            } else {
                return requireNotNull(arguments?.getParcelable(ARGUMENT_CONDITION_DATA))
            }
        }

    /**
     * Before onCreate this returns newly built params on every call. After onCreate it returns the
     * instance stored there.
     */
    fun getTrackingParams(): MNCTrackingParams {
        if (::trackingParams.isInitialized) {
            return trackingParams
        } else {
            return createTrackingParams()
        }
    }

    /**
     * Click handler for `MerchantItemViewHolder` rows. A tap on the like view only sends a
     * tracking event. A tap anywhere else opens the merchant page, records the store in search
     * history and tracks the position. Rows whose data is not an `MNCSeller` are ignored.
     */
    private val onMerchantClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val view = event.view
            (holder.getConfiguration().data as? MNCSeller)?.let { merchant ->
                if (view.id == R.id.ymnc_frp_item_like) {
                    val button = view as MNCLikeButton
                    // The status is taken from the button's `isLiked` at the moment the click is
                    // handled: Add when it is liked, Remove otherwise.
                    val targetStatus = if (button.isLiked) MNCTrackTargetStatus.Add else MNCTrackTargetStatus.Remove
                    TrackEventName.MerchantListingLikeClicked.createEvent(getTrackingParams(), conditionData)
                            .withSearchKeyword()
                            .withTargetId(merchant)
                            .withTargetStatus(targetStatus)
                            .send()
                } else {
                    searchPerformListener?.showMerchantPage(merchant)
                    MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(merchant.storeName, MNCSuggestionType.Merchant, MNCSeller::class.java, merchant)
                    TrackEventName.MerchantListingItemClicked.createEvent(getTrackingParams(), conditionData)
                            .withSearchKeyword()
                            .withTargetId(merchant)
                            .withLinkPosition(holder.adapterPosition)
                            .send()
                }
            }
        }
    }

    /**
     * Same flow as `onMerchantClicked`, but for `MerchantItemViewHolderV2` rows, whose like view
     * is an `MNCTrackButton`.
     */
    private val onMerchantClickedV2 = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val view = event.view
            (holder.getConfiguration().data as? MNCSeller)?.let { merchant ->
                if (view.id == R.id.ymnc_frp_item_like) {
                    val button = view as MNCTrackButton
                    val targetStatus = if (button.isLiked) MNCTrackTargetStatus.Add else MNCTrackTargetStatus.Remove
                    TrackEventName.MerchantListingLikeClicked.createEvent(getTrackingParams(), conditionData)
                            .withSearchKeyword()
                            .withTargetId(merchant)
                            .withTargetStatus(targetStatus)
                            .send()
                } else {
                    searchPerformListener?.showMerchantPage(merchant)
                    MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(merchant.storeName, MNCSuggestionType.Merchant, MNCSeller::class.java, merchant)
                    TrackEventName.MerchantListingItemClicked.createEvent(getTrackingParams(), conditionData)
                            .withSearchKeyword()
                            .withTargetId(merchant)
                            .withLinkPosition(holder.adapterPosition)
                            .send()
                }
            }
        }
    }

    /**
     * Opens the sort popup under the count row's sort button, with the arrow at the button's
     * horizontal center.
     */
    private val onSortButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (!showSortButton) {
                return
            }

            val countViewHolder = event.holder as MerchantCountViewHolder

            // An index into `optionIds`, or null when no sort is set; null is passed on as -1.
            val optionId = findMerchantSelection()

            val sortButton = countViewHolder.sortButton
            val location = IntArray(2)
            sortButton.getLocationOnScreen(location)
            // Screen x of the button's center, e.g. left 300 px and width 80 px gives 340.
            val x = location[0] + (sortButton.width / 2)

            openSortPopupWindow(
                    sortButton, optionId ?: -1, x, 0, 0,
                    object : MNCSortPopupWindow.OnSortClickListener {
                        override fun onSortClicked(view: View, optionId: Int, optionName: String) {
                            currentSortId = optionId
                            onSortPopupWindowItemClicked.onSortClicked(view, optionId, optionName)
                        }
                    }
            )
        }
    }

    /**
     * Applies the chosen option as a filter, replacing the existing one, then reloads from the
     * first page with the full loading overlay and sends a sort tracking event.
     */
    private val onSortPopupWindowItemClicked = object : MNCSortPopupWindow.OnSortClickListener {
        override fun onSortClicked(view: View, optionId: Int, optionName: String) {
            currentSortId = optionId
            conditionData.filterSet.updateFilter(MNCUiFilter.Builder()
                    .setId(optionId).setName(optionName).build(), true)
            handleRefresh(false)

            TrackEventName.MerchantListingSortClicked.createEvent(getTrackingParams(), conditionData)
                    .withContentType("排序")
                    .withContentName("排序_$optionName")
                    .send()
        }
    }

    /**
     * First-page handler. `handleRefresh` passes it wrapped in `WeakResponseListener`. Both
     * callbacks return early when `isValid()` is false for the fragment, so they leave the views
     * untouched.
     */
    private val onFirstPageLoaded = object : ResponseListener<MNCSearchResult> {
        override fun onFailure(statusCode: Int, msg: String?) {
            if (!this@MNCMerchantListFragment.isValid()) {
                return
            }

            errorStatusCode = statusCode
            errorMsg = msg
            // -1 marks the error state; `onEmptyViewActionClicked` and a recreated view both check
            // for it.
            adapter.totalCount = -1
            isLoading.value = false
            swipeRefreshLayout.isRefreshing = false
            loadingView.visibility = View.GONE
            displayEmptyViewForError(statusCode)
            // Hides this fragment's options menu while the error is shown; a successful load shows
            // it again.
            setMenuVisibility(false)
        }

        override fun onSuccess(result: MNCSearchResult) {
            if (!this@MNCMerchantListFragment.isValid()) {
                return
            }
            swipeRefreshLayout.isRefreshing = false
            isLoading.value = false
            setMenuVisibility(true)
            adapter.totalCount = result.total

            // The first page covers offsets 0 to 9, so the next page starts at PAGE_SIZE. With
            // total 25, later pages load at 10 and 20, then offset 30 stops further loads.
            conditionData.setOffset(PAGE_SIZE)

            // A refresh replaces the whole list, so old rows are dropped and the list scrolls back
            // to the top.
            adapter.clearData()
            layoutManager.scrollToPosition(0)
            if (result.total > 0) {
                adapter.setSearchResultData(result, conditionData, getTrackingParams())
                loadingView.visibility = View.GONE
                logScreenView()
            } else {
                loadingView.visibility = View.GONE
                displayEmptyViewForNoContent()
            }
        }
    }

    /**
     * Load-more handler, passed to the API client without a wrapper. On failure the offset is left
     * unchanged, so the next preload asks for the same page again.
     */
    internal val onLoadMoreCompleted: ResponseListener<MNCSearchResult> = object : ResponseListener<MNCSearchResult> {
        override fun onFailure(statusCode: Int, msg: String?) {
            if (!this@MNCMerchantListFragment.isValid()) {
                return
            }
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }

        override fun onSuccess(result: MNCSearchResult) {
            if (!this@MNCMerchantListFragment.isValid()) {
                return
            }
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
            // The offset moves forward by a full page even when the page came back empty, so
            // loading still reaches `totalCount` and stops.
            conditionData.setOffset(conditionData.offset + PAGE_SIZE)
            val newMerchants = result.sellers
            if (!newMerchants.isEmpty()) {
                adapter.appendData(newMerchants)
            }
        }
    }

    /**
     * Shared by both empty views. After an error (totalCount -1) it retries; when there were no
     * results it hands the condition to the search page.
     */
    private val onEmptyViewActionClicked = View.OnClickListener {
        if (adapter.totalCount == -1) {
            // If encountered error, refresh
            handleRefresh(false)
        } else {
            searchPerformListener?.showSearchPage(conditionData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sort options come from the filter bar config; the sort button is enabled only when both
        // ids and display strings exist.
        property = MonocleEnvironment.appProperty
        val filterBarConfig = property.filterBarConfig
        currentSortId = filterBarConfig.getDefaultMerchantSortId()

        val ids = filterBarConfig.getMerchantSortIds()
        val strs = filterBarConfig.getMerchantSortStrings(requireContext())
        showSortButton = !ids.isEmpty() && !strs.isEmpty()
        if (showSortButton) {
            optionIds = ids.toList()
            optionNames = strs.toList()
        }

        val bundle = arguments
        // Arguments without a condition make onCreate throw, so `newInstance` is the expected way
        // to build this fragment.
        val searchConditionData: MNCSearchConditionData? = bundle?.getParcelable(ARGUMENT_CONDITION_DATA)
        if (searchConditionData != null) {
            conditionData = searchConditionData

            // Each new instance starts at the first page with PAGE_SIZE items, targets merchants
            // and applies the default filter set.
            searchConditionData.setLimit(PAGE_SIZE)
            searchConditionData.setOffset(0)
            searchConditionData.searchTarget = MNCSearchConditionData.SearchTarget.Merchant
            searchConditionData.applyDefaultFilterSet()

            trackingParams = createTrackingParams()
            val tp = trackingParams
            // The listing space id is copied onto the condition as a string.
            conditionData.spaceId = tp.spaceId.toString()
        } else {
            throw IllegalStateException("searchConditionData is missing")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_search_flagship, container, false)
    }

    override fun onDestroy() {
        searchPerformListener = null
        super.onDestroy()
    }

    /**
     * Cancels any request still pending and detaches the adapter. The `adapter` field stays set,
     * so the next onViewCreated takes the restore branch instead of reloading.
     */
    override fun onDestroyView() {
        currentTaskId?.let {
            MonocleApiClient.cancelRequest(it)
            currentTaskId = null
        }
        adapter.destroy()
        recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Re-themes inflation with the condition's forced theme id; this depends on `conditionData`,
     * which onCreate has already set.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    override fun onResume() {
        super.onResume()
        if (isFromBackStack) {
            logScreenView()
        }
    }

    override fun onStop() {
        // Reset so that we can send screen view on next onResume.
        screenViewLogged = false
        // Makes the next onResume log the screen view.
        isFromBackStack = true
        super.onStop()
    }

    /**
     * Wires the list views; runs again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val styledAttrs = requireThemedContext().getStyledAttrs()
        swipeRefreshLayout = view.findViewById(R.id.ymnc_flagship_list_swiperefresh)
        swipeRefreshLayout.setOnRefreshListener { handleRefresh(true) }
        swipeRefreshLayout.setColorSchemeColors(styledAttrs.getColor(R.attr.ymncLinkActive))

        // The stub is inflated on every view creation; the overlay starts hidden and is clickable
        // so it takes touches while shown.
        loadingView = view.findViewById<ViewStub>(R.id.ymnc_merchant_list_loading_stub).inflate()
        loadingView.visibility = View.GONE
        loadingView.isClickable = true

        recyclerView = view.findViewById(R.id.ymnc_flagship_list)
        emptyView = view.findViewById(R.id.ymnc_flagship_list_emptyview)
        // The first creation builds the adapter and starts loading. A later creation, such as a
        // return from the back stack, keeps the loaded data and only restores the empty view or
        // screen view from `totalCount`.
        if (!::adapter.isInitialized) {
            adapter = MerchantListAdapter(requireThemedContext(), showSortButton)
            emptyView.visibility = View.GONE

            handleRefresh(false)

            // Update search condition, given the current load is newly started instead of restored from back stack
            searchPerformListener?.notifySearchConditionChanged(conditionData)
        } else {

            // -1 means the last first-page load failed, 0 means it returned nothing, and anything
            // else means rows are present.
            if (adapter.totalCount == -1) {
                displayEmptyViewForError(errorStatusCode)
            } else if (adapter.totalCount == 0) {
                displayEmptyViewForNoContent()
            } else {
                emptyView.visibility = View.GONE
                logScreenView()
            }
            requireActivity().invalidateOptionsMenu()
        }

        // Click handlers are registered per view-holder class on the event hub each time the view
        // is created.
        adapter.eventHub {
            setOnClickListener(MerchantItemViewHolder::class.java, onMerchantClicked)
            setOnClickListener(MerchantItemViewHolderV2::class.java, onMerchantClickedV2)
            setOnClickListener(MerchantCountViewHolder::class.java, onSortButtonClicked)
        }

        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // Item animations are turned off for this list.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(buildLoadMoreScrollListener())
        recyclerView.adapter = adapter
    }

    /**
     * Fires from scrolling, through `PreloadTrigger`, to fetch the next page. It does nothing
     * while a request is running and stops once the offset reaches `totalCount`. Example: total 25
     * and offset 30, so no request is made.
     */
    private fun buildLoadMoreScrollListener(): RecyclerView.OnScrollListener {
        return PreloadTrigger(layoutManager, adapter) {
            if (isLoading.value == true) {
                return@PreloadTrigger
            }

            if (adapter.totalCount == 0 || conditionData.offset >= adapter.totalCount) {
                isLoading.value = false
            } else {
                // The adapter change and the request are posted to run after the scroll callback.
                // `isLoading` is set to true right away, so triggers that fire before the post
                // runs are ignored.
                recyclerView.post {
                    adapter.setLoadingMoreVisible(true)
                    currentTaskId = MonocleApiClient.getMerchantList(property, conditionData, onLoadMoreCompleted)
                }
                isLoading.value = true
            }
        }
    }

    /**
     * Restarts loading from the first page. It cancels the tracked request, resets the offset and
     * `totalCount` to 0, and clears the screen-view guard. The loading overlay is shown only when
     * the refresh did not come from a swipe, which shows its own spinner.
     */
    private fun handleRefresh(fromSwipe: Boolean) {
        currentTaskId?.let { MonocleApiClient.cancelRequest(it) }
        conditionData.setOffset(0)
        adapter.totalCount = 0
        if (!fromSwipe) {
            loadingView.visibility = View.VISIBLE
        }
        emptyView.visibility = View.GONE
        isLoading.value = true
        screenViewLogged = false
        currentTaskId = MonocleApiClient.getMerchantList(property, conditionData, WeakResponseListener.from(onFirstPageLoaded))
    }

    /**
     * Cleared again in onDestroy.
     */
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    /**
     * Shows the no-results message with a status code of -4. Because `totalCount` is not -1 here,
     * its action opens the search page.
     */
    private fun displayEmptyViewForNoContent() {
        emptyView.statusCode = -4
        emptyView.setPresenter(MNCEmptyViewPresenters.WithAction(
                string(R.string.ymnc_find_store_no_content),
                string(R.string.ymnc_find_store_no_content_action),
                onEmptyViewActionClicked))
        emptyView.visibility = View.VISIBLE
        logEmptyView()
    }

    /**
     * Shows the network error message with the request's status code; its action retries because
     * `totalCount` is -1.
     */
    private fun displayEmptyViewForError(statusCode: Int) {
        emptyView.statusCode = statusCode
        emptyView.setPresenter(MNCEmptyViewPresenters.WithAction(
                string(R.string.ymnc_search_no_network),
                string(R.string.ymnc_search_refresh),
                onEmptyViewActionClicked))
        emptyView.visibility = View.VISIBLE
        logErrorView()
    }

    /**
     * Sends the listing screen view at most once until `screenViewLogged` is cleared by
     * `handleRefresh` or `onStop`.
     */
    @Synchronized
    private fun logScreenView() {
        if (screenViewLogged) {
            return
        }
        screenViewLogged = true

        TrackEventName.SearchMerchantListing.createScreenView(MNCSpaceId.SearchMerchantListing, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .send()
    }

    private fun logErrorView() {
        TrackEventName.SearchErrorPage.createScreenView(MNCSpaceId.SearchErrorPage, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .send()
    }

    private fun logEmptyView() {
        TrackEventName.SearchMerchantNoResult.createScreenView(MNCSpaceId.SearchMerchantNoResult, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .send()
    }

    /**
     * Creates tracking params for this page.
     */
    private fun createTrackingParams(): MNCTrackingParams {
        return MNCTrackingParams.buildTrackingParams { setSpaceId(MNCSpaceId.SearchMerchantListing) }
    }

    /**
     * Open sort popup window.
     *
     * @param v                The view to anchor sort pop up.
     * @param selectedItem     The index of the selected sort option.
     * @param arrowLocationX   The X location of sort button in pixels
     * @param offsetX          Additional offset x from the view
     * @param offsetY          Additional offset y from the view
     * @param sortClickListener The click listener.
     */
    private fun openSortPopupWindow(
            v: View, selectedItem: Int, arrowLocationX: Int,
            offsetX: Int, offsetY: Int,
            sortClickListener: MNCSortPopupWindow.OnSortClickListener) {
        // Does nothing when no sort options were configured.
        if (optionIds == null || optionNames == null) {
            return
        }

        if (optionIds!!.isEmpty() || optionNames!!.isEmpty()) {
            return
        }

        // Ignores opening requests within 500 ms after the popup closed.
        val now = System.currentTimeMillis()
        if (now - popupWindowDismissTime < 500) {
            return
        }

        // The popup is built once and reused; data, listener and dismiss handler are set again on
        // each opening.
        var popupWindow = sortPopupWindow
        if (popupWindow == null) {
            popupWindow = MNCSortPopupWindow(requireThemedContext())
            sortPopupWindow = popupWindow
        }
        popupWindow.setData(optionIds!!, optionNames!!, selectedItem, arrowLocationX)
        popupWindow.setSortClickListener(sortClickListener)
        popupWindow.setOnDismissListener {
            popupWindowDismissTime = System.currentTimeMillis()
        }
        // A popup that is already showing gets the new data but is not shown a second time.
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(v, offsetX, offsetY)
        }
    }

    /**
     * Returns the index of `currentSortId` in `optionIds`, e.g. ids [3, 5, 7] with current 5 gives
     * 1. It returns -1 when the id is not in the list, and null when the id is 0 or less or there
     * are no options.
     */
    private fun findMerchantSelection(): Int? {
        if (currentSortId > 0 && optionIds != null && !optionIds!!.isEmpty()) {
            return optionIds!!.indexOf(currentSortId)
        }
        return null
    }

    /**
     * Interface of search perform actions.
     */
    interface IMNCSearchPerformListener {
        /**
         * Notify that search condition has changed.
         *
         * @param condition The updated search condition data.
         */
        fun notifySearchConditionChanged(condition: MNCSearchConditionData?)

        /**
         * Show merchant page for a [MNCSeller].
         *
         * @param merchant Merchant info.
         */
        fun showMerchantPage(merchant: MNCSeller?)

        /**
         * Show search result with given search condition data.
         *
         * @param condition The condition data.
         */
        fun showSearchPage(condition: MNCSearchConditionData?)
    }

    companion object {

        private const val TAG = "MNCMerchantListFragment"

        private const val ARGUMENT_CONDITION_DATA = "condition_data"
        /**
         * Number of merchants per request; it is also the step by which the offset moves forward.
         */
        private const val PAGE_SIZE = 10

        /**
         * Stores the condition under `ARGUMENT_CONDITION_DATA`, where onCreate and
         * `searchCondition` read it.
         */
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCMerchantListFragment {
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENT_CONDITION_DATA, conditionData)
            val merchantListFragment = MNCMerchantListFragment()
            merchantListFragment.arguments = bundle
            return merchantListFragment
        }
    }
}
