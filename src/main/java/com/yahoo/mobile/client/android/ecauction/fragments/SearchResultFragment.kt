/*
 * Hosts a search result page by placing a child MNCSearchFragment in a container and wiring it
 * with a filter, decorator, perform listener and tracker. onCreate reads the condition from the
 * arguments, or makes a fresh one, and stores it. It then either sets up a restored child again or
 * adds a new one. After that, getSearchConditionData prefers the child's live condition. onStart
 * and onStop begin and end app indexing for a non-empty keyword, and back presses and menu
 * visibility are passed on to the child.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.listener.AucDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecauction.search.MonocleMetroExpressDelegate
import com.yahoo.mobile.client.android.ecauction.search.SearchAssistant
import com.yahoo.mobile.client.android.ecauction.search.SearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.tracking.AucDefaultSrpTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ImpressionTrackingManager
import com.yahoo.mobile.client.android.ecauction.util.AppIndexUtils
import com.yahoo.mobile.client.android.ecauction.util.MonocleUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.applyCmsSearchFilter
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SearchResultFragment : AucFragment() {
    /**
     * Lazy, so requireActivity() runs only on first use, in onCreate once the fragment is
     * attached; the listener reaches the child through the searchFragment lookup.
     */
    private val onSrpSearchPerformed by lazy {
        object : AucDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment() = this@SearchResultFragment.searchFragment
        }
    }

    /**
     * Looked up by container id on each access; a fragment transaction commit runs later, so this
     * can be null just after onCreate adds a new child.
     */
    private val searchFragment: MNCSearchFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragment_container_search) as? MNCSearchFragment

    /**
     * When set before onCreateView, replaces only the top padding of the inflated root; null keeps
     * the layout's value.
     */
    var topPadding: Int? = null
    /**
     * Same as topPadding, for the bottom edge.
     */
    var bottomPadding: Int? = null

    /**
     * Uses the child's condition, which follows the user's searches, and falls back to the base
     * class value while no child is found.
     */
    override fun getSearchConditionData(): MNCConditionData =
        searchFragment?.searchCondition ?: super.getSearchConditionData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsSearchViewNeedExpand(true)

        val searchConditionData = arguments
            ?.getParcelable<MNCSearchConditionData>(ARG_SEARCH_CONDITION)
            ?: SearchConditionDataHelper.newInstance()
        MNCConfigManager.apply {
            isEnableFilterBarPromoButton = true
        }
        setSearchConditionData(searchConditionData)
        // With a restored child, this reads the child's condition rather than the one just stored,
        // and the cast applies to that one.
        MonocleUtils.enableSearchDD(getSearchConditionData() as MNCSearchConditionData)
        // A child restored with this fragment is set up again rather than added beside a new one.
        val restoredFragment = this.searchFragment
        (restoredFragment ?: MNCSearchFragment.newInstance(searchConditionData)).apply {
            // These setters run for both new and restored children; only the add below depends on
            // whether one was restored.
            applyCmsSearchFilter()
            setSearchItemDecorator(SearchItemDecorator(this@SearchResultFragment.requireContext()))
            setSearchPerformListener(onSrpSearchPerformed)
            setTracker(AucDefaultSrpTracker(this))
        }.takeIf { restoredFragment == null }?.also { searchFragment ->
            childFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container_search, searchFragment)
            }.commit()
        }

    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so no pending work outlives this screen.
        MonocleMetroExpressDelegate.clearDisposable()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The callback writes the options it receives into the condition's UI spec; the cast
        // assumes an MNCSearchConditionData.
        SearchAssistant.updateCustomFilters {
            (searchConditionData as MNCSearchConditionData).uiSpec.apply {
                customFilterOptions = it
                showSimilarProduct = false
                showFilterBarPromoButton = true
            }
        }

        // make searchview shown no matter if fragment front or back
        activity?.findSearchViewController()?.forceSearchViewExpand(true)
        return inflater.inflate(R.layout.auc_fragment_search_result_page, container, false).apply {
            // Each setPadding reads back the current values, so setting both changes only top and
            // bottom and keeps the sides.
            topPadding?.let { setPadding(paddingLeft, it, paddingRight, paddingBottom) }
            bottomPadding?.let { setPadding(paddingLeft, paddingTop, paddingRight, it) }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // enable menu for front visible fragment and disable menu for back fragment
        setMenuVisibility(!hidden)
        // Expanded while visible and released when hidden, in step with the forced expand in
        // onCreateView.
        activity?.findSearchViewController()?.forceSearchViewExpand(!hidden)
    }

    override fun onInitSearchTrackingParams() {
        searchFragment
            ?.let {
                // Left as it was when no child is found.
                searchTrackingParams = it.trackingParams
            }
    }

    override fun onStart() {
        super.onStart()

        val searchConditionData = searchConditionData
        // A null or empty keyword gives null, so nothing is sent for indexing.
        with(searchConditionData) {
            if (!TextUtils.isEmpty(keyword)) {
                searchConditionData.keyword
            } else null
        }?.let { keyword ->
            val keywordTitle = resources.getString(
                R.string.auc_app_index_search_title,
                keyword
            )
            val desc = resources.getString(R.string.auc_app_index_search_desc)
            // The literal "$S%" placeholder is replaced by the URL-encoded keyword; for keyword "shoes"
            // the query becomes ?p=shoes&act=srp.
            val url = "android-app://com.yahoo.mobile.client.android.ecauction/https/shop.example/search/auction/product?p=\$S%&act=srp"
                .replace("\$S%", Uri.encode(keyword))
            AppIndexUtils.sendAppIndex(keywordTitle, desc, url)
        }
    }

    override fun onStop() {
        val searchConditionData = searchConditionData
        val keyword: CharSequence? = searchConditionData.keyword
        // Uses the same non-empty test as onStart.
        if (!TextUtils.isEmpty(keyword)) {
            AppIndexUtils.stopAppIndex()
        }

        // Impressions are flushed each time the page stops, before super.onStop.
        ImpressionTrackingManager.flushSrpImpressions()
        ImpressionTrackingManager.flushSocialDdImpressions()

        super.onStop()
    }

    // backpressed first go to front visible fragment. (lifo back stack)
    override fun onBackPressed() = searchFragment?.onBackPressed() ?: false

    override fun setMenuVisibility(menuVisible: Boolean) {
        // Also reached from onHiddenChanged; until the child exists, only super gets the call.
        searchFragment?.setMenuVisibility(menuVisible)
        super.setMenuVisibility(menuVisible)
    }

    companion object {
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        @JvmStatic
        fun newInstance(condition: MNCSearchConditionData) =
            SearchResultFragment().apply {
                arguments = Bundle().apply {
                    // Read back in onCreate; without it a fresh condition from
                    // SearchConditionDataHelper is used.
                    putParcelable(ARG_SEARCH_CONDITION, condition)
                }
            }
    }
}
