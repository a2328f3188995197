/*
 * Shows a price comparison chart by hosting a chart child fragment inside a search result page
 * layout. A condition argument is required, and onCreate throws without one. The child is either
 * restored from the container or newly created, and in both cases it gets this fragment's price
 * compare delegate. The toolbar title comes from the child, and the search menu is turned off for
 * this page.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentSearchResultPageBinding
import com.yahoo.mobile.client.android.ecauction.delegate.AucDefaultPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareChartFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

class SearchPriceCompareChartFragment : AucFragment() {

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private var _binding: AucFragmentSearchResultPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!

    /**
     * Built once per host instance and handed to the child in onCreate.
     */
    private val priceCompareDelegate = AucDefaultPriceCompareDelegate(this)

    override fun getToolbarTitle(): String {
        // The title is read from the child, so it is available only after onCreate has set
        // innerFragment.
        return innerFragment.title
    }

    private lateinit var innerFragment: MNCPriceCompareChartFragment

    companion object {
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        fun newInstance(conditionData: MNCPartnerSearchConditionData): SearchPriceCompareChartFragment {
            val f = SearchPriceCompareChartFragment()
            val b = Bundle().apply {
                putParcelable(ARG_SEARCH_CONDITION, conditionData)
            }
            f.arguments = b
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The search menu is turned off for this page.
        isEnableSearchMenu = false

        // Unlike the booth page, there is no default here: a missing argument throws
        // IllegalStateException.
        val conditionData = arguments?.getParcelable<MNCPartnerSearchConditionData>(ARG_SEARCH_CONDITION)
            ?: error("conditionData is missing")
        setSearchConditionData(conditionData)

        // A child restored with this fragment is set up again rather than added beside a new one.
        val restoredFragment = childFragmentManager.findFragmentById(R.id.fragment_container_search) as? MNCPriceCompareChartFragment
        innerFragment = restoredFragment ?: MNCPriceCompareChartFragment.newInstance(conditionData)
        // The delegate is set on new and restored children alike, so a restored child is linked to
        // this host's delegate.
        innerFragment.setPriceCompareDelegate(priceCompareDelegate)

        if (restoredFragment == null) {
            childFragmentManager.commit {
                add(R.id.fragment_container_search, innerFragment)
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
}
