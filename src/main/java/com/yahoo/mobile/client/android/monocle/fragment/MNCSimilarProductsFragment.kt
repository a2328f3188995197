package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

class MNCSimilarProductsFragment : BaseMNCSingleSelectionFragment() {

    interface IMNCSearchPerformListener {
        fun showProductItemPage(product: MNCProduct)
    }

    var searchPerformListener: IMNCSearchPerformListener? = null

    /**
     * Read from the tracking params on every access rather than cached.
     */
    private val tracker: IMNCSimilarPanelTracker
        get() = trackingParams.getSimilarPanelTracker()

    override val viewModel by viewModels<MNCSimilarProductsViewModel>()

    override val trackedViewModel: MNCSimilarProductsViewModel
        get() = viewModel

    private val isInSelectionMode: Boolean
        get() = MNCProductsComparisonManager.isSelectionModeOn

    private val conditionData: MNCConditionData
        get() {
            // Throws if the fragment has no arguments or lacks the condition data.
            return requireArguments().requireParcelable(KEY_CONDITION_DATA)
        }

    override fun createTrackingParams(): MNCTrackingParams =
        MNCTrackingParams.build {
            eventPrefix = TrackEventPrefix.Similar
        }

    private fun showLikeSelectedProductsDialogIfNeeded() {
        // The dialog waits until this fragment is resumed, so it is never built while paused or
        // stopped.
        lifecycleScope.launchWhenResumed {
            // The dialog cannot be cancelled by back or an outside touch, so closing it always
            // goes through one of the two buttons and is logged.
            AlertDialog.Builder(requireThemedContext())
                .setMessage(R.string.ymnc_products_comparison_like_products_dialog_description)
                .setPositiveButton(R.string.ymnc_products_comparison_like_products_dialog_ok) { _, _ ->
                    likeSelectedProducts()
                    tracker.logKeepComparedProducts(getString(R.string.ymnc_products_comparison_like_products_dialog_ok))
                    // Closes this fragment even if its state was already saved, where a plain
                    // dismiss would throw.
                    dismissAllowingStateLoss()
                }
                .setNegativeButton(R.string.ymnc_products_comparison_like_products_dialog_cancel) { _, _ ->
                    tracker.logKeepComparedProducts(getString(R.string.ymnc_products_comparison_like_products_dialog_cancel))
                    dismissAllowingStateLoss()
                }
                .setCancelable(false)
                .show()
        }
    }

    private val onItemClicked = object : OnViewHolderClickListener {

        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.getConfiguration()
            (config.data as? MNCProduct)?.let { product ->
                val holder = event.holder
                when (event.view.id) {
                    R.id.ymnc_similar_product_item_like -> {
                        // Only these two holder types carry a like state; any other holder ends
                        // the click without logging.
                        val isLiked = when (holder) {
                            is MNCSimilarProductListViewHolder -> holder.isLiked
                            is MNCSimilarProductGridViewHolder -> holder.isLiked
                            else -> return
                        }
                        tracker.logProductLiked(conditionData, product, isLiked)
                    }
                    else -> {
                        if (isInSelectionMode) {
                            // The callback reports whether the product ended up selected, and the
                            // row is redrawn to match.
                            toggleProductSelectedState(product) { isAddedTo ->
                                adapter.setIsSelected(holder.adapterPosition, isAddedTo)
                            }
                        } else {
                            searchPerformListener?.showProductItemPage(product)

                            tracker.logItemClicked(
                                conditionData,
                                product,
                                adapter.getProductPosition(holder.adapterPosition),
                                adapter.productCount
                            )
                        }
                    }
                }
            }
        }
    }

    private val onPrimaryItemClicked = View.OnClickListener {
        // Outside selection mode the primary product ignores taps.
        if (!isInSelectionMode) return@OnClickListener

        conditionData.product?.let { product ->
            toggleProductSelectedState(product) { isAddedTo ->
                binding.primaryProductCheckbox.isSelected = isAddedTo
            }
        }
    }

    private val onStartComparisonListener = View.OnClickListener {
        // Showing a dialog fragment commits a transaction, which throws once the state is saved,
        // so the tap is ignored then.
        if (childFragmentManager.isStateSaved) return@OnClickListener

        MNCProductCompareFragment
            .newInstance()
            .setSearchPerformListener(object :
                MNCProductCompareFragment.IMNCSearchPerformListener {
                override fun showProductItemPage(product: MNCProduct) {
                    searchPerformListener?.showProductItemPage(product)
                }
            })
            .setOnDismissListener {
                // The comparison screen can change the selection, so the checkbox and list are
                // re-read from the shared manager when it closes.
                if (isInSelectionMode) {
                    conditionData.product?.let { initProduct ->
                        val isSelected =
                            MNCProductsComparisonManager.isProductContains(initProduct)

                        binding.primaryProductCheckbox.isSelected = isSelected
                    }
                    adapter.updateSelectedProducts()
                }
            }
            .show(childFragmentManager, null)

        tracker.logStartProductComparison(conditionData)
    }
}
