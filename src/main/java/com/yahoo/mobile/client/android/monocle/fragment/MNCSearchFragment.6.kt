package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.getSpanCount
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import java.lang.ref.WeakReference

class MNCSearchFragment : Fragment(),
        IMNCOnFilterConfirmListener,
        FilterBarSortButton.OnFilterClickListener,
        MNCMoreButton.OnMoreButtonClickListener {

    lateinit var recyclerView: RecyclerView
        private set
    lateinit var adapter: ProductListAdapter
    lateinit var layoutManager: SrpGridLayoutManager
    lateinit var conditionData: MNCSearchConditionData

    private lateinit var property: MNCAppProperty
    private var fromBackStack: Boolean = false

    private var currentItemDecoration: RecyclerView.ItemDecoration? = null
    private val itemLayoutConfig = SrpItemLayoutConfig()

    private lateinit var loadingView: View

    private var videoPresentManager: VideoPresentManager? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null

    lateinit var tracker: IMNCSrpTracker
    lateinit var filterBar: FilterBar
    private lateinit var floatPaginationView: MNCFloatingPagination

    private fun setupFilterBar() {
        // Without a ViewGroup root this returns early and filterBar stays uninitialized; reading
        // it later throws.
        val rootView = view as? ViewGroup ?: return

        // A ViewStub can be inflated only once, because it replaces itself in the hierarchy, so
        // this must run a single time per view.
        filterBar = (rootView.findViewById<ViewStub>(R.id.ymnc_filter_bar_view_stub).inflate() as FilterBar).apply {
            setPromoButtonDelegate(promoButtonDelegate)
            setTracker(tracker)
            setFragmentManager(WeakReference(childFragmentManager))
            setOnFilterOpenListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            // INVISIBLE keeps the bar's space in the layout while hidden, unlike GONE.
            visibility = View.INVISIBLE
        }
    }

    private fun setupFloatingPagination() {
        if (conditionData.uiSpec.isShowFloatPagination) {
            floatPaginationView.setup(recyclerView, layoutManager)
            // Restored from the back stack, the adapter may still hold results; a zero count
            // leaves the pagination untouched.
            if (fromBackStack && adapter.totalCount > 0) {
                floatPaginationView.setTotalCount(adapter.totalCount)
            }
        }
    }

    private fun setupDefaultFilter() {
        if (conditionData.filterSet.isEmpty()) {
            conditionData.applyDefaultFilterSet()
        } else {
            conditionData.applyAvailableSort(property)
        }
    }

    private fun setupLayoutManager() {
        val displayMode = adapter.displayMode
        val spanCount = getSpanCount(displayMode)

        layoutManager = SrpGridLayoutManager(requireContext(), spanCount).apply {
            // The lookup must use the same span count as the grid, or span sizes will not fit the
            // row.
            spanSizeLookup = itemLayoutConfig.createSpanSizeLookup(spanCount, adapter)
        }
        // Set the layout manager to the recycler view
        recyclerView.layoutManager = layoutManager

        // Drop the decoration from an earlier call first; otherwise each re-setup stacks another
        // decoration and the item offsets add up.
        currentItemDecoration?.let { recyclerView.removeItemDecoration(it) }
        currentItemDecoration = itemLayoutConfig.createItemDecoration(spanCount)
        recyclerView.addItemDecoration(currentItemDecoration as RecyclerView.ItemDecoration)

        // Removes every scroll listener on the list, not only those added here, so repeated setup
        // never runs the same behavior twice.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(buildPreloadScrollListener())
        if (conditionData.uiSpec.isShowBackToTopButton) {
            recyclerView.addOnScrollListener(buildBackToTopScrollListener())
        }
        recyclerView.addOnScrollListener(SrpDynamicAdsBehavior(adapter))

        // Tied to the view lifecycle, not the fragment's, so it stops when the view is destroyed.
        videoPresentManager?.setup(viewLifecycleOwner.lifecycle, recyclerView)

        SrpBackgroundBehavior(requireThemedContext()).also { behavior ->
            behavior.setup(recyclerView, displayMode)
        }

    }

    private fun setupLoadingView() {
        loadingView = requireView().findViewById<ViewStub>(R.id.ymnc_srp_loading_view_stub).inflate().apply {
            visibility = View.GONE
            // Clickable so that, while shown, touches do not reach the list beneath.
            isClickable = true
        }
    }
}
