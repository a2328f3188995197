/*
 * Wraps a price comparison search screen: the child MNCPriceCompareFragment does the search and
 * listing, and this fragment connects it to the host activity. The search condition passed to
 * newInstance is read back in onCreate, and onCreate creates the child or reuses a restored one.
 * Callbacks from the child become deep links, delegate calls, pushes of the similar-products or
 * chart fragments, or updates to the activity's search view. Searches made from the partner search
 * view push a fresh instance of this same fragment. The search view is kept expanded while this
 * fragment is shown. Members that read innerFragment must not run before onCreate.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentSearchResultPageBinding
import com.yahoo.mobile.client.android.ecauction.delegate.AucDefaultPriceCompareDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.assist.MNCPartnerSearchSuggestionManager
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

class SearchPriceCompareFragment : AucFragment() {
    companion object {
        /**
         * The same key is used to write the argument in newInstance and to read it in onCreate, so
         * the two must stay in step.
         */
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        /**
         * The condition goes into the arguments bundle rather than a field, so onCreate can read
         * it back after the system recreates the fragment.
         */
        fun newInstance(conditionData: MNCPartnerSearchConditionData): SearchPriceCompareFragment {
            val fragment = SearchPriceCompareFragment()
            val bundle = bundleOf(
                ARG_SEARCH_CONDITION to conditionData
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: AucFragmentSearchResultPageBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * It is assigned in onCreate, and getSearchConditionData and onInitSearchTrackingParams read
     * it without an isInitialized check, so they need onCreate to have run first.
     */
    lateinit var innerFragment: MNCPriceCompareFragment

    override fun getSearchConditionData(): MNCConditionData = innerFragment.getSearchCondition()

    /**
     * It is built when the fragment is constructed, so searchPerformListener can use it from the
     * first callback.
     */
    private val priceCompareDelegate = AucDefaultPriceCompareDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsSearchViewNeedExpand(true)

        val conditionData: MNCPartnerSearchConditionData? = arguments?.getParcelable(ARG_SEARCH_CONDITION)
        // If the argument is missing, this throws IllegalStateException at once rather than
        // passing null into the child fragment.
        checkNotNull(conditionData) { "conditionData is missing" }
        setSearchConditionData(conditionData)
        // A child restored with this fragment is set up again rather than added beside a new one.
        val restoredFragment = childFragmentManager.findFragmentById(R.id.fragment_container_search) as? MNCPriceCompareFragment
        innerFragment = restoredFragment ?: MNCPriceCompareFragment.newInstance(conditionData)
        // The listener is set on both the new child and a restored one, so either kind reports to
        // this instance.
        innerFragment.setSearchPerformListener(searchPerformListener)
        // Only a newly created child is added; a restored one is already attached to the
        // container.
        if (restoredFragment == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container_search, innerFragment)
                commit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AucFragmentSearchResultPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        // May be called before onCreate has created the inner fragment
        if (this::innerFragment.isInitialized) {
            innerFragment.setMenuVisibility(menuVisible)
        }
        super.setMenuVisibility(menuVisible)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and the menu go together: hidden=true gives setMenuVisibility(false) and
        // forceSearchViewExpand(false), and showing reverses both.
        setMenuVisibility(!hidden)
        activity?.findSearchViewController()?.forceSearchViewExpand(!hidden)
    }

    override fun onInitSearchTrackingParams() {
        // The tracking parameters come from the child, so this relies on onCreate having assigned
        // innerFragment.
        activity?.findSearchViewController()?.setTrackingParams(innerFragment.trackingParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.findSearchViewController()?.forceSearchViewExpand(true)
    }

    override fun onSetupPartnerSearchView(searchView: MNCSearchView) {
        // The suggestion manager is tied to viewLifecycleOwner, so it lasts only as long as this
        // view.
        MNCPartnerSearchSuggestionManager(viewLifecycleOwner, searchView)
            .setSearchPerformListener(object : MNCSearchView.IMNCSearchPerformListener {
                override fun showSearchPage(condition: MNCSearchConditionData) {
                    // Only the searchable keyword is carried over; every other field of the new
                    // condition keeps its default.
                    val conditionData = MNCPartnerSearchConditionData()
                    conditionData.keyword = condition.searchableKeyword
                    pushPartnerSearchFragment(conditionData)
                }

                override fun showCustomPage(actionData: Any) {
                    (actionData as? MNCPartnerSearchConditionData)?.let {
                        pushPartnerSearchFragment(it)
                    }
                }
            })
    }

    /**
     * Each search stacks a new instance of this fragment on the navigation controller instead of
     * changing the current one.
     */
    private fun pushPartnerSearchFragment(conditionData: MNCPartnerSearchConditionData) {
        activity?.findNavigationController()?.pushChildFragment(
            newInstance(
                conditionData
            )
        )
    }

    /**
     * This is a property initializer, so it runs at construction, before onCreate passes it to the
     * child.
     */
    private val searchPerformListener = object : MNCPriceCompareFragment.IMNCSearchPerformListener{
        override fun showProductItemPage(product: MNCProduct) {
            // A product with no itemUrl does nothing when tapped.
            product.itemUrl?.let { activity?.runDeepLink(it, false) }
        }

        override fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct) {
            priceCompareDelegate.showPriceCompareProductItemPage(product)
        }

        override fun showPriceCompareSimilarProductsPage(conditionData: MNCPartnerSearchConditionData) {
            activity?.findNavigationController()?.pushChildFragment(SearchPriceCompareSimilarProductsFragment.newInstance(conditionData))
        }

        override fun showPriceCompareChartPage(conditionData: MNCPartnerSearchConditionData) {
            activity?.findNavigationController()?.pushChildFragment(SearchPriceCompareChartFragment.newInstance(conditionData))
        }

        override fun notifySearchConditionChanged(condition: MNCPartnerSearchConditionData) {
            // This keeps the activity's search bar in line with the condition the child is now
            // showing.
            activity?.findSearchViewController()?.setSearchCondition(condition)
        }
    }
}
