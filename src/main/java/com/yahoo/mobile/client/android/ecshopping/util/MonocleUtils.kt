/*
 * Lazily caches Monocle helpers (an item inflater, a prism result parser and a link color) in
 * process-wide fields and opens the similar-products panel from a shopping fragment. Each cached
 * getter returns the stored value if present. Otherwise it builds the value from the arguments of
 * that call and stores it, so later calls ignore their own context. The inflater and style context
 * share one path: getMonocleItemInflater wraps the context with getMonocleStyleContext before
 * building. showSimilarProductsPanel builds a grid dialog and attaches a listener that either
 * pushes an item page or opens image search. It shows the dialog only while the host can still
 * commit transactions.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context

import androidx.annotation.ColorInt
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.util.MNCPrismResultParser

import kotlin.jvm.JvmStatic

@Suppress("unused")
object MonocleUtils {

    /**
     * Built from the first context passed to getMonocleItemInflater and reused until clearCache
     * sets it back to null.
     */
    private var itemInflater: MNCItemInflater? = null

    private var prismResultParser: MNCPrismResultParser? = null

    @ColorInt
    private var linkColor: Int? = null

    @JvmStatic
    fun clearCache() {
        // Only the inflater is reset; the parser and link color keep their cached values.
        itemInflater = null
    }

    @JvmStatic
    fun getMonocleItemInflater(context: Context): MNCItemInflater {
        return itemInflater
            ?: MNCItemInflater(getMonocleStyleContext(context), MonocleEnvironment.config.appProperty).apply {
                itemInflater = this
            }
    }

    @JvmStatic
    fun getMonoclePrismResultParser(): MNCPrismResultParser {
        // The first call creates the parser and every later call returns that same instance.
        return if (prismResultParser != null) {
            prismResultParser!!
        } else {
            MNCPrismResultParser().apply {
                prismResultParser = this
            }
        }
    }

    @JvmStatic
    fun getMonocleStyleContext(context: Context): Context {
        val styledAttr = context.getStyledAttrs()
        // Reads the resource id held by the ymncStyle attribute in the context's styled attributes
        // and layers that style over the context.
        val monocleStyleResId = styledAttr.getResourceId(R.attr.ymncStyle)
        return ContextThemeWrapper(context, monocleStyleResId)
    }

    @JvmStatic
    fun obtainLinkColor(context: Context): Int {
        // The first call resolves shp_primary with its context; later calls return that cached int
        // even for a different context or theme.
        return linkColor ?: ContextCompat.getColor(context, R.color.shp_primary).apply { linkColor = this }
    }

    @JvmStatic
    fun showSimilarProductsPanel(
        currentFragment: ECFragment,
        productPageType: ProductPageType,
        product: MNCProduct,
        logEvent: (() -> Unit)? = null
    ) {
        val customTrackingParams = MNCTrackingParams.Builder().setSpaceId(MNCSpaceId.Similar).build()

        val similarProductListDialog = MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(MNCDisplayMode.Grid)
            .setCustomTrackingParams(customTrackingParams)
            .build()
            .apply {
                // The listener closes over currentFragment and productPageType, so taps navigate
                // from the fragment that opened the panel.
                this.setSearchPerformListener(object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
                    override fun showProductItemPage(similarProduct: MNCProduct) {
                        // Taps arriving after the panel is no longer visible are dropped, so no
                        // page is pushed from a hidden panel.
                        if (!isVisible) {
                            return
                        }
                        dismiss()
                        // Navigation needs a valid host inside ECShoppingActivity, because both
                        // pushChildFragment and handleExternalLink are called on that activity.
                        if (currentFragment.isFragmentValid() && currentFragment.activity is ECShoppingActivity) {
                            // A missing extra defaults the type to 0 before the NSM check.
                            val fragment = if (ItemPageUtils.isNSM(similarProduct.extra?.type ?: 0)) {
                                ECNSMFragment.newInstance(similarProduct.id)
                            } else {
                                ItemPageUtils.getNormalItemPageByProductId(similarProduct.id, productPageType)
                            }
                            // When the chosen factory yields null, the product's itemUrl goes to
                            // handleExternalLink instead of pushing a page.
                            fragment?.let {
                                (currentFragment.activity as ECShoppingActivity).pushChildFragment(
                                    childFragment = it,
                                    enterAnimId = R.anim.shp_enter,
                                    exitAnimId = R.anim.shp_exit
                                )
                            } ?: (currentFragment.activity as ECShoppingActivity).handleExternalLink(similarProduct.itemUrl)
                        }
                    }

                    override fun showImageSearchPage(mncSimilarProductsConditionData: MNCSimilarProductsConditionData) {
                        MNCImageSearch.open(currentFragment.requireContext(), ShpThemeManager.themeResId)
                        // On the first open through this path, the entrance is marked clicked and
                        // the cue-shown flag is cleared; later opens leave both preferences alone.
                        if (!PreferenceUtils.isImageSearchEntranceClicked()) {
                            PreferenceUtils.setImageSearchEntranceClicked(true)
                            PreferenceUtils.setHaveImageSearchCueShown(false)
                        }
                    }

                })
            }
        // The panel is not shown once the host's state is saved, which avoids committing a
        // fragment transaction after onSaveInstanceState.
        if (!currentFragment.childFragmentManager.isStateSaved) {
            similarProductListDialog.show(currentFragment.childFragmentManager, null)
        }
        // logEvent runs even when the panel was skipped above.
        logEvent?.invoke()
    }
}
