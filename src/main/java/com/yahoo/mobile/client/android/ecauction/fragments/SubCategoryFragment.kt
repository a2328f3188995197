/*
 * Wraps a search results fragment, hosted as a child in the search container, for browsing one
 * category. onCreate reads the search condition from the arguments, then reuses a restored child
 * or adds a new one, and sets its decorator, listener and tracker. Title, back press, search
 * condition, tracking params and menu visibility are passed through to that child. onCreateView
 * sets custom filters on the condition's UI spec, and the start/stop callbacks report the category
 * to app indexing and flush impression tracking.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.search.MonocleMetroExpressDelegate
import com.yahoo.mobile.client.android.ecauction.search.SearchAssistant
import com.yahoo.mobile.client.android.ecauction.search.SearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.tracking.AucDefaultSrpTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ImpressionTrackingManager
import com.yahoo.mobile.client.android.ecauction.util.AppIndexUtils
import com.yahoo.mobile.client.android.ecauction.util.MonocleUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.applyCmsSearchFilter
import com.yahoo.mobile.client.android.ecauction.listener.AucDefaultSrpPerformListener
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SubCategoryFragment : AucFragment() {

    /**
     * The child is looked up on every access, so this is null until the add transaction has been
     * applied.
     */
    private val searchFragment: MNCSearchFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragment_container_search) as? MNCSearchFragment

    override fun getSearchConditionData(): MNCConditionData {
        // Before the child exists, the base class's condition is returned.
        return searchFragment?.searchCondition ?: super.getSearchConditionData()
    }

    public override fun getToolbarTitle(): String {
        return searchFragment?.title ?: ""
    }

    override fun onBackPressed(): Boolean {
        return searchFragment?.onBackPressed() ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // With no arguments or no stored condition, a fresh default condition is used.
        val searchCondition: MNCSearchConditionData =
            args?.getParcelable(ARG_SEARCH_CONDITION) ?: SearchConditionDataHelper.newInstance()
        searchConditionData = searchCondition

        // This local hides the property of the same name for the rest of onCreate.
        val searchConditionData = searchConditionData as MNCSearchConditionData
        MonocleUtils.enableSearchDD(searchConditionData)

        // After recreation the fragment manager has already restored the child. It is reused, and
        // only added when none exists, so the container never holds two. The setup block runs on
        // both paths.
        val restoredFragment = this.searchFragment
        val searchFragment = (restoredFragment ?: MNCSearchFragment.newInstance(searchCondition)).apply {
            applyCmsSearchFilter()
            setSearchItemDecorator(SearchItemDecorator(this@SubCategoryFragment.requireContext()))
            // Reading this lazy listener here calls requireActivity, which is valid because
            // onCreate runs while attached.
            setSearchPerformListener(onSrpSearchPerformed)
            tracker = AucDefaultSrpTracker(this)
        }
        if (restoredFragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container_search, searchFragment)
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The callback changes the UI spec of the fragment's current condition. It supplies the
        // custom filter options, hides similar products and shows the filter bar promo button.
        SearchAssistant.updateCustomFilters { customFilters ->
            val searchConditionData = searchConditionData as MNCSearchConditionData
            searchConditionData.uiSpec.apply {
                customFilterOptions = customFilters
                showSimilarProduct = false
                showFilterBarPromoButton = true
            }
        }

        return inflater.inflate(
            R.layout.auc_fragment_search_result_page,
            container,
            false
        )
    }

    override fun onDestroy() {
        // Shared disposables are cleared before the base teardown runs.
        MonocleMetroExpressDelegate.clearDisposable()
        super.onDestroy()
    }

    override fun onInitSearchTrackingParams() {
        // Left unchanged when the child is not present yet.
        searchFragment?.let { searchTrackingParams = it.trackingParams }
    }

    override fun onStart() {
        super.onStart()
        (searchConditionData as? MNCSearchConditionData)?.category?.let { category ->
            if (category.title.isNotEmpty() && category.id.isNotEmpty()) {
                // Runs only when the category has both a title and an id. The id replaces the
                // placeholder token in the deep-link template.
                AppIndexUtils.sendAppIndex(
                    getString(R.string.auc_app_index_category_title, category.title),
                    getString(R.string.auc_app_index_category_desc, category.title),
                    "android-app://com.yahoo.mobile.client.android.ecauction/https/tw.bid.yahoo.com/tw/\$S%-category.html".replace(
                        "\$S%",
                        category.id
                    )
                )
            }
        }
    }

    override fun onStop() {
        (searchConditionData as? MNCSearchConditionData)?.category?.let { category ->
            if (category.title.isNotEmpty()) {
                // Stopping requires only a non-empty title, while both impression flushes run for
                // any category that is set.
                AppIndexUtils.stopAppIndex()
            }

            ImpressionTrackingManager.flushCategoryImpressions()
            ImpressionTrackingManager.flushSocialDdImpressions()
        }

        super.onStop()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        // The child gets the visibility change before this fragment does, so its menu items follow
        // the host's visibility.
        searchFragment?.setMenuVisibility(menuVisible)
        super.setMenuVisibility(menuVisible)
    }

    /**
     * Lazy so that requireActivity is not called during construction. The override reads the
     * current child each time, never a captured instance.
     */
    private val onSrpSearchPerformed by lazy {
        object : AucDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment() = this@SubCategoryFragment.searchFragment
        }
    }

    companion object {
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        /**
         * A null condition is stored as is, and onCreate then falls back to a default condition.
         */
        @JvmStatic
        fun newInstance(searchCondition: MNCSearchConditionData?): SubCategoryFragment {
            val fragment = SubCategoryFragment()
            val args = Bundle()
            args.putParcelable(ARG_SEARCH_CONDITION, searchCondition)
            fragment.arguments = args
            return fragment
        }
    }
}
