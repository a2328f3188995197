package com.yahoo.mobile.client.android.monocle.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import com.yahoo.mobile.client.android.monocle.view.utils.MNCSrpEmptyViewHelper
import java.util.UUID

class MNCSearchFragment : Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener
{

    // region initialization for presenter

    internal lateinit var trackingParams: MNCTrackingParams
    internal lateinit var dataSource: MNCSrpDataSource
    internal lateinit var adapter: ProductListAdapter
    internal lateinit var conditionData: MNCSearchConditionData
    private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null

    // endregion

    // region presenter for other behaviors

    private val onAdvancedBackfillLoaded: OnAdvancedBackfillLoaded = OnAdvancedBackfillLoaded(this)
    // Every WithAction button in the empty view closes the hosting activity.
    private val onEmptyViewActionClicked: View.OnClickListener = View.OnClickListener {
        activity?.finish()
    }
    // When the fragment is detached, activity is null and the click does nothing.
    private val onEmptyViewReportButtonClicked: View.OnClickListener = View.OnClickListener {
        // open empty view report form:
        activity.let { a ->
            if (a != null) {
                openEmptyViewReportForm(a, conditionData)
            }
        }
    }
    private lateinit var property: MNCAppProperty
    internal lateinit var tracker: IMNCSrpTracker

    // endregion

    private lateinit var emptyView: MNCEmptyView
    private var backFillTaskIdList: List<UUID>? = null
    // Holds the in-flight global button request so it can be cancelled.
    private var currentGlobalButtonRequest: MNCCancellableRequest? = null
    // Cleared before each backfill fetch, so results from an earlier query are not mixed in.
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = HashMap()
    private lateinit var queryCountTypeForLog: MNCQueryCountType

