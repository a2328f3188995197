/*
 * Hosts a merchant-list search child fragment and turns its callbacks into app navigation.
 * onCreate reads the search condition from the arguments, then either reattaches the listener to a
 * child restored by the child manager or adds a new child built from that condition. The listener
 * opens merchant pages by URI, pushes a SearchResultFragment for a new search, and copies
 * condition changes into searchConditionData. getSearchConditionData and onLogScreen read back
 * from the child, returning an empty condition or leaving tracking params unchanged when no child
 * is found.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentSearchResultBinding
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.fragment.MNCMerchantListFragment
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ECSearchSdkFindStoreResultFragment : StoFragment() {

    private var _binding: StoFragmentSearchResultBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, since _binding is null
     * there.
     */
    private val binding: StoFragmentSearchResultBinding get() = _binding!!

    /**
     * Looked up on every access instead of cached, so it also finds a child the child manager
     * recreated after a restore.
     */
    private val searchFragment: MNCMerchantListFragment?
        get() = childFragmentManager.findFragmentById(R.id.search_fragment_frame) as? MNCMerchantListFragment

    /**
     * Attached to the child in both branches of onCreate, so a restored child and a new one report
     * to the same handlers.
     */
    private val onSearchPerformed = object : MNCMerchantListFragment.IMNCSearchPerformListener {
        override fun showMerchantPage(merchantData: MNCSeller?) {
            // A merchant with no url is ignored rather than navigated.
            val uri = merchantData?.url ?: return
            UriUtils.pushFragmentByUri(uri, requireActivity(), false, null)
        }

        override fun showSearchPage(condition: MNCSearchConditionData?) {
            condition ?: return
            findNavigationController()?.pushChildFragment(
                SearchResultFragment.newInstance(condition),
                R.anim.sto_enter,
                R.anim.sto_exit,
            )
        }

        // Null changes are skipped, so searchConditionData keeps the last non-null condition.
        override fun notifySearchConditionChanged(searchCondition: MNCSearchConditionData?) {
            searchCondition?.let { this@ECSearchSdkFindStoreResultFragment.searchConditionData = it }
        }
    }

    override fun getSearchConditionData(): MNCConditionData =
        searchFragment?.searchCondition ?: MNCSearchConditionData()

    companion object {
        fun newInstance(conditionData: MNCSearchConditionData): ECSearchSdkFindStoreResultFragment {
            return ECSearchSdkFindStoreResultFragment().apply {
                // The key must match the one onCreate reads, or onCreate fails.
                arguments = bundleOf("search_condition" to conditionData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSearchViewNeedExpand = true
        // Throws IllegalStateException when the fragment was built without newInstance arguments.
        val argument: MNCSearchConditionData = requireArguments().getParcelable<MNCSearchConditionData>("search_condition")
            ?: error("conditionData is missing")
        searchConditionData = argument
        // The child is added in onCreate unless one was restored, so searchFragment resolves to it
        // through search_fragment_frame once the transaction runs.
        val restoredFragment = searchFragment
        // Reusing the restored child avoids adding a second child into the same frame.
        if (restoredFragment != null) {
            restoredFragment.setSearchPerformListener(onSearchPerformed)
        } else {
            MNCMerchantListFragment.newInstance(argument).apply {
                setSearchPerformListener(onSearchPerformed)
            }.let {
                childFragmentManager
                    .beginTransaction()
                    .add(R.id.search_fragment_frame, it)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        searchFragment?.getTrackingParams()?.let {
            searchTrackingParams = it
        }
    }
}
