/*
 * Builds the display spec for a product's top promo image, based on the app property. Only Sas
 * looks for an image. Every other property gets a no-argument spec. For Sas, the first event that
 * is both event-tagged and activated supplies the image URL. The factory's scale type and blur
 * flag are passed into the spec unchanged.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCImageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class ProductTopPromoImagePresentSpecFactory(
    private val property: MNCAppProperty,
    private val imageScaleType: ImageView.ScaleType,
    private val imageType: MNCImageType = MNCImageType.Large,
    private val shouldBlurImage: Boolean = false
) {

    fun create(product: MNCProduct): ProductTopPromoImagePresentSpec {
        return when (property) {
            // SasSpecFactory is an inner class so that it can read imageType, imageScaleType and
            // shouldBlurImage from this factory.
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            else -> ProductTopPromoImagePresentSpec()
        }
    }

    inner class SasSpecFactory(private val product: MNCProduct) {
        fun create(): ProductTopPromoImagePresentSpec {
            // Only the first matching event in list order counts. An empty list, or a list with no
            // match, falls through to the run branch.
            return product.events.firstOrNull { it.isEventTagging && it.isActivated }?.let {
                // Try to find image in image type, if not found, fallback to defaultImage
                val url = (it.getImage(imageType) ?: it.defaultImage)?.url
                ProductTopPromoImagePresentSpec(
                    url,
                    imageScaleType,
                    shouldBlurImage
                )
            } ?: run {
                ProductTopPromoImagePresentSpec()
            }
        }
    }
}
