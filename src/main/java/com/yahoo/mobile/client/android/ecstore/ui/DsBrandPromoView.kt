/*
 * Shows a single promoted brand as its banner image. The layout is inflated into the view at
 * construction. setData only loads the brand's bannerImage into the icon view, and no other
 * PromoBrand field is displayed here.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsBrandPromoViewBinding
import com.yahoo.mobile.client.android.ecstore.models.PromoBrand

class DsBrandPromoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding: StoDsBrandPromoViewBinding =
        StoDsBrandPromoViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    fun setData(brand: PromoBrand) {
        binding.dsBrandPromoIcon.load(brand.bannerImage)
    }
}
