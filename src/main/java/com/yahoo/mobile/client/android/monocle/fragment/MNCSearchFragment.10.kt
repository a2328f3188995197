package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoPresentListener
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchViewModel
import java.util.HashMap

class MNCSearchFragment : Fragment(), FilterBarSortButton.OnFilterClickListener,
        IMNCOnFilterConfirmListener, MNCMoreButton.OnMoreButtonClickListener {
    internal lateinit var filterBar: FilterBar
    // RecyclerView components
    private lateinit var recyclerView: RecyclerView
    internal lateinit var layoutManager: SrpGridLayoutManager
    lateinit var adapter: ProductListAdapter
    // Loading views
    internal lateinit var overlayLoadingView: MNCLoadingView

    lateinit var conditionData: MNCSearchConditionData
    internal var merchantBackfillData : MNCSearchResult? = null
    /**
     * Track data
     */
    private lateinit var trackingParams: MNCTrackingParams
    private lateinit var tracker: IMNCSrpTracker
    internal lateinit var queryCountTypeForLog: MNCQueryCountType

    /**
     * Interfaces for notifying outside
     */
    private var searchPerformListener: IMNCSearchPerformListener? = null

    private var searchExtListener: IMNCSearchExtListener? = null

    private var searchItemDecorator: IMNCSearchItemDecorator? = null

    private var videoPresentListener: IMNCVideoPresentListener? = null

    // A custom empty view presenter.
    private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null

    // A custom intent dropdown presenter.
    private var customIntentDdPresenter: IMNCIntentDdPresenter? = null

    // A callback handler for custom category dialog page.
    private var customCategoryDialogBehavior: MNCCategoryDialogFragment.MNCCustomBehaviorHandler? = null

    // The promo(advertisement) button click event delegate.
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null

    /**
     * No-op kept for source compatibility; the product is ignored.
     */
    @Deprecated("Directly calling MNCProductsComparisonManager.addProduct(product)")
    fun addProductToCompare(product: MNCProduct) = Unit

    /**
     * No-op kept for source compatibility; the product is ignored.
     */
    @Deprecated("Directly calling MNCProductsComparisonManager.removeProduct(product)")
    fun removeProductFromCompare(product: MNCProduct) = Unit

    /**
     * Calling this method might cause some glitch UI. Try to avoid this!
     *
     * Change display mode (list vs grid).
     * **fromUser**: A boolean to indicate if the display mode is set/changed by end user. If true,
     * the mode is kept even when it is later set without user action.
     */
    fun setDisplayMode(newMode: MNCDisplayMode?, fromUser: Boolean) {
        // A null mode is ignored entirely, so neither the spec, the adapter nor the filter bar
        // changes.
        newMode ?: return
        // Set display mode to spec model.
        if (fromUser || !conditionData.uiSpec.isDisplayModeSetFromUser()) {
            conditionData.uiSpec.setDisplayMode(newMode, fromUser)
        }
        if (newMode != adapter.displayMode) {
            adapter.displayMode = newMode

            // The position is read before the layout manager is rebuilt, because the new manager
            // has no scroll state to restore from.
            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()

            setupLayoutManager()
            setupFloatingPagination()
            setupBackToTopButton()
            // Reassigning the adapter makes the RecyclerView rebind every item under the new
            // layout manager, so cells for the new mode are created.
            recyclerView.adapter = adapter
            // Restores the old first visible item, so toggling list/grid keeps the user near the
            // same product.
            layoutManager.scrollToPosition(firstItemPosition)
        }

        // Runs even when the mode is unchanged, so the button always matches the requested mode.
        filterBar.updateDisplayModeButton(newMode == MNCDisplayMode.List)
    }

    /**
     * Set an empty view presenter.
     */
    fun setEmptyViewPresenter(presenter: IMNCEmptyViewPresenter?) {
        this.customEmptyViewPresenter = presenter
    }

    /**
     * Set a presenter for customizing intent dropdown views on search pages.
     */
    fun setIntentDdPresenter(presenter: IMNCIntentDdPresenter?) {
        this.customIntentDdPresenter = presenter
        // Before the adapter is created, only the field is stored. The check avoids the
        // UninitializedPropertyAccessException a lateinit read would throw.
        if (::adapter.isInitialized) {
            adapter.setCustomIntentDdPresenter(presenter)
        }
    }

    /**
     * Set a promo type button click event delegate.
     */
    fun setPromoButtonDelegate(delegate: IMNCPromoButtonDelegate?) {
        promoButtonDelegate = delegate
    }

    /**
     *  Used to log some search events.
     */
    fun setSearchExtListener(listener: IMNCSearchExtListener?) {
        this.searchExtListener = listener
    }

    /**
     * Allow custom logics for products list view.
     */
    fun setSearchItemDecorator(itemDecorator: IMNCSearchItemDecorator?) {
        this.searchItemDecorator = itemDecorator
        // Same guard as setIntentDdPresenter: the adapter is updated only once it exists.
        if (::adapter.isInitialized) {
            adapter.setSearchItemDecorator(itemDecorator)
        }
    }

    /**
     *  Once search is performed, this interface can be used to notify outside.
     */
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        this.searchPerformListener = listener
    }

    /**
     * Set the tracker used to log search page events.
     */
    fun setTracker(tracker: IMNCSrpTracker) {
        // Must be called before toggleDisplayMode, which reads this lateinit tracker.
        this.tracker = tracker
    }

    fun setVideoPresentListener(listener: IMNCVideoPresentListener?) {
        videoPresentListener = listener
    }

    /**
     * Show category dialog.
     */
    fun showCategoryDialog() {
        // Requires the adapter to be initialized, otherwise the lateinit read throws.
        val searchResult = adapter.searchResult
        val dialog = MNCCategoryDialogFragment.newInstance(conditionData, searchResult, trackingParams)
        dialog.setOnCategoryConfirmListener(onCategoryConfirmed)
        customCategoryDialogBehavior?.let { dialog.setCustomBehaviorHandler(it) }
        // Skip showing the dialog once the fragment manager has saved its state.
        if (!childFragmentManager.isStateSaved) {
            // show() commits a fragment transaction, and committing after the state is saved
            // throws IllegalStateException. The dialog is therefore dropped instead.
            dialog.show(childFragmentManager, MNCCategoryDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Show filter dialog.
     */
    fun showFilterDialog() {
        filterBar.showFilterDialog(null, false)
    }

    /**
     * ViewModel provider
     */
    private val viewModel: SearchViewModel by lazy {
        // Scoped to this fragment, so the instance survives configuration changes. First access
        // must come after the fragment is attached.
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    /**
     * Request donut data when category or query has changed.
     */
    private val onCategoryConfirmed = object : OnCategoryConfirmed {
        // Re-sorts the loaded results locally instead of issuing a new request, and clears the
        // donut filters so they do not stay applied.
        override fun onReSortOnly(subCategoryName: String) {
            filterBar.unapplyDonutFilters()
            adapter.localSort()
            clearError()
        }
    }

    /**
     * The listener hears about the reload before the mode actually changes.
     */
    fun toggleDisplayMode() {
        searchExtListener?.onDataReload(conditionData, "display_mode_changed")
        // Only List goes to Grid; any other current mode becomes List.
        val newMode = if (adapter.displayMode == MNCDisplayMode.List) {
            MNCDisplayMode.Grid
        } else {
            MNCDisplayMode.List
        }

        // Change to the new mode.
        setDisplayMode(newMode, true /* fromUser */)

        // Persist new display mode choice in shared preferences.
        PreferenceUtils.setUserDisplayMode(newMode)

        // Track this display mode change.
        tracker.logDisplayModeChanged(conditionData, newMode)
    }

    interface IMNCSearchPerformListener {

        /**
         * Will be called when each search request is initiated. You can use this method
         * to view search conditions of current page, or stop some background process
         * (like sending timing events ...) when a new search request is made.
         */
        fun notifySearchConditionChanged(condition: MNCSearchConditionData)

        /**
         * Will be called when a product item is clicked. You can return a HashMap containing
         * data needed in onActivityResult() of Activity or onFragmentResult() of Fragment
         * to handle this click event yourself, or intercept its next behavior(opening a
         * product page, opening a browser page, etc)
         */
        fun showProductItemPage(product: MNCProduct): HashMap<String, Any>?

        /**
         * Will be called when the "More..." button on the page bottom is clicked.
         */
        fun showSearchPage(condition: MNCSearchConditionData)

        /**
         * Will be called when an SRP price compare item is clicked, and the compare feature
         * is enabled for this search.
         */
        fun showPriceComparePage(condition: MNCPartnerSearchConditionData)

        /**
         * Will be called when visual search button is clicked.
         */
        fun showImageSearchPage(conditionData: MNCSearchConditionData)

        /**
         * Will be called when Age Verification popup is clicked to navigate to
         * age verification deep link.
         */
        fun showAgeVerificationPage(condition: MNCSearchConditionData)

        /**
         * Can be called if you want to show a different page less related to SRP data.
         *
         * @return A HashMap with some key-value pairs which can help the host app move to the
         * correct next page. Or null if return value is not needed.
         */
        fun showOtherPage(args: Bundle): HashMap<String, Any>?

        /**
         * Can be called when a cross property item is clicked.
         *
         * @return A boolean to indicate if the event is intercepted by this callback.
         * If false, a default item action will be executed.
         */
        fun onInterceptCrossPropertyItemClicked(product: MNCProduct) : Boolean

        /**
         * Can be called when a cross property more button is clicked.
         *
         * @return A boolean to indicate if the event is intercepted by this callback.
         * If false, a default more button action will be executed.
         */
        fun onInterceptCrossPropertyMoreClicked(conditionData: MNCSearchConditionData,
                                                property: MNCAppProperty) : Boolean

        companion object {
            // The data of other page will be passed via this arg key.
            const val KEY_OTHER_PAGE_DATA = "other_page_data"
            // The page type with "KEY_OTHER_PAGE_DATA" arg.
            const val KEY_OTHER_PAGE_TYPE = "other_page_type"

            // Key to identify destination type.
            const val KEY_DESTINATION_TYPE = "destinationType"
            // Destination types
            const val DESTINATION_TYPE_BROWSER = 1
            /**
             * Destination types are compared as plain ints, so each value must stay distinct.
             */
            const val DESTINATION_TYPE_NONE = 2
        }
    }

    companion object {
        /**
         * Create a new MNCSearchFragment instance.
         */
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
            val args = Bundle()
            // Whatever reads the conditions back from the arguments must use this same key.
            args.putParcelable("arg_search_conditions", conditionData)
            val fragment = MNCSearchFragment()
            fragment.arguments = args
            // Set at creation so the fragment takes part in the options menu from its first
            // lifecycle callback.
            fragment.setHasOptionsMenu(true)
            return fragment
        }
    }
}