    /**
     * Show empty view for no content (not network error etc)
     */
    private fun displayEmptyViewForNoContent() {

        val helper = MNCSrpEmptyViewHelper(conditionData)

        // build up empty view:
        when {
            // The first matching branch wins, so in-booth cases are tested before category,
            // filters, empty query and the report form. The final else sets no status code, so the
            // view keeps whatever code it had before.
            helper.searchInBooth -> {
                when {
                    // Inside a booth, filters are checked before category, so a filtered category
                    // search gets the filters message.
                    helper.withFilters -> {
                        // in-booth with filters -> view selected filters:
                        emptyView.setStatusCode(-8)
                        emptyView.setPresenter(
                            MNCEmptyViewPresenters.WithAction(
                                string(R.string.ymnc_search_no_content_in_booth_with_filters),
                                string(R.string.ymnc_store_empty_action_with_filters),
                                onEmptyViewActionClicked
                            )
                        )
                    }
                    helper.searchInBoothCategory -> {
                        // in-booth category -> view search in booth:
                        emptyView.setStatusCode(-7)
                        emptyView.setPresenter(
                            MNCEmptyViewPresenters.WithAction(
                                string(R.string.ymnc_search_no_content_in_booth_category, conditionData.categoryOrClusterName),
                                string(R.string.ymnc_search_global_all_in_store),
                                onEmptyViewActionClicked
                            )
                        )
                    }
                    else -> {
                        // not in-booth category -> view global search:
                        emptyView.setStatusCode(-6)
                        emptyView.setPresenter(
                            MNCEmptyViewPresenters.WithAction(
                                string(R.string.ymnc_search_no_content_in_booth),
                                string(R.string.ymnc_search_global_all),
                                onEmptyViewActionClicked
                            )
                        )
                    }
                }
            }
            helper.inBoothHomePage -> {
                // in-booth, we have not applied any filters yet:
                emptyView.setStatusCode(-4)
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.Default(
                        string(R.string.ymnc_search_no_content_in_booth_no_product)
                    )
                )
            }
            helper.inCategory -> {
                // in-category -> view global search:
                emptyView.setStatusCode(-10)
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.WithAction(
                        string(R.string.ymnc_search_no_content_in_category),
                        string(R.string.ymnc_search_global_all),
                        onEmptyViewActionClicked
                    )
                )
            }
            helper.withFilters -> {
                // have filter(s) applied -> view selected filters:
                emptyView.setStatusCode(-5)
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.WithAction(
                        string(R.string.ymnc_search_no_content_filters),
                        string(R.string.ymnc_store_empty_action_with_filters),
                        onEmptyViewActionClicked
                    )
                )
            }
            helper.isEmptyQuery -> {
                // empty query -> show no result:
                emptyView.setStatusCode(-4)
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.Default(
                        string(R.string.ymnc_search_no_content_filters)
                    )
                )
            }
            property.isEnableEmptyViewReportForm -> {
                // use new empty view to show customer service report form:
                emptyView.setStatusCode(-4)
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.WithReportForm(
                        onEmptyViewReportButtonClicked
                    )
                )
            }
            else -> {
                // other: default don't know reason @_@"
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.Default(
                        string(R.string.ymnc_search_no_content)
                    )
                )
            }
        }

        // already has API customized message?
        val uiSpec = conditionData.uiSpec
        // A non-empty message from the API replaces the presenter's text. This relies on setText
        // running after setPresenter; null and "" keep the presenter text.
        val emptyViewMessage = uiSpec.emptyViewMessage ?: ""
        if (emptyViewMessage.isNotEmpty()) {
            emptyView.setText(emptyViewMessage)
        }

        // setup empty view ui spec:
        emptyView.setUiSpec(uiSpec)

        // finally display empty page:
        emptyView.visibility = View.VISIBLE
        // The custom presenter is called after the view is made visible and its spec is applied.
        customEmptyViewPresenter?.showEmptyView(emptyView)

        // comes with msg box?
        if (helper.shouldDisplayEmptyMsgBox) {
            displayEmptyViewMsgBox()
        }

        // hide the options menu:
        setMenuVisibility(false)
        tracker.logEmptyView(conditionData)
        // Set after logging, so later logs report this query as having no result.
        queryCountTypeForLog = MNCQueryCountType.NoResult
    }

    private fun displayEmptyViewMsgBox() {
        emptyView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Runs once. It waits for the first layout after the empty view is shown, so
                // measuredWidth and the filter bar position are real values rather than 0.
                v.removeOnLayoutChangeListener(this)
                val keyword = conditionData.keyword
                // A barcode search takes precedence over the keyword; with neither, the generic
                // listing message is used.
                if (!TextUtils.isEmpty(conditionData.barCode)) {
                    dialogBox.setContentText(string(R.string.ymnc_search_barcode_no_content_msg))
                } else if (!TextUtils.isEmpty(keyword)) {
                    dialogBox.setContentText(string(R.string.ymnc_search_no_content_msg, keyword))
                } else {
                    dialogBox.setContentText(string(R.string.ymnc_listing_no_content_msg))
                }
                // The box is the empty view's width minus getDpInt(20) on each side. If
                // getDpInt(20) returns 60, a 1080-wide view gives 960.
                dialogBox.setWidth(emptyView.measuredWidth - getDpInt(20) * 2)
                dialogBox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                val fl = IntArray(2)
                filterBar.getLocationInWindow(fl)
                // The box is anchored just under the filter bar: its y is the bar's top in the
                // window plus its height when visible. For example, a top of 200 and a height of
                // 120 give 320; a hidden bar gives 200.
                dialogBox.showAtLocation(
                    view,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0,
                    fl[1] + if (filterBar.visibility == View.VISIBLE) filterBar.measuredHeight else 0
                )
            }
        })
    }

    internal fun displayGlobalSearchButton() {
        // The button needs a non-empty keyword, a store or seller scope, and no nddGroupId.
        val needDisplayStoreGlobalButton = (!TextUtils.isEmpty(conditionData.keyword))
                && conditionData.isInStoreOrSeller
                && TextUtils.isEmpty(conditionData.nddGroupId)
        if (!needDisplayStoreGlobalButton) return

        // have added global search button?
        if (adapter.getItemViewType(adapter.itemCount - 1) == 8) {
            // If the last adapter item already has view type 8, the global search button has been
            // added, so no second request is made.
            return
        }

        // build up global search request:
        // clone and reset query params:
        val conditionForGlobalSearch = conditionData.clone()
        // Inside a category or cluster, only the category scope is dropped and the seller is kept.
        // Otherwise the seller is dropped so the search spans all sellers.
        if (conditionData.isInCategoryOrCluster) {
            conditionForGlobalSearch.category = null
            conditionForGlobalSearch.categoryExtra = null
            conditionForGlobalSearch.cluster = null
        } else {
            conditionForGlobalSearch.seller = null
        }
        // Only the total is checked below, so a single item from offset 0 is enough.
        conditionForGlobalSearch.setLimit(1)
        conditionForGlobalSearch.setOffset(0)
        conditionForGlobalSearch.spaceId = trackingParams.spaceId.toString()
        currentGlobalButtonRequest = dataSource.load(conditionForGlobalSearch, object : IMNCSrpDataLoadedListener {
            override fun onSuccess(result: MNCSearchResult?) {
                if (result == null) return

                // check empty
                if (result.total == 0) return
                adapter.setStoreGlobalSearchData(result)
            }

            // On failure the button is simply not shown.
            override fun onFailure(statusCode: Int, errorMessage: String?) {}
        })
    }

    // region backfill

    private fun fetchAdvancedBackfill() {

        // all tasks will stopped:
        cancelAllTask()

        // clear data:
        cpBackfillProductData.clear()

        // build up cross property search list:
        val csbConditionList = LinkedHashMap<MNCAppProperty, MNCSearchConditionData>()
        // The map is a LinkedHashMap, so cross-property requests follow the order of
        // cpbProperties. When the feature is off, the map stays empty.
        if (shouldEnableCrossPropertyBackfill()) {
            for (property in MonocleEnvironment.config.cpbProperties) {
                // Each backfill condition is built fresh with only the keyword and spaceId, so the
                // current filters, category and seller are not carried over.
                val conditionForCrossPropertySearch = MNCSearchConditionData()
                conditionForCrossPropertySearch.keyword =
                    conditionData.searchableKeyword
                conditionForCrossPropertySearch.spaceId = trackingParams.spaceId.toString()
                csbConditionList[property] = conditionForCrossPropertySearch
            }
        }

        // build up merchant search:
        val msbCondition = if (shouldEnableMerchantBackfill()) {
            val conditionForMerchantSearch = MNCSearchConditionData()
            conditionForMerchantSearch.keyword =
                conditionData.searchableKeyword
            // Merchant backfill asks for at most 10 results from the start.
            conditionForMerchantSearch.setLimit(10)
            conditionForMerchantSearch.setOffset(0)
            conditionForMerchantSearch.spaceId =
                trackingParams.spaceId.toString()
            // The app property may adjust the merchant query after the defaults are set, so its
            // values override them.
            property.conditionDecorator.decorateSearchMerchant(conditionForMerchantSearch)
            conditionForMerchantSearch
        } else {
            null
        }

        // make requests:
        backFillTaskIdList = MonocleApiClient.getAdvancedBackfill(
            csbConditionList, msbCondition,
            WeakResponseListener.from(onAdvancedBackfillLoaded)
        )
    }

    // endregion

}
