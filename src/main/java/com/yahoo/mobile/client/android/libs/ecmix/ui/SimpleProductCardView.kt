/*
 * Product card that inflates its own layout, applies a nested style once in the constructor, and
 * fills in the image, title and prices each time bindTo is called. The card's attributes, theme or
 * default style must name a style resource, which SimpleProductStyle turns into pixel offsets, an
 * image ratio and title line settings. bindTo can be called again to show another product on the
 * same card.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getResourceIdOrThrow
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperSimpleProductCardViewBinding
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Simple Product Card view for recommendation module
 */
class SimpleProductCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyledAttrs: Int = R.attr.simpleProductCardViewStyle
) : CardView(context, attrs, defStyledAttrs) {

    /**
     * attachToParent is true, so the layout's views are already children of this card when the
     * init block below adjusts them.
     */
    private val binding = EcsuperSimpleProductCardViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Card view data
     */
    data class SimpleProduct(
        val productId: String,
        val imageUrl: String,
        val title: String,
        val originalPrice: String?,
        val promoPrice: String? = null
    )

    init {
        // Values come from the XML attributes first, then from the theme attribute passed as the
        // default style, and last from the fixed default style resource.
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.SimpleProductCardView,
            defStyledAttrs,
            R.style.Widget_ECSuper_SimpleProductCardView
        )
        // The simpleProductStyle attribute is required because getResourceIdOrThrow throws when it
        // is unset. The resource ID is read before the array is recycled.
        val style = SimpleProductStyle(
            context,
            array.getResourceIdOrThrow(
                R.styleable.SimpleProductCardView_simpleProductStyle
            )
        )
        array.recycle()

        // Reassigning the changed layoutParams makes the view request a new layout, so the guide
        // moves to the styled offset.
        binding.contentGuideBegin.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.guideBegin = style.contentGuideBegin
            layoutParams = params
        }
        binding.contentGuideEnd.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.guideEnd = style.contentGuideEnd
            layoutParams = params
        }
        binding.pagerItemRecommendImg.run {
            // Zero means the style gave no ratio, so the image keeps the ratio its layout defines.
            if (style.imageDimensionRatio != 0f) {
                setDimensionRatio(style.imageDimensionRatio)
            }
            setCornerRadius(style.imageCornerRadius)
        }
        binding.pagerItemProductTitle.run {
            // With a multiplier of 1, only the styled extra pixels are added between lines.
            setLineSpacing(style.descriptionSpacingExtra, 1f)
            setLines(style.descriptionLines)
        }
    }

    /**
     * Bind data to card view.
     * @param simpleProduct data of product card
     */
    fun bindTo(simpleProduct: SimpleProduct) {
        binding.pagerItemRecommendImg.load(simpleProduct.imageUrl)
        binding.pagerItemProductTitle.text = simpleProduct.title

        // Null and empty promo prices are handled the same way. With promoPrice "" the original
        // price becomes the main price and the second line is hidden. With promoPrice "$80" and
        // originalPrice "$100", "$80" is shown and "$100" goes into the formatted second line.
        if (simpleProduct.promoPrice.isNullOrEmpty()) {
            binding.pagerItemProductPrice.text = simpleProduct.originalPrice
            binding.pagerItemProductOriginalPrice.visibility = GONE
        } else {
            binding.pagerItemProductPrice.text = simpleProduct.promoPrice
            binding.pagerItemProductOriginalPrice.visibility = VISIBLE
            binding.pagerItemProductOriginalPrice.text = string(
                R.string.ecsuper_simple_product_original_price,
                simpleProduct.originalPrice.toString()
            )
        }
    }

    /**
     * Style attributes for [SimpleProductCardView]
     */
    private class SimpleProductStyle(context: Context, @StyleRes styleResId: Int) {

        /**
         * Guide offsets and corner radius are truncated from float dimensions, so 12.7px becomes
         * 12.
         */
        val contentGuideBegin: Int
        val contentGuideEnd: Int
        val imageCornerRadius: Int
        val imageDimensionRatio: Float
        val descriptionLines: Int
        val descriptionSpacingExtra: Float

        init {
            // Reads only the given style resource, not the view's attributes. Each getter falls
            // back to 0 when the style omits its attribute.
            val array = context.obtainStyledAttributes(styleResId, R.styleable.SimpleProductStyle)
            contentGuideBegin = array.getContentGuideBegin().toInt()
            contentGuideEnd = array.getContentGuideEnd().toInt()
            imageCornerRadius = array.getImageCornerRadius().toInt()
            imageDimensionRatio = array.getImageDimensionRatio()
            descriptionLines = array.getDescriptionLines()
            descriptionSpacingExtra = array.getDescriptionSpacingExtra()
            array.recycle()
        }

        private fun TypedArray.getImageDimensionRatio(): Float {
            // Parses "width:height", so "4:3" gives 4 / 3 ≈ 1.33. A missing attribute yields 0f.
            return getString(R.styleable.SimpleProductStyle_imageDimensionRatio)?.let {
                val ratio = it.split(":").map {
                    it.toFloat()
                }
                ratio[0] / ratio[1]
            } ?: 0f
        }

        private fun TypedArray.getImageCornerRadius() =
            getDimension(R.styleable.SimpleProductStyle_imageCornerRadius, 0f)

        private fun TypedArray.getContentGuideBegin() =
            getDimension(R.styleable.SimpleProductStyle_contentGuideBegin, 0f)

        private fun TypedArray.getContentGuideEnd() =
            getDimension(R.styleable.SimpleProductStyle_contentGuideEnd, 0f)

        private fun TypedArray.getDescriptionLines() =
            getInt(R.styleable.SimpleProductStyle_descriptionLines, 0)

        private fun TypedArray.getDescriptionSpacingExtra() =
            getDimension(R.styleable.SimpleProductStyle_descriptionSpacingExtra, 0f)
    }
}
