/*
 * Hosts MNCPriceCompareSimilarProductsFragment, which lists products similar to the given search
 * condition. The condition arrives through newInstance arguments and is read in onCreate, which
 * then creates the child and adds it to the container. The search menu is turned off, and the
 * toolbar title comes from the child, so the title can only be read after onCreate.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentSearchResultPageBinding
import com.yahoo.mobile.client.android.ecauction.delegate.AucDefaultPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

class SearchPriceCompareSimilarProductsFragment : AucFragment() {
    companion object {
        /**
         * newInstance writes this key and onCreate reads it.
         */
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        fun newInstance(conditionData: MNCPartnerSearchConditionData): SearchPriceCompareSimilarProductsFragment {
            val fragment = SearchPriceCompareSimilarProductsFragment()
            val bundle = bundleOf(
                ARG_SEARCH_CONDITION to conditionData
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: AucFragmentSearchResultPageBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var innerFragment: MNCPriceCompareSimilarProductsFragment

    /**
     * innerFragment must already be assigned by onCreate, or this throws
     * UninitializedPropertyAccessException.
     */
    override fun getToolbarTitle(): String = innerFragment.title

    private val priceCompareDelegate = AucDefaultPriceCompareDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)

        val conditionData: MNCPartnerSearchConditionData? = arguments?.getParcelable(ARG_SEARCH_CONDITION)
        // If the argument is missing, this throws IllegalStateException.
        checkNotNull(conditionData) { "conditionData is missing" }
        // The condition is stored on the base class property, so the base class can read the
        // active search condition.
        searchConditionData = conditionData
        innerFragment = MNCPriceCompareSimilarProductsFragment.newInstance(conditionData)
        // The child is given the same delegate type the search screen uses, so product taps are
        // handled the same way.
        innerFragment.setPriceCompareDelegate(priceCompareDelegate)
        // A new child is created and added every time onCreate runs.
        childFragmentManager.beginTransaction().run {
            add(R.id.fragment_container_search, innerFragment)
            commit()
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
        // Releasing the binding lets the old view hierarchy be collected.
        _binding = null
        super.onDestroyView()
    }
}
