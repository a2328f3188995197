/*
 * Turns a product's ad flags into a row's background color or backfill drawable plus an optional
 * priority tag, with rules that depend on the app property given at construction. create picks a
 * nested factory by that property, building a new one for each product, and any other property
 * gets a spec whose fields are all null. The nested factories are inner classes so they can read
 * the outer cardBgColor and highlightBgColor. The Sas factory sends Sas products through the Store
 * rules and shopping products through a variant that has no tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Color

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

/**
 * Creates [ProductAdsPresentSpec] from [MNCProduct] based on ad entity and [MNCAppProperty].
 */
internal class ProductAdsPresentSpecFactory(
    private val property: MNCAppProperty,
    @ColorInt private val cardBgColor: Int,
    @ColorInt private val highlightBgColor: Int
) {

    /**
     * No state is kept between calls, so each product is judged only on its own flags and on
     * property.
     */
    fun create(product: MNCProduct): ProductAdsPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            MNCAppProperty.Store -> StoreSpecFactory(product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
            else -> ProductAdsPresentSpec()
        }
    }

    inner class StoreSpecFactory(private val product: MNCProduct) {

        fun create(): ProductAdsPresentSpec {
            // Because ad is nullable, a missing ad counts as false for every flag, so that product
            // gets cardBgColor (or the plain backfill drawable) and no tag.
            val isHighlight = product.ad?.isHighlight == true
            val isTopAD = product.ad?.isTopAD == true
            val isAD = product.ad?.isAD == true

            // Non-backfill rows get a color and backfill rows get null here. Example:
            // isBackfill=false and isHighlight=true give the constructor's highlightBgColor.
            val highlightBgColor = when {
                product.isBackfill.not() && isHighlight -> highlightBgColor
                product.isBackfill.not() && isHighlight.not() -> cardBgColor
                else -> null
            }

            // This is the mirror of the color rule, so exactly one of color or drawable is set.
            // Example: isBackfill=true and isHighlight=false give ymnc_item_backfill_cell_bg.
            val highlightBgDrawableResId = when {
                product.isBackfill && isHighlight -> R.drawable.ymnc_item_backfill_cell_ads_bg
                product.isBackfill && isHighlight.not() -> R.drawable.ymnc_item_backfill_cell_bg
                else -> null
            }

            // When both isTopAD and isAD hold, isTopAD wins because `when` takes the first branch
            // that matches. The two tags share a fill color but differ in text and text color.
            val priorityTagSpec = when {
                isTopAD -> {
                    TagSpec(
                        style = 1,
                        textColor = color(R.color.ymnc_srp_tag_priority_txt_color),
                        text = string(R.string.ymnc_item_priority),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                }
                isAD -> {
                    TagSpec(
                        style = 1,
                        textColor = Color.WHITE,
                        text = string(R.string.ymnc_item_priority_hot),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                }
                else -> null
            }

            // The arguments are positional and must keep the data class order of color, drawable,
            // tag.
            return ProductAdsPresentSpec(
                highlightBgColor,
                highlightBgDrawableResId,
                priorityTagSpec
            )
        }
    }

    /**
     * This is the same as the Store rules except that a top ad uses the auction priority string.
     */
    inner class AuctionSpecFactory(private val product: MNCProduct) {

        fun create(): ProductAdsPresentSpec {
            val isHighlight = product.ad?.isHighlight == true
            val isTopAD = product.ad?.isTopAD == true
            val isAD = product.ad?.isAD == true

            val highlightBgColor = when {
                product.isBackfill.not() && isHighlight -> highlightBgColor
                product.isBackfill.not() && isHighlight.not() -> cardBgColor
                else -> null
            }

            val highlightBgDrawableResId = when {
                product.isBackfill && isHighlight -> R.drawable.ymnc_item_backfill_cell_ads_bg
                product.isBackfill && isHighlight.not() -> R.drawable.ymnc_item_backfill_cell_bg
                else -> null
            }

            val priorityTagSpec = when {
                isTopAD -> {
                    TagSpec(
                        style = 1,
                        textColor = color(R.color.ymnc_srp_tag_priority_txt_color),
                        text = string(R.string.ymnc_item_priority_auction),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                }
                isAD -> {
                    TagSpec(
                        style = 1,
                        textColor = Color.WHITE,
                        text = string(R.string.ymnc_item_priority_hot),
                        filledColor = color(R.color.ymnc_srp_tag_priority_bg_color)
                    )
                }
                else -> null
            }

            return ProductAdsPresentSpec(
                highlightBgColor,
                highlightBgDrawableResId,
                priorityTagSpec
            )
        }
    }

    inner class SasSpecFactory(private val product: MNCProduct) {

        fun create(): ProductAdsPresentSpec {
            // isShopping is checked first, so a product that passes both checks takes the shopping
            // path. A product that passes neither throws IllegalStateException out of the outer
            // create.
            return when {
                product.isShopping() -> createShoppingAds()
                product.isSas() -> StoreSpecFactory(product).create()
                else -> throw IllegalStateException("Unsupported property \'${product.property}\'")
            }
        }

        /**
         * The background rules match Store, but the tag is always null, so the presenter hides the
         * priority tag view.
         */
        private fun createShoppingAds(): ProductAdsPresentSpec {
            val isHighlight = product.ad?.isHighlight == true
            val highlightBgColor = when {
                product.isBackfill.not() && isHighlight -> highlightBgColor
                product.isBackfill.not() && isHighlight.not() -> cardBgColor
                else -> null
            }

            val highlightBgDrawableResId = when {
                product.isBackfill && isHighlight -> R.drawable.ymnc_item_backfill_cell_ads_bg
                product.isBackfill && isHighlight.not() -> R.drawable.ymnc_item_backfill_cell_bg
                else -> null
            }

            return ProductAdsPresentSpec(
                highlightBgColor,
                highlightBgDrawableResId,
                null
            )
        }
    }

}
