package com.yahoo.mobile.client.android.monocle.fragment

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.model.MNCBackfillStatus
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.listener.SrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import java.util.HashMap

class MNCSearchFragment : Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    // outer UI
    private lateinit var loadingView: View
    private lateinit var emptyView: MNCEmptyView
    lateinit var adapter: ProductListAdapter
    private lateinit var backToTopButton: FloatingActionButton
    private var backToTopButtonOnClickListener: View.OnClickListener? = null

    // static properties
    private lateinit var property: MNCAppProperty

    // customizable properties
    lateinit var conditionData: MNCSearchConditionData
    internal lateinit var dataSource: MNCSrpDataSource
    internal lateinit var tracker: IMNCSrpTracker
    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var searchExtListener: IMNCSearchExtListener? = null

    // data
    internal lateinit var trackingParams: MNCTrackingParams
    /**
     * Paging offset of the next request, reset to 0 on every refresh.
     */
    private var offset = 0
    private val isLoading = MutableLiveData<Boolean>()
    private var screenViewLogged = false
    internal var currentSearchProductRequest: MNCCancellableRequest? = null
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()

    // Sub UI
    private lateinit var dialogBox: DialogBox
    private var similarProductListDialog: MNCSimilarProductsFragment? = null
    private val scrollToTopBehavior = SrpScrollToTopBehavior()

    // Telemetry
    internal var enableTelemetry: Boolean = false

    // video tracker
    private var videoTracker: VideoTracker? = null

    /**
     * Kept alongside conditionData so seller details found in results are written into both.
     */
    private var originalConditionData: MNCSearchConditionData? = null

    private var merchantBackfillData: MNCSearchResult? = null

    /**
     * Advanced backfill means CP products are present or the merchant result has sellers.
     */
    private fun isAdvancedBackfill(): Boolean {
        return cpBackfillProductData.isNotEmpty() || (merchantBackfillData?.sellers.isNullOrEmpty().not())
    }

    /**
     * Called when first page is loaded
     */
    private val onFirstPageLoaded = object : SrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult) {
            // Check if it's stn Changed or not
            val stnChanged = conditionData.setOriginalStn(result.originalStn)

            adapter.spaceId = result.spaceId
            adapter.loadInitialData(result.items)

            // Only the first backfill entry is used.
            if (result.backFill?.isNotEmpty() == true) {
                handleBackfill(result)
            }
            // True when CP backfill data exists or the merchant backfill has at least one seller,
            // even without a backFill entry.
            if (isAdvancedBackfill()) {
                handleAdvancedBackfill(result)
            }
            if (stnChanged) {
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            adapter.notifyLoadMoreFinished(true)
            // The title is built from the spellchecked term, not from the typed query.
            conditionData.title = MNCSearchTitleUtils.getSrpTitle(result.spellcheckedTerm, result)
            val newTitle = MNCSearchTitleUtils.getPageTitle(conditionData, result)
            searchExtListener?.onPageTitleChanged(newTitle)
            tracker.logDataReload(conditionData, result, "init")
            logScreenView(result)
            isLoading.value = false
            loadingView.visibility = View.GONE
            if (enableTelemetry) TelemetryTracker.sendDurationEvent("search_page_first_load")
            if (result.items.isNotEmpty()) {
                searchExtListener?.onDataLoaded(result.items, conditionData, result.productFeedbackMap)
                generateAdSlIdsIfNeeded()
                property.getConfig(
                    MNCSearchConditionData.CONFIG_ENABLE_VIDEO_TRACKING_KEY,
                    MNCSearchConditionData.CONFIG_ENABLE_VIDEO_TRACKING
                )?.let { enabled ->
                    if (enabled) {
                        // Created only when results exist and the config is true; a null config
                        // leaves any previous tracker in place.
                        videoTracker =
                            VideoTracker(adapter.dataSet, tracker, this@MNCSearchFragment, conditionData)
                    }
                }
            }
            // check show AD or not
            ViewUtils.setAdVisibility(view, result.extraParams)
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun handleAdvancedBackfill(result: MNCSearchResult) {
            onPageLoaded(result)
            // Skipped when the view is gone; otherwise the whole list is redrawn because backfill
            // can change any row.
            view?.findViewById<RecyclerView>(R.id.product_list)?.adapter?.notifyDataSetChanged()
            onPostHandleCpBackfill()
        }

        // The error may be null; it is passed to the empty view as is.
        override fun onFailed(error: String?) {
            isLoading.value = false
            loadingView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.setErrorMessage(error)
        }
    }

    // Forwards the events of the similar products sheet to the host
    private val onSimilarProductsEvent = object : IMNCSearchPerformListener {
        override fun notifySearchConditionChanged(conditionData: MNCSearchConditionData) {
            searchPerformListener?.notifySearchConditionChanged(conditionData)
        }

        override fun showSearchPage(conditionData: MNCSearchConditionData) {
            searchPerformListener?.showSearchPage(conditionData)
        }

        override fun showProductItemPage(product: MNCProduct): HashMap<String, Any>? {
            return searchPerformListener?.showProductItemPage(product)
        }
    }

    private fun handleBackfill(result: MNCSearchResult?) {
        result?.backFill
            ?.firstOrNull()
            ?.apply {
                // All-site search drops the category, cluster and category extra together.
                if (this.isAllSiteSearch) {
                    // all site search case, just update the category as null
                    conditionData.category = null
                    conditionData.cluster = null
                    conditionData.categoryExtra = null
                }
                if (status == MNCBackfillStatus.ClusterAll) {
                    // cluster all case, clear all filters
                    conditionData.filterSet.clearAll()
                }
                // The host is notified even when neither case applied.
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
    }

    private fun handleDataFromBack() {
        emptyView.isVisible = false
        logScreenView(null)
        // let the host know the data is reloaded from back
        searchExtListener?.onDataReload(conditionData, "back")
    }

    /**
     * The first seller's store name and logo are copied into both the original and the current
     * conditions, but only a change to the current conditions notifies the host. A null seller
     * stays null.
     */
    private fun handleSellerName(result: MNCSearchResult) {
        val sellers = result.sellers
        val sellerName = sellers.takeIf { it.isNotEmpty() }?.let { it[0] }?.storeName
        val tempSeller = sellers.takeIf { it.isNotEmpty() }?.let { it[0] }
        this.originalConditionData?.let {
            if (it.isInStoreOrSeller && tempSeller != null && !sellerName.isNullOrEmpty()) {
                it.seller = it.seller?.copy(
                    storeName = sellerName,
                    logoUrl = tempSeller.logoUrl
                )
            }
        }
        if (conditionData.isInStoreOrSeller && tempSeller != null && !sellerName.isNullOrEmpty()) {
            conditionData.seller = conditionData.seller?.copy(
                storeName = sellerName,
                logoUrl = tempSeller.logoUrl
            )
            searchPerformListener?.notifySearchConditionChanged(conditionData)
        }
    }

    /**
     * The category title falls back to the error placeholder when the result has no category info
     * and the title is empty. Once category info arrives, it replaces an empty or placeholder
     * title with the first entry's title.
     */
    private fun handleCategoryInfoIfCategoryNoTitle(result: MNCSearchResult?) {
        val category = conditionData.category
        if (category != null) {
            var conditionChanged = false
            val defaultTitle = string(R.string.ymnc_category_title_error)
            val rvCategoryInfo = result?.categoryInfo
            val categoryTitle = category.title
            if (rvCategoryInfo == null) {
                if (categoryTitle.isEmpty()) {
                    category.title = defaultTitle
                    conditionChanged = true
                }
            } else if (rvCategoryInfo.isNotEmpty() && (
                categoryTitle.isEmpty() ||
                    defaultTitle == categoryTitle
                )
            ) {
                category.title = rvCategoryInfo.first().title
                conditionChanged = true
            }

            if (conditionChanged) {
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
        }
    }

    /**
     * Synchronized so concurrent callers log at most one screen view per load; the flag is cleared
     * again by handleRefresh.
     */
    @Synchronized
    private fun logScreenView(result: MNCSearchResult?) {
        if (screenViewLogged) return // no duplicate tracking
        screenViewLogged = true
        tracker.logScreen(conditionData, result)
    }

    private fun openItemPage(product: MNCProduct, atPosition: Int, clickedView: View) {
        var extraParams: HashMap<String, Any>? = null
        var targetType: String? = null
        // A duplicate item opens a search scoped to its group only when the current search is not
        // already inside a group; within a group it opens the item page like any other product.
        if (conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem) {
            // duplicate items open a search page of their group
            val data = conditionData.clone_2()
            data.nddGroupId = product.duplicateGroupId
            searchPerformListener?.showSearchPage(data)
        } else {
            adapter.setBrowsedItem(atPosition, product)
            extraParams = searchPerformListener?.showProductItemPage(product)
            // Products without their own property are tracked with the app property name.
            val propertyValue = product.property?.value ?: MonocleEnvironment.appProperty.name
            targetType = MNCTrackEventUtils.getI13nTargetType(extraParams, propertyValue)
        }
        searchExtListener?.onItemClicked(clickedView, product, atPosition)
        // Tracking uses the product position from the adapter, not the raw adapter position. The
        // target type stays null when a group search was opened instead.
        tracker.logItemClicked(conditionData, product, adapter.getProductPosition(atPosition), targetType)
    }

    private fun openSimilarProductListDialog(product: MNCProduct, defaultExpanded: Boolean) {
        // Showing a dialog after the fragment manager has saved its state would throw an
        // IllegalStateException, so the sheet is silently not opened then.
        if (childFragmentManager.isStateSaved) return
        val shouldShowCompareButton = ViewUtils.shouldShowCompareButton(
            requireThemedContext(),
            adapter.displayMode,
            conditionData,
            product
        )
        val fragment = MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(adapter.displayMode)
            .setDefaultExpanded(defaultExpanded)
            .setEnableSheetBackgroundTopRounded(property.isEnableSheetBackgroundTopRounded)
            .setEnableProductComparison(shouldShowCompareButton)
            .setCustomTrackingParams(getTrackingParams())
            .setForceThemeId(conditionData.uiSpec.forceThemeId)
            .build()
        similarProductListDialog = fragment
        fragment.setSearchPerformListener(onSimilarProductsEvent)
        fragment.show(childFragmentManager, MNCSimilarProductsFragment::class.java.simpleName)
    }

    // Cancel the pending requests and load the first page again
    private fun handleRefresh(byUserSwipe: Boolean) {
        // Cancel before resetting the offset and starting a new load, so a pending response cannot
        // be applied on top of the new first page.
        cancelAllTask()

        offset = 0
        adapter.notifyLoadMoreStarted()
        // A refresh started by a swipe leaves the full-screen loading view hidden.
        if (!byUserSwipe) loadingView.visibility = View.VISIBLE
        emptyView.isVisible = false
        dialogBox.dismiss()
        isLoading.value = true
        // Reset so that the next first page logs the screen view again.
        screenViewLogged = false
        videoTracker?.onRefresh()
        if (enableTelemetry) TelemetryTracker.startDurationEvent("search_page_first_load")

        // The first page always asks for PAGE_LIMIT items from offset 0, e.g. items 0 to 19.
        conditionData.setLimit(PAGE_LIMIT)
        conditionData.setOffset(offset)
        conditionData.spaceId = trackingParams.spaceId.toString()
        currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    private fun setupBackToTopButton() {
        // When the button is hidden, no click listener is attached.
        if (!conditionData.uiSpec.isShowBackToTopButton) {
            backToTopButton.visibility = View.GONE
            return
        }
        backToTopButtonOnClickListener = View.OnClickListener {
            backToTopButton.hide()
            scrollToTopBehavior.scrollToTop()
        }
        backToTopButton.setOnClickListener(backToTopButtonOnClickListener)

        // Apply scroll-to-top button margin if provided
        // 16dp is the default scroll to top button margin
        if (conditionData.uiSpec.backToTopGap > 0) {
            val defaultScrollToTopGap = getDpInt(16)
            val addedGapPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                conditionData.uiSpec.backToTopGap.toFloat(),
                resources.displayMetrics
            ).toInt()
            // The cast requires the button's parent to be a CoordinatorLayout, otherwise it
            // throws.
            val layoutParams = backToTopButton.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.bottomMargin = defaultScrollToTopGap + addedGapPx
            backToTopButton.layoutParams = layoutParams
        }
    }

    companion object {
        private const val PAGE_LIMIT = 20
    }
}
