package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CpProductAdapter
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.createPageData
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.SrpCompositeTracker
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.addCustomFiltersForFilterDialog
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.util.MNCDeepLinkUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchViewModel

import java.lang.ref.WeakReference

/**
 * Search results page. It loads the first page, falls back to backfill content when nothing
 * matches, and routes every click inside the list either to searchPerformListener or to a new
 * search. Most handlers below only run after the fragment is set up, because they read lateinit
 * properties.
 */
class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    private val viewModel: SearchViewModel by viewModels()
    private lateinit var property: MNCAppProperty

    /* MNCSearchFragment */

    internal lateinit var conditionData: MNCSearchConditionData

    internal lateinit var adapter: ProductListAdapter

    private lateinit var recyclerView: RecyclerView

    internal var tracker: IMNCSrpTracker = SrpCompositeTracker()

    internal var enableTelemetry = true


    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var searchExtListener: IMNCSearchExtListener? = null

    /* Condition */

    private var originalConditionData: MNCSearchConditionData? = null

    /* Status */

    internal val isLoading = MutableLiveData<Boolean>()

    /* SRP data */

    private var searchResult: MNCSearchResult? = null
    /**
     * Filled only by onAdvancedBackfillLoaded, keyed by the response key. The "merchant_backfill"
     * entry never lands here.
     */
    internal val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()
    private var relatedKeywords: List<String>? = null
    private var extraFilters: List<MNCSndFilter>? = null

    private var errorStatusCode: Int = 0
    private var errorMsg: String? = null

    /* Item Layout Config */

    private val itemLayoutConfig = SrpItemLayoutConfig()

    /**
     * The behaviours hold the fragment through a WeakReference, so they never keep it reachable on
     * their own.
     */
    private val scrollToTopBehavior = SrpScrollToTopBehavior(WeakReference(this))
    private val featureCueBehavior = SrpFeatureCueBehavior(WeakReference(this))

    /**
     * Count of items loaded so far. It is reset to 20 on every successful first page.
     */
    private var offset = 0

    private var videoPresentManager: VideoPresentManager? = null
    private var videoTracker: VideoTracker? = null

    /**
     * Set to NoResult once backfill content replaces an empty result.
     */
    internal var queryCountTypeForLog = MNCQueryCountType.None

    init {
        // Functional tests wait while the list is loading
        if (MNCConfigManager.isFunctionalTest()) {
            // Only in functional tests: while isLoading is true the registered busy resource
            // reports busy. Every path that sets isLoading to true must later set it back to
            // false, or the tests wait forever.
            BusyResourceConfig.configBusyResource("MNCSearchFragment") {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    private val backToTopScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                // The button appears once index 12 (the 13th item) is the last visible one, and is
                // hidden again otherwise. It only changes when scrolling comes to rest.
                if (lastItemPosition >= 12 && lastItemPosition != adapter.itemCount) {
                    backToTopButton.show()
                } else {
                    backToTopButton.hide()
                }
            }
        }
    }

    private val onFirstPageLoaded = object : IMNCSrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult?) {
            // Each callback in this file returns first when isValid() is false, so a late response
            // changes no views or state.
            if (!this@MNCSearchFragment.isValid()) return

            if (enableTelemetry) {
                TelemetryTracker.stopDurationEvent("search_page_first_load")
            }

            // The result is stored and the refresh and loading flags are cleared before the null
            // check. A null result still ends the spinner and the busy state.
            searchResult = result
            swipeRefreshLayout.isRefreshing = false
            isLoading.value = false

            // With a null result only the query count is logged. The list, empty view and filter
            // bar keep their previous state.
            result ?: run {
                tracker.logQueryCount(conditionData, null)
                return
            }

            // If age verification is shown, stop handling the search result so that neither
            // the list nor the empty view is shown.
            if (showAgeVerificationIfNeeded(result)) {
                tracker.logQueryCount(conditionData, result)
                return
            }

            // This snapshot is what the adapter gets as currentConditionData, next to the live
            // conditionData. Later changes to conditionData do not reach it.
            val currentConditionData = conditionData.clone()
            originalConditionData = currentConditionData

            adapter.totalCount = result.total
            // The first page counts as 20 items. Example: with total 15, totalCount falls in
            // 1..20, so the global search button and bottom space are shown. With total 21 they
            // are not.
            offset = 20
            // Old rows are cleared before any new data is set, even when the new result is empty.
            adapter.clearData()

            // extraFilters is only replaced by a non-empty list while uiSpec allows extra filters.
            // Otherwise the previous value stays.
            if (!result.sndFilters.isNullOrEmpty() && conditionData.uiSpec.isShowExtraFilters) {
                extraFilters = result.sndFilters
            }

            handleSellerName(result)
            handleCategoryInfoIfCategoryNoTitle(result)
            handleBackfill(result)

            updateFilterBar()

            if (result.total > 0) {
                // A display mode fixed by uiSpec wins over the user's saved preference.
                setDisplayMode(conditionData.uiSpec.displayMode ?: PreferenceUtils.getUserDisplayMode(), false)
                addCustomFiltersForFilterDialog(conditionData, result)
                adapter.setSearchResultData(result, currentConditionData, conditionData, trackingParams)
            }

            if (result.total > 0) {
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
                loadingView.visibility = View.GONE
                emptyView.visibility = View.GONE
                floatPaginationView.setTotalCount(result.total)

                dialogBox.dismiss()

                relatedKeywords = result.relatedKeywords

                setMenuVisibility(true)

                // totalCount is -1 after a failure and 0 for no results; neither falls in
                // 1..offset.
                if (adapter.totalCount in 1..offset) {
                    displayGlobalSearchButton()
                    adapter.showBottomSpace()
                }

                logScreenView(result)

                tracker.logQueryCount(conditionData, result)

            } else if (shouldEnableCrossPropertyBackfill() || shouldEnableMerchantBackfill()) {

                isLoading.value = true
                fetchAdvancedBackfill()

            } else {
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
                loadingView.visibility = View.GONE
                displayEmptyViewForNoContent()
                tracker.logQueryCount(conditionData, result)
            }
        }

        override fun onFailure(statusCode: Int, message: String?) {
            if (!this@MNCSearchFragment.isValid()) return
            // Status -11 is dropped entirely. No state, view or log changes.
            if (statusCode == -11) return

            errorStatusCode = statusCode
            errorMsg = message

            // -1 keeps the failure apart from a successful empty result (0).
            adapter.totalCount = -1
            isLoading.value = false
            swipeRefreshLayout.isRefreshing = false
            loadingView.visibility = View.GONE
            displayEmptyViewForError(statusCode)
            setMenuVisibility(false)
            updateFilterBar()
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
            handleCategoryInfoIfCategoryNoTitle(null)

            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * Paging only raises isLoading. onLoadMoreFinished lowers it on both success and failure.
     */
    private val onLoadMoreTriggered: () -> Unit = {
        isLoading.value = true
    }

    internal val onLoadMoreFinished = object : IMNCSrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult?) {
            if (!this@MNCSearchFragment.isValid()) return
            isLoading.value = false
        }

        override fun onFailure(statusCode: Int, message: String?) {
            if (!this@MNCSearchFragment.isValid()) return
            isLoading.value = false
        }
    }

    private val onAdvancedBackfillLoaded = object : ResponseListener<Map<String, Any>> {
        override fun onSuccess(result: Map<String, Any>) {
            if (!this@MNCSearchFragment.isValid()) return

            loadingView.visibility = View.GONE
            isLoading.value = false

            if (result.isNotEmpty()) {

                // Cleared first so keys from an earlier response cannot linger. Values that are
                // not MNCSearchResult are dropped.
                cpBackfillProductData.clear()
                result.keys.forEach { key ->
                    val value = result[key]
                    if ("merchant_backfill" == key && value is MNCSearchResult) {
                        merchantBackfillData = value
                    } else if (value is MNCSearchResult) {
                        cpBackfillProductData[key] = value
                    }
                }

                // The sticky filter bar is turned off while backfill content is shown.
                enableStickyFilterBar(false)
                adapter.setBackfillData(merchantBackfillData, cpBackfillProductData, conditionData, trackingParams)
                tracker.logEmptyView(conditionData)
                queryCountTypeForLog = MNCQueryCountType.NoResult

            } else {
                displayEmptyViewForNoContent()
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)

            }

            // The query count is logged with a null result on both the backfill and the empty
            // branch.
            tracker.logQueryCount(conditionData, null)
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            if (!this@MNCSearchFragment.isValid()) return

            loadingView.visibility = View.GONE
            isLoading.value = false
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
            displayEmptyViewForNoContent()
            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * The action is logged, then the condition is widened by status code. -8 and -5 clear filters,
     * -10 and -7 drop the category, and -6 drops the seller. Any other code changes nothing, yet
     * the reload below still runs.
     */
    private val onEmptyViewActionClicked = View.OnClickListener {
        tracker.logEmptyViewAction(conditionData, emptyView.statusCode)
        when (emptyView.statusCode) {
            -8 -> {
                conditionData.filterSet.clearAll()
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -5 -> {
                conditionData.filterSet.clearAll()
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -10, -7 -> {
                conditionData.category = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -6 -> {
                conditionData.seller = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            else -> {
                // DO NOTHING
            }
        }
        // The reload runs for every status code, including ones handled by the else branch.
        searchExtListener?.onDataReload(conditionData, emptyView.reloadReason)
        handleRefresh(false)
    }

    private val onItemClicked = object : OnViewHolderClickListener {

        private fun handleClickOnCpProduct(event: ViewHolderEvent) {
            val product = event.holder.getConfiguration().data as? MNCProduct ?: return
            val productProperty = product.property ?: return
            val appProperty = productProperty.appProperty ?: return

            // If the listener intercepts, no deep link is opened and the link type comes from the
            // tracking utils. Without a listener the deep link is always opened.
            val shouldFilterEventWithCustomLogic = searchPerformListener?.onInterceptCrossPropertyItemClicked(product) ?: false
            val deepLinkType = if (shouldFilterEventWithCustomLogic) {
                MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue

            } else {
                MNCDeepLinkUtils.visitItemDeepLink(requireActivity(), appProperty, product)
            }

            tracker.logCrossPropertyItemClicked(conditionData, appProperty, product, deepLinkType)
        }

        override fun onClicked(event: ViewHolderEvent) {
            // Products in the cross-property carousel are recognised by the innermost container
            // holder and handled apart from regular rows.
            if (event.containerHolders.lastOrNull() is CpProductsByPropertyViewHolder) {
                handleClickOnCpProduct(event)
                return
            }

            // Handle click events for Monocle products list
            val holder = event.containerHolders.firstOrNull { it is MNCItemViewHolder } ?: event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logProductLiked(conditionData, product, (view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_srp_item_similar_button -> {
                    openSimilarProductListDialog(product, true)
                    // Tracking takes the product position from getProductPosition, not the raw
                    // adapter position.
                    tracker.logSimilarButtonClicked(conditionData, product, adapter.getProductPosition(holder.adapterPosition))
                }
                else -> {
                    openItemPage(product, holder.adapterPosition, view)
                }
            }
        }
    }

    private val onItemLongClicked = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            // A long press opens similar products only on a regular item whose similar button is
            // visible and whose product is not adult. It returns true only then, consuming the
            // event.
            val holder = event.containerHolders.lastOrNull() ?: event.holder
            if (holder is CpProductsByPropertyViewHolder) return false

            if (holder !is MNCItemViewHolder) return false
            val similarButton = holder.similarButton ?: return false
            if (similarButton.visibility == View.VISIBLE) {
                val product = (holder.getConfiguration().data as? MNCProduct) ?: return false

                if (product.isAdultProduct) return false

                openSimilarProductListDialog(product, true)
                tracker.logItemLongClicked(conditionData, product, adapter.getProductPosition(holder.adapterPosition))
                return true
            }
            return false
        }
    }

    private val onCpButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.ymnc_srp_cpb_seeall) {
                val product = event.holder.getConfiguration().data as? MNCProduct ?: return
                val productProperty = product.property ?: return
                val appProperty = productProperty.appProperty ?: return

                var deepLinkType: String
                val shouldFilterEventWithCustomLogic = searchPerformListener?.onInterceptCrossPropertyMoreClicked(conditionData, appProperty) ?: false
                deepLinkType = if (shouldFilterEventWithCustomLogic) {
                    MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue
                } else {
                    // A missing keyword is passed as an empty string.
                    MNCDeepLinkUtils.visitSRPDeepLink(requireActivity(), appProperty, conditionData.keyword ?: "")
                }
                tracker.logCrossPropertyMoreClicked(conditionData, appProperty, deepLinkType)
            }
        }
    }

    private val onCpProductsScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Swipes are logged only on entering SETTLING, not on every scroll frame.
            if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                recyclerView.adapter.let { adapter ->
                    if(adapter is CpProductAdapter) {
                        val appProperty = adapter.productProperty?.appProperty ?: return
                        tracker.logCrossPropertyBackfillSwiped(conditionData, appProperty)
                    }
                }
            }
        }
    }

    private val onFeaturedProductsScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                tracker.logFeaturedProductsSwiped(conditionData)
            }
        }
    }

    private val onFeaturedProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return

            searchPerformListener?.showProductItemPage(product)
            tracker.logFeaturedProductClicked(conditionData, holder.adapterPosition)
        }
    }

    private val onQuestionnaireClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.ymnc_questionnaire_close) {
                // Remove from product list
                var questionnairePosition = -1
                var index = 0
                // Linear scan for the row whose product id is "questionnaire". Nothing is removed
                // when it is absent.
                for (i in adapter) {
                    if (i is MNCProduct && i.id == "questionnaire") {
                        questionnairePosition = index
                        break
                    }
                    index++
                }
                if (questionnairePosition >= 0) {
                    adapter.remove(questionnairePosition)
                    adapter.notifyItemRemoved(questionnairePosition)
                }

                // The questionnaire is marked as displayed even if no row was found, so it is not
                // offered again.
                val config = MNCConfigManager.questionnaireConfig
                config?.let {
                    PreferenceUtils.setIsQuestionnaireDisplayed(it, true)
                    tracker.logSurveyDdClosed(conditionData, it, 0)
                }
            } else {
                MNCConfigManager.questionnaireConfig?.let { entity ->
                    try {
                        // Launch failures, such as no app handling the URL, are only printed. The
                        // click is still logged.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(entity.url)))
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    tracker.logSurveyDdClicked(conditionData, entity, 0)
                }
            }
        }
    }

    private val onEventBannerClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? EventBannerViewHolder ?: return
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val event = product.events.firstOrNull() ?: return
            // The matching custom filter option is toggled to the opposite of the banner's current
            // selection. If no option has the event's filterValue, nothing happens and nothing is
            // logged.
            val checked = !product.isSelected
            conditionData.uiSpec.customFilterOptions
                    .firstOrNull { filter -> filter.value == event.filterValue }
                    ?.let { filter ->
                        val filterSet = conditionData.filterSet
                        filterSet.updateFilter(filter, checked)

                        onFiltersConfirmed(MNCFilterType.Event, filterSet)

                        TrackEventPattern.EventClicked.createEvent(trackingParams, conditionData)
                                .withScreenName()
                                .withContentName(holder.i13nFilterText)
                                .withContentType(if (product.isSelected) "check" else "uncheck")
                                .send()
                    }
        }
    }

    private val onBackToGlobalClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The back action drops the category when the search is inside a category or cluster,
            // and otherwise drops the seller.
            if (conditionData.isInCategoryOrCluster()) {
                conditionData.category = null
            } else {
                conditionData.seller = null
            }
            searchPerformListener?.showSearchPage(conditionData)
            tracker.logBackGlobalClicked(conditionData)
        }
    }

    private val onIntentDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val intentNativeAds = product.intentNativeAds ?: return

            // Without a listener nothing is opened and nothing is logged.
            searchPerformListener ?: return
            val bundle = Bundle()
            bundle.putInt("other_page_type", MNCOtherPageType.IntentDd.ordinal)
            bundle.putParcelable("other_page_data", intentNativeAds)
            val targetType = searchPerformListener?.showOtherPage(bundle)
            tracker.logIntentDdClicked(conditionData, intentNativeAds, adapter.getProductPosition(holder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(targetType))
        }
    }

    private val onCampaignDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val campaign = product.campaigns.first()
            // The clone keeps the current search untouched. With a keyword present, category,
            // cluster and categoryExtra are cleared so the campaign page is not narrowed by them,
            // and default filters replace the current ones.
            val newConditionData = conditionData.clone()
            newConditionData.campaign = campaign
            if (!newConditionData.keyword.isNullOrEmpty()) {
                newConditionData.category = null
                newConditionData.cluster = null
                newConditionData.categoryExtra = null
            }
            newConditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putInt("other_page_type", MNCOtherPageType.CampaignDd.ordinal)
            val fragBundle = Bundle()
            // Bundle keys are class simple names, so renaming these classes changes the keys the
            // receiving page must read.
            fragBundle.putParcelable(newConditionData.javaClass.simpleName, newConditionData)
            fragBundle.putParcelableArrayList(campaign.javaClass.simpleName, adapter.searchResult?.campaigns as ArrayList<out Parcelable>)
            bundle.putParcelable("other_page_data", fragBundle)
            searchPerformListener?.showOtherPage(bundle)
            tracker.logCampaignDdClicked(newConditionData, campaign, adapter.getProductPosition(holder.adapterPosition))
        }
    }

    private val onPromotionDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val promotion = product.promotions.firstOrNull() ?: return
            // The same pattern as the campaign case: a clone, category scope cleared when there is
            // a keyword, default filters applied.
            val newConditionData = conditionData.clone()

            if (!newConditionData.keyword.isNullOrEmpty()) {
                newConditionData.category = null
                newConditionData.cluster = null
                newConditionData.categoryExtra = null
            }
            newConditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putParcelable(newConditionData.javaClass.simpleName, newConditionData)
            bundle.putParcelable(promotion.javaClass.simpleName, promotion)
            val targetType = Bundle()
            targetType.putInt("other_page_type", MNCOtherPageType.PromotionDd.ordinal)
            targetType.putParcelable("other_page_data", bundle)
            searchPerformListener?.showOtherPage(targetType)

            val pos = adapter.getProductPosition(holder.adapterPosition)
            tracker.logPromotionClicked(newConditionData, promotion, pos, MNCTrackEventUtils.getI13nTargetType())
        }
    }

    private val onEventDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val eventBanner = product.events.firstOrNull() ?: return

            // Create a new search condition to prevent side-effect on current search
            val newConditionData = conditionData.clone()
            if (!newConditionData.keyword.isNullOrEmpty()) {
                newConditionData.category = null
                newConditionData.cluster = null
                newConditionData.categoryExtra = null
            }
            newConditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putParcelable(newConditionData.javaClass.simpleName, newConditionData)
            bundle.putParcelable(eventBanner.javaClass.simpleName, eventBanner)
            val targetType = Bundle()
            targetType.putInt("other_page_type", MNCOtherPageType.EventDd.ordinal)
            targetType.putParcelable("other_page_data", bundle)
            searchPerformListener?.showOtherPage(targetType)

            val pos = adapter.getProductPosition(holder.adapterPosition)
            tracker.logEventDdClicked(newConditionData, eventBanner, pos)
        }
    }

    private val onCouponDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val coupon = product.events.firstOrNull() ?: return
            // This clone shadows the field. The bundle and the log both use the modified copy.
            val conditionData = conditionData.clone()

            if (!conditionData.keyword.isNullOrEmpty()) {
                conditionData.category = null
                conditionData.cluster = null
                conditionData.categoryExtra = null
            }
            conditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putParcelable(conditionData.javaClass.simpleName, conditionData)
            bundle.putParcelable(coupon.javaClass.simpleName, coupon)

            val targetType = Bundle()
            targetType.putInt("other_page_type", MNCOtherPageType.CouponDd.ordinal)
            targetType.putParcelable("other_page_data", bundle)

            searchPerformListener?.showOtherPage(targetType)

            val pos = adapter.getProductPosition(holder.adapterPosition)
            tracker.logCouponDdClicked(conditionData, coupon, pos)
        }
    }

    private val onMerchantDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // An unchecked cast: this listener must only be attached to MerchantDdViewHolder rows.
            val holder = event.holder as MerchantDdViewHolder
            val merchant = holder.merchant ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> {
                    tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                }
                R.id.ymnc_merchant_dd_more_button -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    bundle.putParcelable("other_page_data", conditionData.clone())
                    searchPerformListener?.showOtherPage(bundle)
                    tracker.logMerchantDdMoreClicked(conditionData, merchant)
                }
                else -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDd.ordinal)
                    bundle.putParcelable("other_page_data", merchant)
                    val targetType = searchPerformListener?.showOtherPage(bundle)
                    // Opening a merchant also records it as a merchant-type entry in search
                    // history.
                    MNCSearchHistorySuggestionDataManager.addSearchHistory(merchant.storeName, MNCSuggestionType.Merchant, MNCSeller::class.java, merchant)
                    searchExtListener?.onItemClicked(view, merchant, holder.adapterPosition)
                    tracker.logMerchantDdClicked(conditionData, merchant, adapter.getProductPosition(holder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(targetType))
                }
            }
        }
    }

    private val onMerchantDdClickedV2 = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent){
            // An unchecked cast, as above, for the V2 merchant row.
            val holder = event.holder as MerchantDdViewHolderV2
            val merchant = holder.merchant ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> {
                    tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                }
                R.id.ymnc_merchant_dd_more_button -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    bundle.putParcelable("other_page_data", conditionData.clone())
                    searchPerformListener?.showOtherPage(bundle)
                    tracker.logMerchantDdMoreClicked(conditionData, merchant)
                }
                else -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDd.ordinal)
                    bundle.putParcelable("other_page_data", merchant)
                    val targetType = searchPerformListener?.showOtherPage(bundle)
                    MNCSearchHistorySuggestionDataManager.addSearchHistory(merchant.storeName, MNCSuggestionType.Merchant, MNCSeller::class.java, merchant)
                    searchExtListener?.onItemClicked(view, merchant,  holder.adapterPosition)
                    tracker.logMerchantDdClicked(conditionData, merchant, adapter.getProductPosition( holder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(targetType))
                }
            }
        }
    }

    private val onRelatedStoreDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val extra = (holder.getConfiguration().data as? MNCProduct)?.extra ?: return
            val store = extra.seller ?: return
            val view = event.view

            if (view.id == R.id.ymnc_frp_item_like) {
                tracker.logRelatedStoreDdLiked(conditionData, store, (view as MNCTrackButton).isLiked)
            } else {
                val bundle = Bundle()
                // Unlike the other destination pages, the related store page gets the live
                // conditionData, not a clone.
                bundle.putParcelable(conditionData.javaClass.simpleName, conditionData)
                bundle.putParcelable(store.javaClass.simpleName, store)
                val data = Bundle()
                data.putInt("other_page_type", MNCOtherPageType.RelatedStoreDd.ordinal)
                data.putParcelable("other_page_data", bundle)
                searchPerformListener?.showOtherPage(data)
                searchExtListener?.onItemClicked(holder.itemView, store, holder.adapterPosition)
                val pos = adapter.getProductPosition(holder.adapterPosition)
                tracker.logRelatedStoreDdClicked(conditionData, store, pos)
            }
        }
    }

    private val onVideoDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? VideoDdViewHolder ?: return
            val videoDd = (holder.getConfiguration().data as? VideoDd) ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_video_play_indicator -> {
                    // User click play button to start playing video
                    videoPresentManager?.playVideoByHolder(holder)
                    videoTracker?.onClickVideo(holder)
                }
                R.id.ymnc_player_view_container -> {
                    // User click player view. Pause the video and open item page
                    videoPresentManager?.pauseVideoByHolder(holder)
                    videoTracker?.onClickVideo(holder)
                    // The video is paused before the item page opens.
                    openItemPage(videoDd.product, holder.adapterPosition, view)
                }
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logProductLiked(conditionData, videoDd.product, (view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_srp_item_similar_button -> {
                    openSimilarProductListDialog(videoDd.product, true)
                    tracker.logSimilarButtonClicked(conditionData, videoDd.product, adapter.getProductPosition(holder.adapterPosition))
                }
                else -> {
                    // User click other area
                    openItemPage(videoDd.product, holder.adapterPosition, view)
                    videoTracker?.onClickItem(holder)
                }
            }
        }
    }

    private val onSmartCollectionDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val collection = (holder.getConfiguration().data as? MNCProduct)?.smartCollection ?: return
            // The clicked view id is passed along, so the page data can depend on which part of
            // the collection was tapped.
            val genericInfo = createPageData(collection, event.view.id, conditionData)
            val bundle = Bundle()
            bundle.putInt("other_page_type", MNCOtherPageType.SmartCollectionDd.ordinal)
            bundle.putParcelable("other_page_data", genericInfo)
            searchPerformListener?.showOtherPage(bundle)
            tracker.logSmartCollectionDdClicked(conditionData, collection, adapter.getProductPosition(holder.adapterPosition))
        }
    }

    private val onKeywordDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val keyword = (holder.getConfiguration().data as? String) ?: return
            // The new keyword goes into a clone. The current search keeps its keyword.
            val conditionData = conditionData.clone()
            conditionData.keyword = keyword
            searchPerformListener?.showSearchPage(conditionData)
            // The first container holder is cast directly, so this listener relies on the keyword
            // block being the outermost container.
            val containerViewHolder = event.containerHolders.first() as KeywordDdViewHolder
            tracker.logKeywordDdClicked(conditionData, keyword, holder.adapterPosition, containerViewHolder.getKeywordCount())
        }
    }

    private val onKeywordDdImageSearchEntranceClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            searchPerformListener?.showImageSearchPage(conditionData)
            val containerViewHolder = event.containerHolders.first() as KeywordDdViewHolder
            tracker.logKeywordDdImageSearchEntranceClicked(conditionData, event.holder.adapterPosition, containerViewHolder.getKeywordCount())
        }
    }

    private val onAttributeDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val filter = (holder.getConfiguration().data as? MNCUiFilter) ?: return
            val newSearchCondition = conditionData.clone()
            val filterSet = newSearchCondition.filterSet
            // The picked attribute is added to a cloned filter set, and a new search is opened
            // with it.
            filterSet.updateFilter(filter, true)
            searchPerformListener?.showSearchPage(newSearchCondition)
            val containerViewHolder = event.containerHolders.first() as AttributeDdViewHolder
            tracker.logAttributeDdClicked(newSearchCondition, filter, holder.adapterPosition, containerViewHolder.getAttributeCount())
        }
    }

    private val onAttributeDdImageSearchEntranceClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            searchPerformListener?.showImageSearchPage(conditionData)
            val containerViewHolder = event.containerHolders.first() as AttributeDdViewHolder
            tracker.logAttributeDdImageSearchEntranceClicked(conditionData, event.holder.adapterPosition, containerViewHolder.getAttributeCount())
        }
    }

    private val onProductImageScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The swipe is logged only when the image carousel comes to rest and its adapter has a
            // product.
            val adapter = recyclerView.adapter as? MNCProductImageAdapter ?: return
            adapter.product?.let { product ->
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tracker.logProductImageSwipeIdle(conditionData, product)
                }
            }
        }
    }

    private val onEmptyViewReportButtonClicked = View.OnClickListener {
        val reportFormUrl = property.emptyViewReportFormUrl
        // A null or empty form URL makes the button do nothing.
        if (reportFormUrl.isNullOrEmpty()) return@OnClickListener

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(reportFormUrl)))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    private val onCategoryButtonClicked = object : CategorySelectBar.OnCategoryButtonClickListener {
        override fun onCategoryButtonClicked(category: MNCCategory?) {
            // A concrete category narrows the search directly. A null category opens the category
            // dialog instead. The click is logged in both cases.
            if (category != null) {
                updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDown)
            } else {
                showCategoryDialog()
            }
            tracker.logCategoryClicked(conditionData, category)
        }
    }

    private val onSimilarProductsEvent = object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
        override fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) {
            // The similar-products condition passed in is ignored; image search always starts from
            // this page's conditionData.
            searchPerformListener?.showImageSearchPage(this@MNCSearchFragment.conditionData)
        }

        override fun showProductItemPage(product: MNCProduct) {
            searchPerformListener?.showProductItemPage(product)
        }
    }

    private val onCategoryConfirmed = object : MNCCategoryDialogFragment.OnCategoryConfirmListener {
        override fun onCategoryConfirmed(category: MNCCategory?) {
            updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog)
        }
    }
}
