/*
 * Shows a dialog with a table that compares products. newInstance parcels a data loader into the
 * arguments. onViewCreated wires the views and click listeners, then calls loadProducts, which
 * asks ProductComparisonViewModel to build table data from that loader and observes the result.
 * The observer either fills the table or shows the empty view with a retry action. Header and cell
 * clicks change their view items and then notify TableLayout; closing a header removes its column
 * and its product from MNCProductsComparisonManager, and dismisses the dialog on the last one.
 * Each user action sends a tracking event built from trackingParams and conditionData. The
 * hasSameSpec extension decides which rows the header-title toggle hides.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import com.yahoo.mobile.client.android.monocle.view.TableLayout
import com.yahoo.mobile.client.android.monocle.view.TableRowData
import com.yahoo.mobile.client.android.monocle.view.TableUiSpec
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import com.yahoo.mobile.client.android.monocle.viewmodel.ProductComparisonResult
import com.yahoo.mobile.client.android.monocle.viewmodel.ProductComparisonViewModel

class MNCProductCompareFragment : DialogFragment() {
    companion object {
        private const val EXTRA_PRODUCT_LOADER = "product_loader"

        @JvmStatic
        @JvmOverloads
        fun newInstance(loader: MNCProductCompareDataLoader = MNCProductCompareDataLoader())
            = MNCProductCompareFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_PRODUCT_LOADER, loader)
                }
            }
    }

    interface IMNCSearchPerformListener {
        fun showProductItemPage(product: MNCProduct)
    }

    /**
     * Throws on first use if the fragment was created without the arguments that newInstance sets.
     */
    private val productLoader by lazy {
        arguments?.getParcelable<MNCProductCompareDataLoader>(EXTRA_PRODUCT_LOADER)
            ?: throw IllegalStateException("productLoader is null")
    }

    /**
     * viewModels() scopes the view model to this fragment.
     */
    private val viewModel by viewModels<ProductComparisonViewModel>()

    private var onDismissed: (() -> Unit)? = null

    private var onSearchPerformListener: (IMNCSearchPerformListener)? = null

    private val property by lazy { MonocleEnvironment.appProperty }

    /**
     * Lazy because pixelSize and requireThemedContext need an attached context; it is first read
     * in loadProducts, after the view exists.
     */
    private val tableUiSpec by lazy {
        TableUiSpec(
            rowTitleWidth = pixelSize(R.dimen.ymnc_product_compare_row_title_width),
            columnWidth = pixelSize(R.dimen.ymnc_product_compare_column_width),
            dividerColor = requireThemedContext().getStyledAttrs().getColor(R.attr.ymncSingleLinePrimary),
            dividerSize = pixelSize(R.dimen.ymnc_product_compare_divider_size),
            viewHolderFactory = ProductCompareViewHolderFactory()
        )
    }

    /**
     * Stays empty and is only passed to tracking events.
     */
    private val conditionData = MNCSearchConditionData()

    private lateinit var tableLayout: TableLayout

    private lateinit var loadingView: View

    private lateinit var emptyView: MNCEmptyView

    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.ProductComparison)
    }

    private val onCompareDataLoaded = Observer<ProductComparisonResult> { result ->
        when (result) {
            is ProductComparisonResult.Succeed -> {
                tableLayout.setData(result.data)
                emptyView.visibility = View.GONE
            }
            is ProductComparisonResult.NotFound -> {
                // Any status other than 0 stops onEmptyViewActionClicked from reloading, so this
                // state offers no retry.
                emptyView.statusCode = -4
                emptyView.setPresenter(MNCEmptyViewPresenters.Default(
                    message = R.string.ymnc_search_no_content.string()
                ))
                emptyView.visibility = View.VISIBLE
            }
            is ProductComparisonResult.Failed -> {
                emptyView.statusCode = 0
                emptyView.setPresenter(MNCEmptyViewPresenters.WithAction(
                    message = R.string.ymnc_search_no_network.string(),
                    actionText = R.string.ymnc_search_refresh.string(),
                    clickCallback = onEmptyViewActionClicked
                ))
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    private val onEmptyViewActionClicked = View.OnClickListener {
        // status 0 marks the network failure state set above
        if (emptyView.statusCode == 0) {
            loadProducts()
        }
    }

    /**
     * Toggles whether rows whose values are identical across all products are shown. It flips the
     * flag on the title item and redraws the title; when the header adapter holds at most one
     * item, no rows are hidden or shown.
     */
    private val onHeaderTitleClicked = OnViewHolderClickListener { event ->
        val viewItem = event.holder.getConfiguration().data as? ProductCompareHeaderTitle
            ?: return@OnViewHolderClickListener
        val showSameSpecValues = !viewItem.showSameSpecValues
        viewItem.showSameSpecValues = showSameSpecValues
        
        tableLayout.notifyHeaderTitleChanged()
        if (tableLayout.headersAdapter.itemCount <= 1) {
            return@OnViewHolderClickListener
        }
        for (rowPosition in 0 until tableLayout.rowsAdapter.itemCount) {
            // Rows that are not TableRowData are skipped.
            val rowItems = (tableLayout.rowsAdapter[rowPosition] as? TableRowData)?.rowItems
                ?: continue
            // Rows whose values differ are never touched, so they stay visible in both modes.
            if (rowItems.hasSameSpec()) {
                if (showSameSpecValues) {
                    tableLayout.showRow(rowPosition)
                } else {
                    tableLayout.hideRow(rowPosition)
                }
            }
        }
    }

    private val onHeaderClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ProductCompareHeaderViewHolder
        val viewItem = event.holder.getConfiguration().data as? ProductCompareHeader
            ?: return@OnViewHolderClickListener
        val mncProduct = viewItem.product
        when (event.view.id) {
            R.id.ymnc_table_header_close_button -> {
                // With itemCount 1, the result is 0, so the last product dismisses the dialog
                // instead of removing a column. The manager drops the product in both branches.
                if (tableLayout.headersAdapter.itemCount - 1 <= 0) {
                    dismiss()
                } else {
                    tableLayout.removeColumn(holder.adapterPosition)
                }
                MNCProductsComparisonManager.removeProduct(viewItem.product)
                TrackEventName.ProductComparisonItemDeleted
                    .createEvent(trackingParams, conditionData)
                    .withTargetId(mncProduct)
                    .withTargetName(mncProduct)
                    .send()
            }
            R.id.ymnc_table_header_like_button -> {
                // Passes the like state currently held by the holder to LikeStateManager.
                LikeStateManager.updateLikeState(mncProduct.id, mncProduct, holder.isLiked)
                TrackEventName.ProductComparisonLikeButtonClicked
                    .createEvent(trackingParams, conditionData)
                    .withTargetId(mncProduct)
                    .withTargetName(mncProduct)
                    .send()
            }
            else -> {
                // Any other view in the header opens the product page, and does so only if a
                // listener was set.
                onSearchPerformListener?.showProductItemPage(viewItem.product)
                TrackEventName.ProductComparisonItemClicked
                    .createEvent(trackingParams, conditionData)
                    .withTargetId(mncProduct)
                    .withTargetName(mncProduct)
                    .send()
            }
        }
    }

    private val onRowItemClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ProductCompareRowItemViewHolder
        val viewItem = event.holder.getConfiguration().data as? ProductCompareRowItem
            ?: return@OnViewHolderClickListener
        // Flips the cell's selection, then redraws only that cell, addressed by its row and column
        // positions.
        viewItem.selected = !viewItem.selected

        tableLayout.notifyRowItemChanged(holder.rowPosition, holder.adapterPosition)
    }

    private val onRowItemTagsClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ProductCompareRowItemTagsViewHolder
        val viewItem = event.holder.getConfiguration().data as? ProductCompareRowItemTags
            ?: return@OnViewHolderClickListener
        viewItem.selected = !viewItem.selected
        
        tableLayout.notifyRowItemChanged(holder.rowPosition, holder.adapterPosition)
    }

    @Suppress("INACCESSIBLE_TYPE", "UNCHECKED_CAST")
    private fun loadProducts() {
        // The result is observed with viewLifecycleOwner, so updates stop once the view is
        // destroyed; each call adds a new observation.
        viewModel.loadProducts(requireThemedContext(), property, tableUiSpec, productLoader)
            .observe(viewLifecycleOwner, onCompareDataLoaded)
    }

    override fun dismissAllowingStateLoss() {
        // Runs the callback before the base dismissal; onDismiss also invokes it.
        onDismissed?.invoke()
        super.dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_product_compare, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissed?.invoke()
        super.onDismiss(dialog)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with a Monocle-styled context lets the inflated layout resolve that
        // theme's attributes.
        return inflater.cloneInContext(requireContext().withMonocleStyle())
    }

    override fun onResume() {
        super.onResume()
        // Sends a screen view on every resume, not only on the first display.
        TrackEventName.ProductComparisonDisplayed
            .createScreenView(MNCSpaceId.ProductComparison, conditionData)
            .withSpaceId()
            .withScreenName()
            .send()
    }

    @Suppress("INACCESSIBLE_TYPE", "UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tableLayout = view.findViewById<TableLayout>(R.id.ymnc_table_layout)
        val loadingViewStub = view.findViewById<ViewStub>(R.id.ymnc_product_comparison_loading_view_stub)
        // The stub is inflated once and hidden. Making the view clickable lets it consume touches
        // while it is shown, so they do not reach the table beneath.
        loadingView = loadingViewStub.inflate().apply {
            visibility = View.GONE
            isClickable = true
        }
        emptyView = view.findViewById<MNCEmptyView>(R.id.ymnc_table_empty_view).apply {
            visibility = View.GONE
        }
        view.findViewById<MaterialButton>(R.id.ymnc_table_close).setOnClickListener {
            dismiss()
        }
        tableLayout.setOnHeaderTitleClickListener(onHeaderTitleClicked)
        tableLayout.setOnHeaderClickListener(ProductCompareHeaderViewHolder::class.java, onHeaderClicked)
        tableLayout.setOnRowItemClickListener(ProductCompareRowItemViewHolder::class.java, onRowItemClicked)
        tableLayout.setOnRowItemClickListener(ProductCompareRowItemTagsViewHolder::class.java, onRowItemTagsClicked)
        // Shows the loading overlay while the view model reports loading and hides it otherwise.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        })
        // Loading starts only after every listener is registered, so the first result finds its
        // views ready.
        loadProducts()
    }

    /**
     * Returns this so that calls can be chained after newInstance.
     */
    fun setOnDismissListener(block: () -> Unit): MNCProductCompareFragment {
        onDismissed = block
        return this
    }

    fun setSearchPerformListener(listener: IMNCSearchPerformListener?): MNCProductCompareFragment {
        onSearchPerformListener = listener
        return this
    }
}

/**
 * Returns true only when every item has the same key. set.add returns false for a repeated key, so
 * filter keeps one entry per distinct key. For example, keys "8GB","8GB" leave one entry and give
 * true; "8GB","16GB" give false; an empty list gives 0 and returns false. Tag items compare by
 * their list of tagSpec values, and any other item type throws.
 */
fun List<Any>.hasSameSpec(): Boolean {
    val set = hashSetOf<Any>()
    return this.filter {
        val key = when(it) {
            is ProductCompareRowItem -> it.itemText
            is ProductCompareRowItemTags -> it.tagPresenters.map { tag -> tag.tagSpec }
            else -> throw IllegalStateException("Unsupported type ${it::class.java.simpleName}")
        }
        return@filter set.add(key)
    }.size == 1
}
