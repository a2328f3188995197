package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoPresentListener
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import java.util.UUID

/**
 * Search results page. It implements the filter confirm, sort/filter click and more-button
 * listeners itself, so those views call straight back into this fragment.
 */
class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    private lateinit var property: MNCAppProperty
    /**
     * The factory lambda runs only when viewModel is first read, so property must be assigned
     * before that. Reading viewModel earlier throws UninitializedPropertyAccessException from the
     * lateinit.
     */
    private val viewModel by viewModels<MNCSearchPageViewModel> { MNCViewModelFactory(property) }

    /**
     * Reading this or originalConditionData before assignment throws, so both must be set before
     * any use.
     */
    lateinit var conditionData: MNCSearchConditionData
    private lateinit var originalConditionData: MNCSearchConditionData
    private var extraFilters: List<MNCSndFilter>? = null

    lateinit var overlayLoadingView: MNCLoadingView
    private val scrollToTopBehavior = SrpScrollToTopBehavior()
    private val featureCueBehavior = SrpFeatureCueBehavior()

    lateinit var layoutManager: SrpGridLayoutManager

    lateinit var adapter: ProductListAdapter
    lateinit var filterBar: FilterBar
    private var backToTopButton: FloatingActionButton? = null
    private var backToTopButtonOnClickListener: View.OnClickListener? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var emptyView: MNCEmptyView? = null
    private var loadingView: View? = null
    private var floatPaginationView: MNCFloatingPagination? = null

    /**
     * One result per String key; storing under an existing key replaces the earlier result.
     */
    private val cpBackfillProductData = mutableMapOf<String, MNCSearchResult>()
    private var merchantBackfillData: MNCSearchResult? = null
    private var backFillTaskIdList: List<UUID>? = null

    private val itemLayoutConfig = SrpItemLayoutConfig()

    /**
     * Starts as false, so observers see a not-loading state before any request runs.
     */
    internal val isLoading = MutableLiveData<Boolean>(false)

    private var searchPerformListener: IMNCSearchPerformListener? = null

    internal var currentSearchProductRequest: MNCCancellableRequest? = null
    internal lateinit var dataSource: MNCSrpDataSource
    private var searchResult: MNCSearchResult? = null
    private var customIntentDdPresenter: IMNCIntentDdPresenter? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null
    private var similarProductListDialog: MNCSimilarProductsFragment? = null
    private var dialogBox: DialogBox? = null

    private var searchItemDecorator: IMNCSearchItemDecorator? = null
    private var currentItemDecoration: RecyclerView.ItemDecoration? = null
    private var searchExtListener: IMNCSearchExtListener? = null
    private var videoPresentListener: IMNCVideoPresentListener? = null
    private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null

    private var currentGlobalButtonRequest: MNCCancellableRequest? = null

    private var errorStatusCode = 0
    private var errorMsg: String? = null

    internal var offset: Int = 0
    internal var relatedKeywords: List<String>? = null
    private var fromBackStack = false

    private var customCategoryDialogBehavior: MNCCategoryDialogFragment.MNCCustomBehaviorHandler? = null
    private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null

    internal lateinit var recyclerView: RecyclerView

    internal lateinit var trackingParams: MNCTrackingParams
    internal lateinit var tracker: IMNCSrpTracker
    internal var enableTelemetry: Boolean = false
    private lateinit var queryCountTypeForLog: MNCQueryCountType
    private var screenViewLogged = false

    private var videoTracker: VideoTracker? = null
    private var videoPresentManager: VideoPresentManager? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the conditions. Any code reading the arguments
         * must use the same key.
         */
        private val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
        private val TAG = "MNCSearchFragment"
        private val SHOW_BACK_TO_TOP_POSITION = 12

        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
            val args = Bundle().apply {
                // putParcelable requires MNCSearchConditionData to be Parcelable.
                putParcelable(ARG_SEARCH_CONDITIONS, conditionData)
            }
            return MNCSearchFragment().apply {
                arguments = args
                // Without this the fragment receives no options menu callbacks from its host.
                setHasOptionsMenu(true)
            }
        }
    }

}
