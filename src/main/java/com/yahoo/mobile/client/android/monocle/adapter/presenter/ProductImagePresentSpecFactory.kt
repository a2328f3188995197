/*
 * Picks image presentation settings by app property. Auction gets a factory that can turn on ad
 * preloading and a top-right overlay. Yahoo gets a single-image spec. Every other property gets
 * the scale type, a six-image limit and no preload. In all three paths the image is blurred only
 * when the product is adult and the UI spec enables the restricted mask. The inner factories read
 * the outer imageScaleType and are built fresh on each create call.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Class used for generating [ProductImagePresentSpec] instance based on app property and display modes
 */
class ProductImagePresentSpecFactory(private val property: MNCAppProperty,
                                     private val imageScaleType: ImageView.ScaleType) {

    fun create(conditionData: MNCSearchConditionData, product: MNCProduct, itemDecorator: IMNCSearchItemDecorator? = null): ProductImagePresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product, itemDecorator).create()
            MNCAppProperty.Yahoo -> CpbSpecFactory(conditionData, product).create()
            else -> return ProductImagePresentSpec(product,
                imageScaleType,
                false,
                6,
                null,
                product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled)
        }
    }

    /**
     * Generates auction specific [ProductImagePresentSpec].
     */
    inner class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
        private val itemDecorator: IMNCSearchItemDecorator?
    ) {
        fun create(): ProductImagePresentSpec {
            // A missing display mode counts as Grid, so preloading stays possible when the UI spec
            // leaves it unset.
            val displayMode = conditionData.uiSpec.displayMode ?: MNCDisplayMode.Grid
            // Preloading needs grid mode, dynamic ads enabled in the UI spec and a product ad
            // flagged as dynamic; a null ad fails the == true check. imageLimit keeps its default
            // of 6.
            return ProductImagePresentSpec(
                product,
                imageScaleType,
                preloadForAds = displayMode == MNCDisplayMode.Grid &&
                        conditionData.uiSpec.showDynamicAd && product.ad?.isDynamicAD == true,
                topRightViewFactory = itemDecorator?.imageTopRightViewFactory,
                shouldBlurImage = product.isAdultProduct &&
                        conditionData.uiSpec.isRestrictedMaskEnabled
            )
        }
    }

    /**
     * Generates CPB specific [ProductImagePresentSpec].
     */
    inner class CpbSpecFactory(private val conditionData: MNCSearchConditionData,
                               private val product: MNCProduct) {
        /**
         * Caps the images at 1, never preloads and sets no overlay factory.
         */
        fun create() =
                ProductImagePresentSpec(product,
                    imageScaleType,
                    false, 1,
                    shouldBlurImage = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
                )
    }
}
