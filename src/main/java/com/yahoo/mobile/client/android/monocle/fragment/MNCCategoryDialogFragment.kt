/*
 * Shows a dialog that lists categories for a search condition and lets the user drill down and
 * then confirm a choice. The arguments carry the condition, an optional earlier search result and
 * tracking params; onViewCreated builds the views, creates the adapter once, and then either
 * renders the given result or fetches one. Each accepted category click rewrites
 * conditionData.category and calls fetchData, and a successful response goes through updateUi to
 * refill the list and count text, while a failure shows an empty view whose action retries. Only
 * one request is tracked in currentTaskId, and it is cancelled before each new fetch and in
 * onDestroyView. An optional custom behavior handler can hide the confirm button, take over
 * category clicks, or intercept confirmation before the confirm listener runs.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CategoryLayerAdapter
import com.yahoo.mobile.client.android.monocle.adapter.CategoryLayerViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import java.util.UUID

/**
 * A fragment that presents all categories as a tree structure for user to choose from.
 */
class MNCCategoryDialogFragment : DialogFragment() {
    /**
     * Each lambda finds its view in the fragment's root through requireView(), so these properties
     * can only resolve while the fragment has a view.
     */
    private val recyclerView by ViewFinder<RecyclerView>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<RecyclerView>(R.id.ymnc_category_layer_list) }
    private val productCountTextView by ViewFinder<TextView>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<TextView>(R.id.ymnc_category_layer_result_counts) }
    private val toolbar by ViewFinder<Toolbar>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<Toolbar>(R.id.ymnc_category_layer_toolbar) }

    private val loadingViewStub by ViewFinder<ViewStub>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<ViewStub>(R.id.ymnc_category_layer_loading_stub) }
    private val confirmButton by ViewFinder<Button>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<Button>(R.id.ymnc_category_layer_confirm) }
    private val confirmButtonContainer by ViewFinder<View>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<View>(R.id.ymnc_category_layer_confirm_container) }
    private val emptyView by ViewFinder<MNCEmptyView>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<MNCEmptyView>(R.id.ymnc_category_layer_emptyview) }

    /**
     * Assigned in onViewCreated and passed to every product list request made by fetchData.
     */
    private lateinit var property: MNCAppProperty
    /**
     * Read from arguments in onCreate, then changed in place by category clicks and by fetchData
     * (limit, offset, spaceId).
     */
    private lateinit var conditionData: MNCSearchConditionData
    /**
     * Starts as the optional argument and is replaced by each successful response; the confirm
     * button uses it to fill in the category level.
     */
    private var searchResult: MNCSearchResult? = null
    private lateinit var trackingParams: MNCTrackingParams
    
    /**
     * Created only on the first onViewCreated and kept across view recreation, so its data
     * survives; it is attached at the end of onViewCreated and detached in onDestroyView.
     */
    private lateinit var adapter: CategoryLayerAdapter
    /**
     * Inflated from the stub on every onViewCreated, because each new view hierarchy brings a
     * fresh stub.
     */
    private lateinit var loadingView: View

    private var customBehaviorHandler: MNCCustomBehaviorHandler? = null
    private var onCategoryConfirmListener: OnCategoryConfirmListener? = null

    /**
     * Id of the pending product list request, kept so it can be cancelled; null when nothing is
     * pending.
     */
    private var currentTaskId: UUID? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No dialog title is used, since the toolbar shows the title.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)

        // Missing arguments or a missing condition or tracking params fail fast; both newInstance
        // factories always supply all three, while the search result stays optional.
        val args = arguments ?: throw IllegalStateException("missing arguments")
        conditionData = args.getParcelable(ARG_CONDITION_DATA) ?: throw IllegalStateException("missing search condition data")
        searchResult = args.getParcelable(ARG_SEARCH_RESULT)
        trackingParams = args.getParcelable(ARG_TRACKING_PARAMS) ?: throw IllegalStateException("missing track parameters")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_category_layer, container, false)
    }

    override fun onDestroyView() {
        // Cancels any pending request before the views go away, so no response is delivered to a
        // destroyed view.
        currentTaskId?.let { MonocleApiClient.cancelRequest(it) }
        currentTaskId = null
        // The adapter outlives the view, so it is detached here to let the old RecyclerView be
        // released.
        recyclerView.adapter = null

        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Depends on conditionData, so it requires onCreate to have already read the arguments.
        return baseInflater.cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        property = MonocleEnvironment.appProperty

        // Hidden until fetchData shows it; being clickable, it consumes touches so the list below
        // cannot be tapped while loading.
        loadingView = loadingViewStub.inflate().apply {
            visibility = View.GONE
            isClickable = true
        }

        with(recyclerView) {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

            layoutManager = linearLayoutManager
        }

        with(toolbar) {
            title = if (conditionData.isInStoreOrSeller()) {
                MNCAppProperty.getCategoryDialogTitleInBooth(MonocleEnvironment.appProperty, conditionData)
            } else {
                getString(R.string.ymnc_category_layer_title)
            }
            setNavigationOnClickListener {
                dismiss()
            }
        }

        with(emptyView) {
            visibility = View.GONE
        }

        // The count text takes the confirm button's text color state list so both look alike.
        productCountTextView.setTextColor(confirmButton.textColors)

        // Without a handler the confirm button is shown.
        val displayConfirmButton = customBehaviorHandler?.shouldDisplayConfirmButton() ?: true

        confirmButtonContainer.visibility = if (displayConfirmButton) View.VISIBLE else View.GONE
        with(confirmButton) {
            // The dialog is dismissed first; if the handler returns true from
            // onInterceptCategoryConfirmed, the confirm listener is skipped.
            setOnClickListener {
                dismiss()

                // Uses a copy of the condition whose category may gain a level from the last
                // search result; conditionData itself is left unchanged.
                val store = conditionData.fillCategoryLevel(searchResult)
                if (customBehaviorHandler?.onInterceptCategoryConfirmed(store.category, store.seller) ?: false) {
                    return@setOnClickListener
                }

                onCategoryConfirmListener?.onCategoryConfirmed(store.category)
            }
        }

        // On a recreated view the existing adapter and its data are reattached without a new
        // request.
        if (!this::adapter.isInitialized) {  // It's first time init the adapter and request data.
            adapter = CategoryLayerAdapter().also {
                it.eventHub {
                    setOnClickListener(CategoryLayerViewHolder::class.java, onCategoryClicked)
                }
            }
            // With a result from the arguments the list is shown at once; otherwise the first
            // request is started.
            searchResult?.let {
                updateUi(it)
            } ?: let {
                fetchData()
            }
        }

        recyclerView.adapter = adapter
    }

    fun setCustomBehaviorHandler(listener: MNCCustomBehaviorHandler) {
        customBehaviorHandler = listener
    }

    fun setOnCategoryConfirmListener(listener: OnCategoryConfirmListener) {
        onCategoryConfirmListener = listener
    }

    @SuppressLint("UseSparseArrays")
    private fun updateUi(searchResult: MNCSearchResult?) {
        // store is a copy of the condition with the category level filled in where possible.
        val store = conditionData.fillCategoryLevel(searchResult)
        val selectedCategory = store.category

        val productTotal = searchResult?.let { result ->
            val categoryTrees = result.catTree
            // Inside a seller, custom categories under the selection are used; when there are
            // none, a selected category gives an empty list (a leaf was reached), and no selection
            // falls back to result.categories.
            val categories: List<MNCCategory>? = let {
                if (store.hasSeller) { // in Store
                    // Get categories in current seller
                    result.getCustomCategories(selectedCategory) ?: let {
                        // Show no sub-categories if user selects a
                        // category level more than leaf category.
                        if (selectedCategory != null) emptyList<MNCCategory>() else result.categories
                    }
                } else { // in Homepage
                    result.categories
                }
            }

            // productTotal becomes the result's total, or 0 when there is no result.
            result.total.also { total ->
                adapter.setData(categoryTrees, store, categories.orEmpty(), total.toLong())
                selectedCategory?.buildCategoryPath(categoryTrees)

            }

        } ?: 0L

        // The count is left blank outside a seller when the selected category is fake; otherwise
        // it shows the formatted total.
        productCountTextView.text = if (!store.hasSeller && selectedCategory?.isFake == true) {
            ""
        } else {
            string(R.string.ymnc_filter_result_count, productTotal.toString())
        }
        // Both overlays are hidden once data is shown, which clears a loading view or an error
        // left by an earlier failure.
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    /**
     * Cancels the previous request first, so a response from an older selection cannot overwrite a
     * newer one.
     */
    private fun fetchData() {
        currentTaskId?.let {
            MonocleApiClient.cancelRequest(it)
        }

        loadingView.visibility = View.VISIBLE

        with(conditionData) {
            // Only one product is requested, since updateUi reads just the category tree, the
            // category lists and the total from the response.
            setLimit(1)
            setOffset(0)
            spaceId = trackingParams.spaceId.toString()
        }
        // The returned id is stored so the request can be cancelled later.
        currentTaskId = MonocleApiClient.getProductList(
            property,
            conditionData,
            WeakResponseListener.from(onCategoriesLoaded)
        )
    }

    /**
     * Retry action of the error empty view; it repeats the request for the current condition.
     */
    private val onEmptyViewActionClicked = View.OnClickListener {
        fetchData()
    }

    private val onCategoriesLoaded = object : ResponseListener<MNCSearchResult> {
        override fun onSuccess(result: MNCSearchResult) {
            // Responses are dropped unless isValid() holds, because the steps below touch the
            // fragment's views.
            if (!isValid()) return

            searchResult = result
            updateUi(result)
        }

        // On failure, the loading view is hidden and the empty view shows the status code with a
        // refresh action that calls fetchData again.
        override fun onFailure(statusCode: Int, msg: String?) {
            if (!isValid()) return

            loadingView.visibility = View.GONE
            with(emptyView) {
                this.statusCode = statusCode
                setPresenter(MNCEmptyViewPresenters.WithAction(
                    string(R.string.ymnc_search_no_network),
                    string(R.string.ymnc_search_refresh),
                    onEmptyViewActionClicked
                ))
                visibility = View.VISIBLE
            }

        }
    }

    /**
     * Data that is not an MNCCategory is ignored; after that, srpEntry is set even when the click
     * is then ignored as a candidate or passed to the handler.
     */
    private val onCategoryClicked = OnViewHolderClickListener {
        val category = it.holder.configuration.data as? MNCCategory? ?: return@OnViewHolderClickListener
        val isResetCondition = category == MNCCategory.None
        val isCategoryCandidate = category.isFake
        val handleCategoryClick = customBehaviorHandler?.shouldHandleCategoryClickByDefault() ?: true

        conditionData.srpEntry = MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog

        // A fake category is skipped unless it is MNCCategory.None, which resets the condition.
        if (!isResetCondition && isCategoryCandidate) {
            return@OnViewHolderClickListener // Do nothing if category is only a candidate
        }

        // When the handler turns off default handling, the category is only forwarded to it, and
        // the condition and list stay as they are.
        if (!handleCategoryClick) {
            customBehaviorHandler?.onCategoryClicked(category)
            return@OnViewHolderClickListener
        }

        if (isResetCondition) {
            conditionData.category = null
        } else {
            // The previously selected category is recorded as the original path before the new
            // category replaces it.
            category.setOriginalCategoryPath(conditionData.category)
            conditionData.category = category.apply {
                addCategoryPath(category)
            }
        }

        // Every accepted click reloads the list for the updated condition.
        fetchData()
    }

    // Use this instance if you need to custom some default behavior of this fragment.
    interface MNCCustomBehaviorHandler {
        /**
         * Read once per onViewCreated; false hides the whole confirm container.
         */
        fun shouldDisplayConfirmButton(): Boolean
        /**
         * Checked on every category click; false sends the click to onCategoryClicked instead of
         * the fragment's own handling.
         */
        fun shouldHandleCategoryClickByDefault(): Boolean

        /**
         * Callback when user has clicked a category.
         * Note that this function is only called when
         * {@link MNCCategoryDialogFragment.MNCCustomBehaviorHandler#shouldHandleCategoryClickByDefault()}
         * return false.
         */
        fun onCategoryClicked(category: MNCCategory?)

        /**
         * Callback when user clicks the confirm button.
         */
        fun onInterceptCategoryConfirmed(category: MNCCategory?, seller: MNCSeller?): Boolean
    }

    /**
     * Its defaults give the same behavior as having no handler at all, so a subclass only needs to
     * override what it changes.
     */
    open class MNCSimpleCustomBehaviorHandler: MNCCustomBehaviorHandler {
        override fun shouldDisplayConfirmButton(): Boolean = true

        override fun shouldHandleCategoryClickByDefault(): Boolean = true

        override fun onCategoryClicked(category: MNCCategory?) { }

        override fun onInterceptCategoryConfirmed(category: MNCCategory?, seller: MNCSeller?): Boolean = false
    }

    /**
     * Interface definition for a callback to be invoked when user clicks the confirm button.
     * Use it with {@link #setOnCategoryConfirmListener(OnCategoryConfirmListener)}.
     * If you need more custom behavior, use MNCCustomBehaviorHandler.
     */
    interface OnCategoryConfirmListener {
        /**
         * Receives the selected category from the level-filled copy of the condition, which may be
         * null.
         */
        fun onCategoryConfirmed(category: MNCCategory?): Unit
    }

    companion object {
        /**
         * Bundle keys shared by the factories and onCreate.
         */
        private const val ARG_CONDITION_DATA = "condition_data"
        private const val ARG_SEARCH_RESULT  = "search_result"
        private const val ARG_TRACKING_PARAMS = "tracking_parameter"

        /**
         * Create a MNCCategoryDialogFragment for the given search condition.
         *
         * @param conditionData the search condition data.
         */
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCCategoryDialogFragment {
            val args = Bundle()
            // A clone of the condition is stored, so the dialog's changes in place act on that
            // clone.
            args.putParcelable(ARG_CONDITION_DATA, conditionData.clone())
            // The public factory passes no search result, so this dialog always starts by
            // fetching, and its tracking space id is None.
            args.putParcelable(ARG_TRACKING_PARAMS, MNCTrackingParams.buildTrackingParams {
                setSpaceId(MNCSpaceId.None)
            })

            return MNCCategoryDialogFragment().also { it.arguments = args }
        }

        /**
         * The internal factory can pass an existing result, which skips the first request; a null
         * result is simply left out of the bundle.
         */
        internal fun newInstance(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?, trackingParams: MNCTrackingParams): MNCCategoryDialogFragment {
            val args = Bundle()
            args.putParcelable(ARG_CONDITION_DATA, conditionData.clone())
            searchResult?.let { args.putParcelable(ARG_SEARCH_RESULT, it) }
            args.putParcelable(ARG_TRACKING_PARAMS, trackingParams)

            return MNCCategoryDialogFragment().also { it.arguments = args }
        }
    }
}

/**
 * Use the level of the first category found in the search result in case the category of the
 * search condition does not have one. Returns an updated copy of the search condition.
 */
internal fun MNCSearchConditionData.fillCategoryLevel(searchResult: MNCSearchResult?): MNCSearchConditionData {
  // The receiver is cloned, so the caller's condition is not changed.
  val updated = clone()
  // The level comes from the first entry of categoryInfo; with no result or an empty list it stays
  // null.
  val firstCategory: MNCCategory? = searchResult?.categoryInfo?.firstOrNull()
  val level = if (searchResult == null || firstCategory == null) null else firstCategory.level

  // The level is filled only when a category exists without one; for example, a category with a
  // null level and a first categoryInfo entry at level 2 becomes a copy with level 2, while an
  // existing level is never replaced.
  if (updated.category != null && updated.category?.level == null && level != null) {
    updated.category = updated.category?.copy(level = level)
  }
  return updated
}
