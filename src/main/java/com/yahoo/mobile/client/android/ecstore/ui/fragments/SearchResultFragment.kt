/*
 * Hosts a child search fragment in R.id.search_fragment_frame, built in onCreate from the search
 * condition stored in the arguments under "search_condition". The child gets this fragment as its
 * extension listener and a lazily built perform listener, so each new search is opened as another
 * SearchResultFragment. Item displays and clicks on products feed an ad tracker, which is reset on
 * pull to refresh and flushed when the fragment is hidden or detached. Back presses go to the
 * child first.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.search.StoDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecstore.tracking.AdTracker
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SearchResultFragment : StoFragment(), IMNCSearchExtListener {

    companion object {
        /**
         * Every other factory ends here, and onCreate throws if the argument is missing.
         */
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): SearchResultFragment {

            val args = Bundle()
            args.putParcelable("search_condition", conditionData)

            val fragment = SearchResultFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(keyword: String?): SearchResultFragment {
            val condition = MNCSearchConditionData()
            condition.keyword = keyword
            return newInstance(condition)
        }

        @JvmStatic
        fun newInstanceWithStoreId(storeId: String, keyword: String?): SearchResultFragment {
            val condition = MNCSearchConditionData()
            condition.keyword = keyword
            condition.seller = MNCSeller.buildSeller {
                this.id = storeId
            }
            return newInstance(condition)
        }
    }

    /**
     * Lazy because requireActivity() throws before the fragment is attached; onCreate is the first
     * to touch it, when an activity is present.
     */
    private val onSrpSearchPerformed by lazy {
        object : StoDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment(): MNCSearchFragment? {
                return this@SearchResultFragment.getSearchFragment()
            }

            /**
             * Each search it performs gets a new SearchResultFragment built from that search's
             * condition.
             */
            override fun onCreateSearchFragment(conditionData: MNCSearchConditionData): Fragment {
                return newInstance(conditionData)
            }
        }
    }

    private var adTracker: AdTracker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sto_fragment_search_result, container, false)
    }

    /**
     * A condition with a category gets the category tags and no keyword; any other condition,
     * including a store search, gets the srp tags plus its keyword, which may be null.
     */
    private fun createAdTracker(conditionData: MNCSearchConditionData): AdTracker {
        return if (conditionData.category != null) {
            AdTracker(
                    "sdimp-cate",
                    "sdclk-cate",
            )
        } else {
            AdTracker(
                    "sdimp-srp",
                    "sdclk-srp",
                    conditionData.keyword
            )
        }
    }

    /**
     * Returns null when the frame is empty or holds a fragment of another type.
     */
    internal fun getSearchFragment(): MNCSearchFragment? {
        return childFragmentManager.findFragmentById(R.id.search_fragment_frame) as? MNCSearchFragment
    }

    override fun getSearchConditionData(): MNCConditionData {
        // Falls back to an empty condition while no child search fragment is found.
        return getSearchFragment()?.searchCondition ?: MNCSearchConditionData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The search page is shown only if the result is OK, has data, carries is_over_18 as true
        // and includes a parcelable condition.
        if (requestCode == 9998
                && resultCode == Activity.RESULT_OK && data != null) {

            val isOver18 = data.getBooleanExtra("is_over_18", false)
            val searchCondition = data.getParcelableExtra<MNCSearchConditionData>("search_condition")
            if (isOver18 && searchCondition != null) {

                // Posting defers showSearchPage until after onActivityResult has returned.
                handler.post {
                    onSrpSearchPerformed.showSearchPage(searchCondition)
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Only if the child does not consume the press does the base class handle it.
        if (getSearchFragment()?.onBackPressed() == true) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setIsSearchViewNeedExpand(true)

        val conditionData = requireArguments().getParcelable<MNCSearchConditionData>("search_condition")
                ?: throw IllegalStateException("conditionData is null")

        setSearchConditionData(conditionData)

        // This flag is set before the condition is passed to MNCSearchFragment.newInstance below.
        conditionData.uiSpec.showCategorySelectorBar = conditionData.seller == null

        // Ad tracker
        adTracker = createAdTracker(conditionData)

        val searchFragment = MNCSearchFragment.newInstance(conditionData)
        searchFragment.setSearchPerformListener(onSrpSearchPerformed)
        searchFragment.setSearchExtListener(this)
        // Replace, not add, so running onCreate again leaves one child in the frame;
        // commitAllowingStateLoss does not throw if state is already saved.
        childFragmentManager.beginTransaction()
                .replace(R.id.search_fragment_frame, searchFragment)
                .commitAllowingStateLoss()
    }

    override fun onDataReload(conditionData: MNCSearchConditionData, reason: String) {
        // Any other reload reason keeps the tracker's state.
        if ("pull_to_refresh" == reason) {
            adTracker?.reset()
        }
    }

    override fun onDetach() {
        // Flushed before super.onDetach() so buffered events are sent while the fragment is still
        // attached.
        adTracker?.flushBuffer()
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            adTracker?.flushBuffer()
        }
    }

    override fun onItemClicked(view: View, itemData: Any, position: Int) {
        // Items that are not MNCProduct are not tracked.
        if (itemData is MNCProduct) {
            adTracker?.trackProductClick(position, itemData)
        }
    }

    override fun onItemDisplay(view: View, itemData: Any, position: Int) {
        if (itemData is MNCProduct) {
            adTracker?.trackProductImpression(position, itemData)
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        // When no child search fragment is found, no tracking params are set.
        getSearchFragment()?.let {
            setSearchTrackingParams(it.trackingParams)
        }
    }
}
