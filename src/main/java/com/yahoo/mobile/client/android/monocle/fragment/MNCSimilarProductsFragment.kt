/*
 * Shows products similar to a triggering product in a bottom sheet dialog, with optional sorting,
 * an image-search entry and side-by-side comparison. The Builder parcels condition data into the
 * arguments. onCreate reads it back and picks the adapter, data source and tracker. The dialog's
 * show listener sets up the sheet behavior and starts the first load. onViewCreated binds views
 * and observes the view model, whose result fills the adapter or shows the empty view. Sheet
 * slides interpolate the list spacing. Comparison selection lives in MNCProductsComparisonManager,
 * and the floating banner keeps the list and the primary checkbox in step with it.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.adapter.holder.SimilarProductsImageSearchEntranceViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.DefaultSimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCSimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.tracking.SimilarProductsDefaultTracker
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsUiSpec
import com.yahoo.mobile.client.android.monocle.util.ActivityUtils
import com.yahoo.mobile.client.android.monocle.util.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.monocle.util.ViewBinding
import com.yahoo.mobile.client.android.monocle.util.ViewBindingHolder
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingCompareBanner
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import com.yahoo.mobile.client.android.monocle.view.utils.SnackbarFactory
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import com.yahoo.mobile.client.android.monocle.viewmodel.SimilarProductsViewModel

import java.io.File

import com.yahoo.mobile.client.android.monocle.R

/**
 * View lookups go through the delegated holder: binding is valid only between attachViewBinding in
 * onViewCreated and detachViewBinding in onDestroyView.
 */
