/*
 * Shows one main promoted brand as a card with a logo, a description, up to three product images
 * and a rounded background in the brand's color. The layout is inflated into the view once at
 * construction. Each setData call fills these parts from a MainPromoBrand.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsBrandmainPromoViewBinding
import com.yahoo.mobile.client.android.ecstore.models.MainPromoBrand
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView

class DsBrandMainPromoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding: StoDsBrandmainPromoViewBinding =
        StoDsBrandmainPromoViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Fixed order of the three product slots, so the image at index i always goes to slot i.
     */
    private val imageViews: List<ECSuperImageView> = listOf(binding.dsBrandmainPromoProduct1, binding.dsBrandmainPromoProduct2, binding.dsBrandmainPromoProduct3)

    fun setData(brand: MainPromoBrand) {
        binding.dsBrandmainPromoLogo.load(brand.mainImage)
        binding.dsBrandmainPromoTitleContent.setText(brand.mainMarketDescription)
        // Only the first three URLs are used, matching the three slots, and getOrNull skips any
        // index past the list. A null itemImages leaves the slots as they were.
        brand.itemImages?.take(3)?.forEachIndexed { i, imageUrl ->
            imageViews.getOrNull(i)?.load(imageUrl)
        }
        // A new drawable is built on each call, with a 4 px corner radius, and filled with the
        // brand's color.
        val background = GradientDrawable()
        background.cornerRadius = 4f
        background.setColor(brand.backgroundColor)
        binding.dsBrandmainPromoView.background = background
    }
}
