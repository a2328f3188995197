package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import java.util.UUID

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    private companion object {
        /**
         * Passed to PreloadTrigger as its engagement threshold.
         */
        const val PRELOAD_ENGAGEMENT_THRESHOLD = 10

        /**
         * Last visible position at which back-to-top starts showing.
         */
        const val BACK_TO_TOP_VISIBLE_POSITION_THRESHOLD = 12
    }

    internal lateinit var conditionData: MNCSearchConditionData

    internal lateinit var adapter: ProductListAdapter
    internal var relatedKeywords: List<String>? = null
    private var searchResult: MNCSearchResult? = null
    private var originalConditionData: MNCSearchConditionData? = null
    private var extraFilters: List<MNCSndFilter>? = null

    // Requests
    internal var currentSearchProductRequest: MNCCancellableRequest? = null
    private var backFillTaskIdList: List<UUID>? = null
    private var currentGlobalButtonRequest: MNCCancellableRequest? = null
    private var errorMsg: String? = null
    /**
     * 0 until an error status code is recorded.
     */
    private var errorStatusCode: Int = 0

    internal lateinit var dataSource: MNCSrpDataSource
    internal lateinit var trackingParams: MNCTrackingParams
    internal lateinit var tracker: IMNCSrpTracker
    internal var enableTelemetry = false
    private lateinit var queryCountTypeForLog: MNCQueryCountType
    private lateinit var property: MNCAppProperty

    // Callbacks
    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var searchExtListener: IMNCSearchExtListener? = null
    private val onLoadMoreTriggered: () -> Unit
    private val onEmptyViewActionClicked: View.OnClickListener

    // Views
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingView: View
    private lateinit var dialogBox: DialogBox

    internal lateinit var recyclerView: RecyclerView
    internal lateinit var layoutManager: SrpGridLayoutManager

    private lateinit var emptyView: MNCEmptyView

    private lateinit var floatPaginationView: MNCFloatingPagination

    private lateinit var backToTopButton: FloatingActionButton
    private var videoTracker: VideoTracker? = null
    private var videoPresentManager: VideoPresentManager? = null

    private fun buildBackToTopScrollListener(): RecyclerView.OnScrollListener {

        return object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // Other scroll states leave the button as it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Evaluated only once scrolling settles, so the button does not toggle during
                    // a fling. A last visible position of 12 or more shows it; 11 hides it.
                    if ((lastVisibleItemPosition >= BACK_TO_TOP_VISIBLE_POSITION_THRESHOLD) &&
                        (lastVisibleItemPosition != adapter.itemCount)) {
                        backToTopButton.show()
                    } else {
                        backToTopButton.hide()
                    }
                }
            }
        }
    }

    private fun buildCategoryBarSwipeListener(): OnCategorySelectorSwipeListener {

        return object : OnCategorySelectorSwipeListener {

            override fun onCategorySelectorSwiped(view: View) {
                tracker.logCategorySelectorSwiped(conditionData)
            }
        }
    }

    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        // Hands the threshold of 10 and onLoadMoreTriggered to PreloadTrigger, which fires the
        // callback from the layout manager's scroll position.
        return PreloadTrigger(
            layoutManager,
            adapter,
            PRELOAD_ENGAGEMENT_THRESHOLD,
            onLoadMoreTriggered
        )
    }

    /**
     * Cancels the search request, every backfill request and the global button request, in that
     * order.
     */
    private fun cancelAllTask() {
        // The field is cleared after cancelling so later code does not see a finished request as
        // still in flight.
        currentSearchProductRequest?.let { currentRequest ->
            currentRequest.cancel()
            currentSearchProductRequest = null
        }
        cancelBackFillTasks()
        currentGlobalButtonRequest?.let { currentRequest ->
            currentRequest.cancel()
            currentGlobalButtonRequest = null
        }
    }

    private fun cancelBackFillTasks() {
        // A null list means nothing to cancel. Ids are cancelled through MonocleApiClient, and the
        // list is left unchanged afterwards.
        backFillTaskIdList?.forEach {
            MonocleApiClient.cancelRequest(it)
        }
    }


    private fun createTrackingParams(conditionData: MNCSearchConditionData): MNCTrackingParams {

        val keyword = conditionData.keyword

        // Tracking params are picked on two axes: in store or seller, then the keyword kind.
        return if (conditionData.isInStoreOrSeller) {

            // Null or empty is tested first so startsWith below only runs on a non-null keyword.
            if (keyword.isNullOrEmpty()) {
                MNCTrackingParams.buildTrackingParams { }
            } else if (keyword.startsWith("#")) {
                MNCTrackingParams.buildTrackingParams { }
            } else if (isAdvancedBackfill()) {
                MNCTrackingParams.buildTrackingParams { }
            } else {
                MNCTrackingParams.buildTrackingParams { }
            }

        } else {

            if (keyword.isNullOrEmpty()) {
                MNCTrackingParams.buildTrackingParams { }
            } else if (keyword.startsWith("#")) {
                MNCTrackingParams.buildTrackingParams { }
            } else if (isAdvancedBackfill()) {
                MNCTrackingParams.buildTrackingParams { }
            } else {
                MNCTrackingParams.buildTrackingParams { }
            }
        }
    }

    /**
     * Always shows the no-network message with a refresh action, whatever the status code. The
     * code is only stored on the view.
     */
    private fun displayEmptyViewForError(
        statusCode: Int
    ) {

        emptyView.let {

            it.statusCode = statusCode
            it.presenter = MNCEmptyViewPresenters.WithAction(
                string(R.string.ymnc_search_no_network),
                string(R.string.ymnc_search_refresh),
                onEmptyViewActionClicked
            )
            it.isVisible = true

            tracker.logErrorView(conditionData)
            // Marks the query count as an error so later count logging reports this search as
            // failed.
            queryCountTypeForLog = MNCQueryCountType.Error
        }
    }

}