class MNCSimilarProductsFragment
    : BottomSheetDialogFragment(),
    ViewBindingHolder<MNCSimilarProductsFragment.ViewBindingImpl> by DefaultViewBindingHolder<MNCSimilarProductsFragment.ViewBindingImpl>() {

    private val property = MonocleEnvironment.appProperty
    // Scoped to this fragment, so a loaded result survives recreation; its viewModelScope is also
    // handed to the default data source.
    private val viewModel by viewModels<SimilarProductsViewModel>()

    // Assigned in onCreate from the arguments; any access before that throws, including through
    // uiSpec.
    private lateinit var conditionData: MNCSimilarProductsConditionData
    private lateinit var adapter: MNCSimilarProductsAdapter
    private lateinit var layoutManager: GridLayoutManager

    // tracker and dataSource are resolved once in onCreate, from the custom instances if the
    // setters ran before it, otherwise from the defaults.
    private lateinit var tracker: IMNCSimilarPanelTracker
    private var customTracker: IMNCSimilarPanelTracker? = null
    private lateinit var dataSource: MNCSimilarProductsDataSource
    private var customDataSource: MNCSimilarProductsDataSource? = null

    private lateinit var itemDecoration: MNCSimilarProductsItemDecoration
    // Used as the recycler view's minimum height, in pixels.
    private lateinit var usableScreenSize: Point

    // These are filled by createItemDecoration. expandedDividerOffset is the gap between the
    // expanded and initial sizes that updateDialogPadding scales by the slide offset.
    private var initialDividerSize = 0
    private var expandedDividerSize = 0
    private var expandedDividerOffset = 0
    private var itemVerticalSpacing = 0

    // Latches true on the first full expansion. After that, onSlide stops reshaping the padding
    // and the swipe-to-full event is not logged again.
    private var isSheetExpanded: Boolean = false
    private var isInSelectionMode: Boolean = false

    // Set once the like-selected dialog has been scheduled, so a second dismiss goes through
    // instead of prompting again.
    private var isDismissConfirmed: Boolean = false
    // Reset in onStop so the screen view is logged again after returning; the display event is
    // logged at most once per instance.
    private var isScreenViewLogged: Boolean = false
    private var isDisplayLogged: Boolean = false
    // Time of the latest result, reported with the dismissal; it stays 0 if the sheet is dismissed
    // before any result arrives.
    private var loadedAt: Long = 0L

    private var searchPerformListener: IMNCSearchPerformListener? = null

    // Throws rather than returning null; the Builder always sets a spec before parcelling.
    private val uiSpec: MNCSimilarProductsUiSpec
        get() = conditionData.uiSpec ?: throw IllegalStateException("uiSpec is null")

    // Casts each view to its expected type when binding is attached; loadingView is assigned only
    // after the stub is inflated in onViewCreated.
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        lateinit var loadingView: View
        val titleBgView = this[R.id.ymnc_similar_products_title_bg]
        val titleView = this[R.id.ymnc_similar_products_title] as TextView
        val closeButton = this[R.id.ymnc_similar_products_close] as MaterialButton
        val recyclerView = this[R.id.ymnc_similar_product_list] as RecyclerView
        val emptyView = this[R.id.ymnc_similar_products_empty_view] as MNCEmptyView
        val loadingViewStub = this[R.id.ymnc_loading_view_stub] as ViewStub
        val snackbarContainer = this[R.id.ymnc_snackbar_container]

        val productInfoContainer = this[R.id.ymnc_similar_products_product_info_container]
        val productTitleView = this[R.id.ymnc_product_info_title] as TextView
        val productPriceView = this[R.id.ymnc_product_info_price] as TextView
        val productMaskView = this[R.id.ymnc_product_info_mask] as TextView
        val productImageView = this[R.id.ymnc_product_info_image] as MNCUriImageView
        val productTopPromoImageView = this[R.id.ymnc_product_info_top_promo_image] as MNCUriImageView
        val compareButton = this[R.id.ymnc_product_compare_button] as MaterialButton
        val primaryProductCheckbox = this[R.id.ymnc_primary_product_checkbox] as MaterialButton
        val compareBanner: MNCFloatingCompareBanner = this[R.id.ymnc_compare_banner] as MNCFloatingCompareBanner
    }

    private val onBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(
            bottomSheet: View,
            slideOffset: Float
        ) {
            // Once fully expanded, the spacing stays at its expanded values; the view check skips
            // work after the view is destroyed.
            if (isSheetExpanded || view == null) return
            updateDialogPadding(slideOffset)
        }

        override fun onStateChanged(
            bottomSheet: View,
            newState: Int
        ) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // A sheet that reaches hidden or collapsed is dismissed without saving state, so
            // swiping down ends the dialog. This path skips the like-selected prompt that
            // dismiss() would show.
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN,
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    dismissAllowingStateLoss()
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    if (view == null) return
                    // With peek height 0, the sheet no longer keeps the earlier peek height as a
                    // resting point after full expansion.
                    behavior.peekHeight = 0

                    // Snaps to the final expanded spacing before isSheetExpanded blocks further
                    // onSlide updates.
                    updateDialogPadding(1f)
                    if (!isSheetExpanded) {
                        tracker.logSwipeToFull(conditionData)
                        isSheetExpanded = true
                    }

                    // The list starts with nested scrolling off in onViewCreated. Turning it on
                    // only after expansion lets the list's scrolling work with the sheet's drag
                    // from then on.
                    binding.recyclerView.isNestedScrollingEnabled = true
                }
            }
        }
    }

    // Besides building the decoration, this fills the divider fields that updateDialogPadding
    // reads, so it must run before any slide callback. It needs the adapter from onCreate.
    // Example: initial 8px and expanded 14px give expandedDividerOffset 6px.
    private fun createItemDecoration(): MNCSimilarProductsItemDecoration {
        initialDividerSize = pixelOffset(R.dimen.ymnc_similar_products_dialog_grid_initial_padding)
        expandedDividerSize = pixelOffset(R.dimen.ymnc_similar_products_dialog_grid_expanded_padding)
        expandedDividerOffset = expandedDividerSize - initialDividerSize

        // In grid mode, vertical spacing starts at the initial divider size. In list mode, it
        // comes from a separate dimension and stays fixed while sliding.
        val (verticalSpacing, horizontalSpacing) = when (uiSpec.displayMode) {
            MNCDisplayMode.Grid -> initialDividerSize to 4.dpInt
            MNCDisplayMode.List -> pixelOffset(R.dimen.ymnc_similar_products_dialog_list_vertical_padding) to 12.dpInt
        }
        itemVerticalSpacing = verticalSpacing

        // Passed to the decoration as the top spacing of the image-search entrance row.
        val bottomSpacing = when (uiSpec.displayMode) {
            MNCDisplayMode.Grid -> 4.dpInt
            MNCDisplayMode.List -> 8.dpInt
        }

        return MNCSimilarProductsItemDecoration(
            spanCount = adapter.numColumns,
            verticalSpacing = verticalSpacing,
            horizontalSpacing = horizontalSpacing,
            initialSpacing = initialDividerSize,
            sortBarSpacing = initialDividerSize,
            imageSearchEntranceTopSpacing = bottomSpacing
        )
    }

    private fun createTrackingParams(): MNCTrackingParams {
        // Use custom tracking params first
        conditionData.customTrackingParams?.let { return it }
        // else the panel's own space id and prefix
        return MNCTrackingParams.buildTrackingParams {
            setEventPrefix(TrackEventPrefix.Similar)
            setSpaceId(MNCSpaceId.Similar)
        }
    }

    // Marks every product currently held for comparison as liked; it runs when the user confirms
    // the like-selected dialog.
    internal fun likeSelectedProducts() {
        MNCProductsComparisonManager.products
            .forEach { LikeStateManager.updateLikeState(it.id, it, true) }
    }

    // Shows the loading view and hides the empty view. The result comes back through
    // viewModel.searchResult to onResultLoaded, which hides the loading view again.
    private fun loadSimilarProducts() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        viewModel.loadSimilarProducts(dataSource, conditionData)
    }

    // Logs one display event for the triggering product. The image target type wins over
    // view-also-view when the adapter holds both. If neither type is present, or there is no
    // triggering product, nothing is logged, but the flag is still set, so later results never
    // log.
    private fun logDisplay() {
        if (isDisplayLogged) return

        val triggeringProduct = conditionData.product

        // Target image
        val imageTarget = MNCTrackTargetType.Image
        if (adapter.hasProductWithTargetType(imageTarget.i13nValue)) {
            triggeringProduct?.let {
                tracker.logItemDisplayed(
                    conditionData,
                    it,
                    imageTarget.i13nValue,
                    adapter.ccode,
                    adapter.productCount
                )
            }
        } else {
            val vavTarget = MNCTrackTargetType.ViewAlsoView
            if (adapter.hasProductWithTargetType(vavTarget.i13nValue)) {
                triggeringProduct?.let {
                    tracker.logItemDisplayed(
                        conditionData,
                        it,
                        vavTarget.i13nValue,
                        adapter.ccode,
                        adapter.productCount
                    )
                }
            }
        }

        isDisplayLogged = true
    }

    // Sent from the show listener on first display and from onResume after a stop; the flag
    // prevents a double log in between.
    private fun logScreenView() {
        if (isScreenViewLogged) return

        tracker.logScreen(conditionData)
        isScreenViewLogged = true
    }

    // Does nothing when comparison is disabled or there is no triggering product. Otherwise it
    // switches the adapter, checkbox, info container, compare button and banner together.
    private fun setInSelectMode(isEnabled: Boolean) {
        if (!uiSpec.enableProductComparison) return

        conditionData.product?.let { product ->
            isInSelectionMode = isEnabled
            adapter.setIsInSelectionMode(isEnabled)
            binding.primaryProductCheckbox.apply {
                visibility = if (isEnabled) View.VISIBLE else View.GONE
                // The checkbox reflects the shared comparison manager, not local state.
                isSelected = MNCProductsComparisonManager.isProductContains(product)
            }

            // The product info container is clickable only in selection mode, where a tap toggles
            // the primary product via onPrimaryItemClicked.
            binding.productInfoContainer.apply {
                isClickable = isEnabled
                isFocusable = isEnabled
            }
            binding.compareButton.apply {
                isSelected = isEnabled
                text = string(
                    if (isEnabled) {
                        R.string.ymnc_products_comparison_cancel
                    } else {
                        R.string.ymnc_products_comparison
                    }
                )
            }
            binding.compareBanner.visibility = if (isEnabled) View.VISIBLE else View.GONE
        }
    }

    // Returns true when it takes over a dismissal. That happens only in selection mode, with at
    // least one selected product, and only the first time. The dialog waits until the fragment is
    // resumed. Confirming likes the selection and calls dismiss() again, which now passes because
    // isDismissConfirmed is already true.
    private fun showLikeSelectedProductsDialogIfNeeded(): Boolean {
        return when {
            !isInSelectionMode || isDismissConfirmed || MNCProductsComparisonManager.productCount == 0 -> false
            else -> {
                isDismissConfirmed = true
                lifecycleScope.launchWhenResumed {
                    LikeSelectedProductsDialog.show(requireContext()) {
                        likeSelectedProducts()
                        dismiss()
                    }
                }
                true
            }
        }
    }

    // Fills the header with the triggering product's image, title, price, mask label and top promo
    // image, each through its presenter and spec factory.
    private fun showProductInfo(product: MNCProduct) {
        binding.productImageView.loadImage(product.defaultImageUrl)
        binding.productTitleView.text = product.title

        ProductPricePresenter(ProductPricePresentSpecFactory(property).create(product)).bindTo(
            binding.productPriceView,
            priceView2 = null,
            priceHintView = null
        )
        ProductMaskPresenter(
            ProductMaskPresentSpecFactory(property).create(product)
        ).bindTo(binding.productMaskView)
        ProductTopPromoImagePresenter(
            ProductTopPromoImagePresentSpecFactory(property, ImageView.ScaleType.FIT_CENTER).create(product)
        ).bindTo(binding.productTopPromoImageView)
    }

    // isAdded is true when the product is not yet selected, so this tap adds it. Adding fails at
    // the size limit, which shows a warning snackbar, or when the banner refuses the product.
    // Removing always counts as success. doOnSucceed runs only on success and receives isAdded.
    internal fun toggleProductSelectedState(
        product: MNCProduct,
        doOnSucceed: (isProductAdded: Boolean) -> Unit
    ) {
        val isAdded = MNCProductsComparisonManager.isProductContains(product)
            .not()

        val addingSucceed = if (isAdded) {
            if (MNCProductsComparisonManager.isReachLimitedSize()) {
                SnackbarFactory(binding.snackbarContainer).showSnackbar(
                    message = string(R.string.ymnc_products_comparison_maximum_reached),
                    duration = Snackbar.LENGTH_SHORT,
                    type = SnackbarFactory.GradientType.Warning
                )
                false
            } else {
                binding.compareBanner.addProduct(product)
            }
        } else {
            binding.compareBanner.removeProduct(product)
            true
        }

        if (addingSucceed) {
            doOnSucceed(isAdded)
        }
    }

    // Interpolates spacing between the collapsed and expanded looks. Example with initial 8 and
    // expanded 16, so offset 8, at slideOffset 0.5: paddingSize is 12; in grid mode
    // paddingHorizontal is 4+8=12 and the root insets are 8-12+8=4. Recycler padding plus root
    // inset stays 16 at any offset, since 8+8 at 0 and 16+0 at 1.
    private fun updateDialogPadding(slideOffset: Float) {
        val paddingOffset = (expandedDividerOffset * slideOffset).toInt()
        val paddingSize = initialDividerSize + paddingOffset
        when (uiSpec.displayMode) {
            MNCDisplayMode.Grid -> {
                val paddingHorizontal = (initialDividerSize * slideOffset).toInt() + expandedDividerOffset
                itemDecoration.apply {
                    horizontalSpacing = paddingSize
                    verticalSpacing = paddingSize
                }
                val horizontalInsets = initialDividerSize - paddingHorizontal + expandedDividerOffset
                binding.recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
                view?.setPadding(horizontalInsets, 0, horizontalInsets, 0)
                // Reapplied on every grid-mode update, with the same 8dp left margin each time.
                binding.productImageView.apply {
                    val marginLeft = 8.dpInt
                    val imageViewLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                    imageViewLayoutParams.leftMargin = marginLeft
                    layoutParams = imageViewLayoutParams
                }
            }
            // In list mode only the horizontal spacing follows the slide; vertical spacing keeps
            // the value chosen in createItemDecoration.
            MNCDisplayMode.List -> {
                itemDecoration.apply {
                    horizontalSpacing = paddingSize
                    verticalSpacing = itemVerticalSpacing
                }
            }
        }

        // The sort bar's margin follows the same slide offset as the grid spacing.
        adapter.updateSortBarMargin(slideOffset)
    }

    // The like-selected prompt can take over this path. When it does, nothing is cleared or logged
    // until the confirmed second call. A dismiss that goes through clears the shared comparison
    // selection and logs the dismissal with the load time and product count.
    override fun dismiss() {
        if (uiSpec.enableProductComparison) {
            if (showLikeSelectedProductsDialogIfNeeded()) return

            MNCProductsComparisonManager.clear()
        }

        tracker.logDismissed(
            conditionData,
            loadedAt,
            adapter.productCount
        )

        super.dismiss()
    }

    // Used by the sheet callback on hide or collapse. Unlike dismiss(), it never prompts, so the
    // selection is cleared without being liked.
    override fun dismissAllowingStateLoss() {
        if (uiSpec.enableProductComparison) {
            MNCProductsComparisonManager.clear()
        }

        tracker.logDismissed(
            conditionData,
            loadedAt,
            adapter.productCount
        )

        super.dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must carry the condition data, which only the Builder puts there;
        // otherwise creation fails.
        conditionData = arguments?.getParcelable<MNCSimilarProductsConditionData>(FRAGMENT_CONDITION_KEY)
            ?: throw IllegalStateException("conditionData is null")

        adapter = MNCSimilarProductsAdapter(property)
        adapter.displayMode = uiSpec.displayMode
        adapter.enableSortBar = uiSpec.enableSortBar
        // The entrance needs image search support and a triggering product whose predicted
        // categories include that id; without a product the list is empty, so the entrance stays
        // off.
        adapter.enableImageSearchEntrance =
            MNCImageSearch.isSupported() && conditionData.product?.predictedCategoryIds.orEmpty().contains("predicted_category_clothes")

        dataSource = customDataSource ?: DefaultSimilarProductsDataSource(property, viewModel.viewModelScope)
        tracker = customTracker ?: SimilarProductsDefaultTracker(createTrackingParams())
    }

    // Back presses pass through the same like-selected check as dismiss(); a true result keeps the
    // dialog open.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            @Suppress("DEPRECATION")
            override fun onBackPressed() {
                if (showLikeSelectedProductsDialogIfNeeded()) return

                super.onBackPressed()
            }
        }
        // This runs each time the dialog is shown, but only while the fragment is at least
        // started.
        dialog.setOnShowListener { di: DialogInterface ->
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // Fragment is detached or stopped currently, don't proceed working below
                return@setOnShowListener
            }

            logScreenView()

            if (di !is BottomSheetDialog) return@setOnShowListener

            val bsd = di
            // R.id.design_bottom_sheet is the Material container that hosts the content; it is
            // cleared of background and stretched to full height.
            val bottomSheet = bsd.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT)
                bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Removing first keeps the callback from being registered twice when the dialog is
                // shown again.
                behavior.removeBottomSheetCallback(onBottomSheetCallback)
                behavior.addBottomSheetCallback(onBottomSheetCallback)
                // The starting state comes from the spec; the callback is already attached when it
                // is set.
                behavior.state = if (uiSpec.defaultExpanded) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_COLLAPSED
                }

                // Loads only on first creation. After recreation, the retained view model's result
                // reaches onResultLoaded through the observer.
                if (savedInstanceState == null) {
                    loadSimilarProducts()
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_similar_products, container, false)
    }

    // Clears the filter listener and the host listener so the adapter and fragment stop pointing
    // at callbacks past destruction.
    override fun onDestroy() {
        adapter.setOnFilterConfirmListener(null)
        searchPerformListener = null

        super.onDestroy()
    }

    override fun onDestroyView() {
        detachViewBinding()
        super.onDestroyView()
    }

    // Wraps the default inflater in a context styled with the optional forced theme. It reads
    // uiSpec nullably, so a missing spec passes null here instead of throwing.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return requireContext().withMonocleStyle(conditionData.uiSpec?.forceThemeId)
            .let {
                inflater.cloneInContext(it)
            }
    }

    // Set by onStop, so only a resume after a stop logs the screen view here; the first display is
    // logged by the show listener.
    private var resumeFromBackPressed = false
    override fun onResume() {
        super.onResume()
        if (resumeFromBackPressed) {
            logScreenView()
        }
    }

    override fun onStop() {
        isScreenViewLogged = false
        resumeFromBackPressed = true
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachViewBinding(ViewBindingImpl(view))
        // The stub can be inflated only once. The loading view starts hidden and does not take
        // clicks.
        binding.loadingView = binding.loadingViewStub.inflate().apply {
            visibility = View.GONE
            isClickable = false
        }
        binding.titleView.text = string(R.string.ymnc_similiar_products_title)
        // GradientDrawable radii come in pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners are rounded.
        val topRoundedCornerRadius = if (uiSpec.enableSheetBackgroundTopRounded) {
            6.dp
        } else {
            0F
        }
        (binding.titleBgView.background as GradientDrawable).setCornerRadii(
            floatArrayOf(
                topRoundedCornerRadius,
                topRoundedCornerRadius,
                topRoundedCornerRadius,
                topRoundedCornerRadius,
                0F,
                0F,
                0F,
                0F
            )
        )
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // The adapter's span lookup lets its rows choose how many of the adapter's columns they
        // span.
        layoutManager = GridLayoutManager(requireContext(), adapter.numColumns)
            .apply {
                spanSizeLookup = adapter.spanSizeLookup
            }
        // This must follow the layout manager setup and come before the recycler view is
        // configured, because the same decoration instance is later mutated by
        // updateDialogPadding.
        itemDecoration = createItemDecoration()
        usableScreenSize = ActivityUtils.getAppUsableScreenSize(requireContext())
        binding.recyclerView.apply {
            layoutManager = this@MNCSimilarProductsFragment.layoutManager
            adapter = this@MNCSimilarProductsFragment.adapter
            // Keeps the list at least as tall as the usable screen height.
            minimumHeight = usableScreenSize.y
            // No item animator, so the full rebuilds and per-item selection updates redraw without
            // animation.
            itemAnimator = null
            addItemDecoration(itemDecoration)
            isNestedScrollingEnabled = false
        }

        binding.emptyView.visibility = View.GONE

        val product = conditionData.product
        if (product != null && uiSpec.enableProductInfo) {
            binding.productInfoContainer.visibility = View.VISIBLE
            showProductInfo(product)
        } else {
            binding.productInfoContainer.visibility = View.GONE
        }

        // Comparison controls are wired only when comparison is enabled and there is a primary
        // product, matching the guards in setInSelectMode.
        if (uiSpec.enableProductComparison && product != null) {
            binding.compareButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    val shouldSelect = isInSelectionMode.not()
                    setInSelectMode(shouldSelect)
                    if (shouldSelect) {
                        tracker.logCompareButtonClicked(conditionData)
                    }
                }
            }

            binding.productInfoContainer.setOnClickListener(onPrimaryItemClicked)

            binding.compareBanner.setOnStartComparisonListener(onStartComparisonListener)
            binding.compareBanner.setOnProductChangedListener(onComparisonProductChanged)

            setInSelectMode(false)
        }

        // Grid and list product holders share one click listener; the image-search entrance row
        // has its own.
        adapter.eventHub {
            setOnClickListener(MNCSimilarProductGridViewHolder::class.java, onItemClicked)
            setOnClickListener(MNCSimilarProductListViewHolder::class.java, onItemClicked)
            setOnClickListener(SimilarProductsImageSearchEntranceViewHolder::class.java, onImageSearchEntranceClicked)
        }
        adapter.setOnFilterConfirmListener(onSortButtonClicked)
        // Observing with the view lifecycle ties delivery to the view, so binding is attached
        // whenever onResultLoaded runs.
        viewModel.searchResult
            .observe(viewLifecycleOwner, onResultLoaded)
    }

    // An error takes precedence over products. An error and an empty list each clear the adapter
    // and show the empty view with a back action. Otherwise the products are stored unsorted and
    // the rows are rebuilt with headers under the current sort type. Each branch scrolls back to
    // the top.
    private val onResultLoaded = Observer<MNCSimilarProductsResult> { result ->
        result?.let {
            val error = it.error
            val products = it.products
            binding.loadingView.visibility = View.GONE
            loadedAt = System.currentTimeMillis()
            when {
                error != null -> {
                    adapter.clear()
                    adapter.notifyDataSetChanged()

                    val emptyView = binding.emptyView

                    emptyView.statusCode = -9
                    emptyView.setPresenter(
                        MNCEmptyViewPresenters.WithAction(
                            message = string(R.string.ymnc_search_api_failure),
                            actionText = string(R.string.ymnc_similiar_products_empty_back),
                            clickCallback = onEmptyViewClicked
                        )
                    )
                    emptyView.setIconVisibility(View.GONE)
                    emptyView.visibility = View.VISIBLE
                }
                products.isEmpty() -> {
                    adapter.clear()
                    adapter.notifyDataSetChanged()

                    val emptyView = binding.emptyView

                    emptyView.statusCode = -9
                    emptyView.setPresenter(
                        MNCEmptyViewPresenters.WithAction(
                            message = string(R.string.ymnc_similiar_products_no_content),
                            actionText = string(R.string.ymnc_similiar_products_empty_back),
                            clickCallback = onEmptyViewClicked
                        )
                    )
                    emptyView.setIconVisibility(View.GONE)
                    emptyView.visibility = View.VISIBLE
                }
                else -> {
                    // The unsorted list is stored first, because re-sorting in onSortButtonClicked
                    // rebuilds the rows from it.
                    adapter.setUnsortedProducts(result.products)
                    adapter.clear()
                    adapter.addProductsWithHeaders()
                    adapter.notifyDataSetChanged()

                    logDisplay()
                }
            }

            layoutManager.scrollToPosition(0)
        }
    }

    // The empty view's action goes through dismiss(), so it can also trigger the like-selected
    // prompt.
    private val onEmptyViewClicked = View.OnClickListener {
        dismiss()
    }

    private val onSortButtonClicked = object : IMNCOnFilterConfirmListener {
        override fun onFiltersConfirmed(
            filterType: MNCFilterType,
            filterSet: IMNCUiFilterSet
        ) {
            // Only the three known sort ids are handled. Any other filter set returns early,
            // leaving the order unchanged and logging nothing.
            val type = when {
                filterSet.hasSort(R.id.ymnc_filter_sort_relevant) -> MNCSimilarProductsSortType.Relevant
                filterSet.hasSort(R.id.ymnc_filter_sort_price_asc) -> MNCSimilarProductsSortType.PriceAsc
                filterSet.hasSort(R.id.ymnc_filter_sort_price_desc) -> MNCSimilarProductsSortType.PriceDesc
                else -> return
            }
            adapter.sortType = type
            adapter.clear()
            adapter.addProductsWithHeaders()
            adapter.notifyDataSetChanged()
            tracker.logSortButtonClicked(conditionData, type)
        }
    }

    // Hands the condition data to the host to open image search; it is logged even when no host
    // listener is set.
    private val onImageSearchEntranceClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            searchPerformListener?.showImageSearchPage(conditionData)
            tracker.logImageSearchEntranceClicked(conditionData)
        }
    }

    // These listeners are small classes holding the fragment, so they can reach its private state.
    private val onStartComparisonListener = StartComparisonListener(this)

    private class PrimaryItemClickListener(
        private val fragment: MNCSimilarProductsFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.conditionData.product?.let {
                fragment.toggleProductSelectedState(it) { added ->
                    fragment.binding.primaryProductCheckbox.isSelected = added
                }
            }
        }
    }

    private val onPrimaryItemClicked = PrimaryItemClickListener(this)

    private val onItemClicked = ItemClickListener(this)

    // Keeps the visible selection in step with banner changes. A change to the primary product
    // updates its checkbox. Otherwise the matching product row is found by id, skipping rows that
    // are not products, and updated if it is present.
    private val onComparisonProductChanged =
        object : MNCFloatingCompareBanner.OnProductChangedListener {
            override fun onProductChanged(product: MNCProduct, isAdded: Boolean) {
                if (conditionData.product?.id == product.id) {
                    binding.primaryProductCheckbox.isSelected = isAdded
                    return
                }

                val index = adapter.indexOfFirst {
                    val similarProduct = it as? MNCProduct ?: return@indexOfFirst false
                    similarProduct.id == product.id
                }
                if (index != -1) {
                    adapter.setIsSelected(index, isAdded)
                }
            }
        }

    // Rows whose data is not a product are ignored. In selection mode a tap only toggles
    // selection; otherwise it asks the host to open the product page and logs the click with the
    // holder's position and the product count.
    private class ItemClickListener(
        private val fragment: MNCSimilarProductsFragment
    ) : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val product = event.holder.getConfiguration().data as? MNCProduct ?: return
            if (fragment.isInSelectionMode) {
                fragment.toggleProductSelectedState(product) { added ->
                    fragment.adapter.setIsSelected(event.holder.adapterPosition, added)
                }
                return
            }

            fragment.searchPerformListener?.showProductItemPage(product)
            fragment.tracker.logItemClicked(
                fragment.conditionData,
                product,
                event.holder.adapterPosition,
                fragment.adapter.productCount
            )
        }
    }

    // The compare fragment is shown in this fragment's child fragment manager.
    private class StartComparisonListener(
        private val fragment: MNCSimilarProductsFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The selection is handed over by id, since it is cleared below before the
            // comparison loads.
            MNCProductCompareFragment.newInstance(
                MNCProductCompareDataLoader(productIds = MNCProductsComparisonManager.productIds)
            ).show(
                fragment.childFragmentManager,
                MNCProductCompareFragment::class.java.simpleName
            )

            // Clear state after push to MNCProductCompareFragment
            MNCProductsComparisonManager.clear()
        }
    }

    // Held only in a field, so it is lost on recreation; the host has to set it again.
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    // Takes effect only if called before onCreate. It is not kept in the arguments, so a recreated
    // fragment falls back to the default data source.
    fun setDataSource(dataSource: MNCSimilarProductsDataSource) {
        customDataSource = dataSource
    }

    // Same timing rule as setDataSource; a recreated fragment falls back to the default tracker
    // built from createTrackingParams.
    fun setTracker(tracker: IMNCSimilarPanelTracker) {
        customTracker = tracker
    }

    // Collects settings into one condition data and one UI spec; build() attaches the spec and
    // puts the condition data into a new fragment's arguments.
    class Builder {
        private val conditionData = MNCSimilarProductsConditionData()
        private val uiSpec =
            MNCSimilarProductsUiSpec()

        fun build(): MNCSimilarProductsFragment {
            conditionData.uiSpec = uiSpec
            return MNCSimilarProductsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        FRAGMENT_CONDITION_KEY,
                        this@Builder.conditionData
                    )
                }
            }
        }

        /**
         * A null display mode keeps the spec's current value.
         */
        fun setDisplayMode(displayMode: MNCDisplayMode?): Builder {
            displayMode?.let {
                uiSpec.displayMode = it
            }
            return this
        }

        fun setDefaultExpanded(isExpanded: Boolean): Builder {
            uiSpec.defaultExpanded = isExpanded
            return this
        }

        fun setEnableProductComparison(isEnabled: Boolean): Builder {
            uiSpec.enableProductComparison = isEnabled
            return this
        }

        fun setEnableProductInfo(isEnabled: Boolean): Builder {
            uiSpec.enableProductInfo = isEnabled
            return this
        }

        fun setForceThemeId(@StyleRes forceThemeId: Int?): Builder {
            uiSpec.forceThemeId = forceThemeId
            return this
        }

        /**
         * A null argument keeps any earlier params; with none set, the fragment uses its own
         * Similar prefix and space id.
         */
        fun setCustomTrackingParams(trackingParams: MNCTrackingParams?): Builder {
            trackingParams?.let {
                conditionData.customTrackingParams = trackingParams
            }
            return this
        }

        fun setEnableSheetBackgroundTopRounded(isEnabled: Boolean): Builder {
            uiSpec.enableSheetBackgroundTopRounded = isEnabled
            return this
        }

        fun setEnableSortBar(isEnabled: Boolean): Builder {
            uiSpec.enableSortBar = isEnabled
            return this
        }

        /**
         * A null product is ignored, so a product set earlier is kept.
         */
        fun setProduct(product: MNCProduct?): Builder {
            product?.let {
                conditionData.product = it
            }
            return this
        }

        /**
         * Stores the image file, ROI, model version and detected category in the condition data.
         */
        fun setImageSearchParameters(
            imageFile: File,
            roi: String,
            modelVersion: Int,
            detectedCategory: Int
        ): Builder {
            conditionData.imageFile = imageFile
            conditionData.roi = roi
            conditionData.modelVersion = modelVersion
            conditionData.detectedCategory = detectedCategory
            return this
        }
    }

    // Implemented by the host to open a product page or the image search page when this panel
    // asks.
    interface IMNCSearchPerformListener {
        fun showProductItemPage(product: MNCProduct)
        fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData)
    }

    companion object {
        /**
         * The arguments key under which the Builder stores the condition data and onCreate reads
         * it back.
         */
        private const val FRAGMENT_CONDITION_KEY: String = "condition_data"
    }
}
