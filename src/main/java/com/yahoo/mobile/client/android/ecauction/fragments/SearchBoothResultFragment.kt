/*
 * Shows a merchant (booth) search result list by hosting a merchant list child fragment and
 * relaying its events. onCreate reads the search condition from the arguments, or uses a default
 * one, then reuses a restored child or creates one and adds it only if it isn't already added. The
 * child's listener keeps this fragment's search condition current and waits until this fragment is
 * resumed before opening merchant or search pages. Menu visibility, the search condition and
 * tracking parameters are all taken from or forwarded to the child, so each of them needs
 * innerFragment, which is set in onCreate.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentSearchResultPageBinding
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.monocle.fragment.MNCMerchantListFragment
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SearchBoothResultFragment : AucFragment() {

    override fun onDestroyView() {
        // The binding is dropped before super so the view it wraps is not held after the view is
        // destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // This goes through the override below, so hiding this page also hides the child's menu.
        setMenuVisibility(!hidden)

        activity?.findSearchViewController()?.forceSearchViewExpand(!hidden)
    }

    private var _binding: AucFragmentSearchResultPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!
    private lateinit var innerFragment: MNCMerchantListFragment

    override fun getSearchConditionData(): MNCConditionData {
        // Read from the child, so it reflects searches made inside the list, not only the
        // condition passed in the arguments.
        return innerFragment.searchCondition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsSearchViewNeedExpand(true)

        // A missing or null argument falls back to a new default condition instead of failing.
        val searchConditionData =
            arguments?.getParcelable<MNCSearchConditionData>(ARG_SEARCH_CONDITION)
                ?: SearchConditionDataHelper.newInstance()
        setSearchConditionData(searchConditionData)
        // After recreation the child manager restores the earlier child into this container;
        // reusing it keeps a second list from being created.
        innerFragment = childFragmentManager.findFragmentById(R.id.fragment_container_search)
            as? MNCMerchantListFragment
            ?: MNCMerchantListFragment.newInstance(searchConditionData)
        innerFragment.setSearchPerformListener(object : MNCMerchantListFragment.IMNCSearchPerformListener {
            override fun notifySearchConditionChanged(condition: MNCSearchConditionData?) {
                // A null condition is ignored and the last known condition is kept.
                condition?.let { setSearchConditionData(it) }
            }

            override fun showMerchantPage(merchant: MNCSeller?) {
                val boothId = merchant?.id ?: return
                // launchWhenResumed holds the navigation until this fragment is resumed, so a tap
                // that arrives while it is paused opens the page only after it is resumed.
                lifecycleScope.launchWhenResumed {
                    this@SearchBoothResultFragment.showMerchantPage(boothId)
                }
            }

            override fun showSearchPage(condition: MNCSearchConditionData?) {
                lifecycleScope.launchWhenResumed {
                    this@SearchBoothResultFragment.showSearchPage(condition)
                }
            }
        })
        // A restored child is already added, so it is not committed a second time.
        if (!innerFragment.isAdded) {
            childFragmentManager.commit {
                add(R.id.fragment_container_search, innerFragment)
            }
        }
    }

    override fun onDestroy() {
        // Clearing the listener means the child no longer calls back into this fragment once it is
        // destroyed.
        innerFragment.setSearchPerformListener(null)
        super.onDestroy()
    }

    override fun setMenuVisibility(visible: Boolean) {
        // The child is updated first, so its menu items follow this page's visibility.
        innerFragment.setMenuVisibility(visible)
        super.setMenuVisibility(visible)
    }

    override fun onInitSearchTrackingParams() {
        searchTrackingParams = innerFragment.getTrackingParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AucFragmentSearchResultPageBinding.inflate(inflater, container, false)

        // Matches onHiddenChanged, which expands the search view again whenever this page becomes
        // visible.
        activity?.findSearchViewController()?.forceSearchViewExpand(true)

        return binding.root
    }

    companion object {
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        /**
         * A null condition is stored as it is, and onCreate then replaces it with the default
         * condition.
         */
        fun newInstance(searchCondition: MNCSearchConditionData?): SearchBoothResultFragment {
            val f = SearchBoothResultFragment()
            val b = Bundle().apply {
                putParcelable(ARG_SEARCH_CONDITION, searchCondition)
            }
            f.arguments = b
            return f
        }
    }
}
